/*
 * A placeholder view built from a fixed layout, showing an icon, a message, an action message and
 * an optional button. initView inflates the layout into this view and only then binds the fields,
 * so the binding can find the inflated children. The button starts hidden. Most setters return the
 * view itself so calls can be chained, for example new
 * EmptyView(ctx).setIcon(id).setMessage(text).
 */
package com.bradarix.tlx.view.widget.multipleview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bradarix.tlx.R;

public class EmptyView extends LinearLayout {

    @Bind(R.id.item_image_icon)
    ImageView ivIcon;

    @Bind(R.id.item_text_message)
    TextView tvMessage;

    @Bind(R.id.item_text_action_message)
    TextView tvActionMessage;

    @Bind(R.id.item_button_next)
    Button btnNext;

    @Bind(R.id.item_layout_background)
    View background;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflation must come before ButterKnife.bind, which looks up the ids among this view's
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_item_empty_view, this);
        ButterKnife.bind(this);
        // The button stays hidden until setNextButton is called.
        setNextButtonHidden(true);
    }

    public ImageView getIconImageView(){
        return ivIcon;
    }

    public TextView getMessageView(){
        return tvMessage;
    }

    public Button getNextButton(){
        return btnNext;
    }

    /**
     * The listener is set on the background layout, so a tap anywhere on it triggers the retry.
     */
    public EmptyView onRetryNetwork(OnClickListener listener) {
        background.setOnClickListener(listener);
        return this;
    }

    public EmptyView setActionMessage(int resId) {
        tvActionMessage.setText(resId);
        return this;
    }

    public EmptyView setActionMessage(String label) {
        tvActionMessage.setText(label);
        return this;
    }

    public EmptyView setActionMessageHidden(boolean isHidden){
        tvActionMessage.setVisibility(isHidden ? GONE : VISIBLE);
        return this;
    }

    public EmptyView setIcon(int resId) {
        ivIcon.setImageResource(resId);
        return this;
    }

    public EmptyView setIcon(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
        return this;
    }

    public EmptyView setMessage(int resId) {
        tvMessage.setText(resId);
        return this;
    }

    public EmptyView setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public EmptyView setNextButton(String label, OnClickListener listener) {
        // Showing the button here means callers do not have to call setNextButtonHidden(false)
        // themselves.
        setNextButtonHidden(false);
        btnNext.setText(label);
        btnNext.setOnClickListener(listener);
        return this;
    }

    public EmptyView setNextButtonHidden(boolean isHidden){
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        btnNext.setVisibility(isHidden ? GONE : VISIBLE);
        return this;
    }
}
