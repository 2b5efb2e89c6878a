/*
 * A prompt view for empty lists: it inflates its layout into itself, caches the icon, two message
 * texts, the next button and a background view, and exposes setters that each return this so calls
 * can be chained. Icon and messages are only pushed into the cached children. The next button
 * starts hidden and is shown by setNextButton with non-empty text, while onRetryNetwork puts a
 * click listener on the background view.
 */
package com.bradarix.tlx.library.widget.multipleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.library.R;

/**
 * <p>一般用于显示空列表时候的提示界面</p>
 * <p>class目前使用了LinearLayout作为根布局</p>
 */
public class EmptyView extends LinearLayout {
    ImageView ivIcon;

    TextView tvMessage;

    TextView tvActionMessage;

    TextView btnNext;

    View background;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout as children, so the findViewById lookups
        // below must come after it or they return null.
        LayoutInflater.from(context).inflate(R.layout.layout_empty_view, this);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvActionMessage = (TextView) findViewById(R.id.tv_action_message);
        btnNext = (TextView) findViewById(R.id.btn_next);
        // Holds the view with id ll_no_network; onRetryNetwork attaches its listener here, so the
        // retry tap goes to this view rather than to the next button.
        background = findViewById(R.id.ll_no_network);
        //默认设置下一步按钮隐藏
        setNextButtonHidden(true);
    }

    // 设置下部按钮
    public EmptyView setNextButtonHidden(boolean hidden) {
        btnNext.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }

    public ImageView getIconImageView() {
        return ivIcon;
    }

    public TextView getMessageView() {
        return tvMessage;
    }

    public TextView getNextButton() {
        return btnNext;
    }

    // 设置icon
    public EmptyView setIcon(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
        return this;
    }

    public EmptyView setIcon(@DrawableRes int resId) {
        ivIcon.setImageResource(resId);
        return this;
    }

    // 设置主要消息
    public EmptyView setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public EmptyView setMessage(@StringRes int resId) {
        tvMessage.setText(resId);
        return this;
    }

    // 设置次要消息
    public EmptyView setActionMessage(String message) {
        tvActionMessage.setText(message);
        return this;
    }

    public EmptyView setActionMessage(@StringRes int resId) {
        tvActionMessage.setText(resId);
        return this;
    }

    public EmptyView setActionMessageHidden(boolean hidden) {
        tvActionMessage.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }

    /**
     * Empty or null text makes the button INVISIBLE, keeping its space, and leaves its earlier
     * text and listener in place; otherwise it is shown, relabeled and given this listener, which
     * replaces any previous one.
     */
    public EmptyView setNextButton(String text, OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            btnNext.setVisibility(INVISIBLE);
        } else {
            setNextButtonHidden(false);
            btnNext.setText(text);
            btnNext.setOnClickListener(listener);
        }
        return this;
    }

    public EmptyView onRetryNetwork(OnClickListener listener) {
        background.setOnClickListener(listener);
        return this;
    }
}
