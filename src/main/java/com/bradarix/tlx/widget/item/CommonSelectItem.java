/*
 * Selectable list row that inflates a card wrapper with a title, three optional description lines,
 * a quantity label, an arrow and a checkbox. Text setters hide a line when given empty text and
 * show it otherwise. The checkbox methods pass listeners and state straight through to the inner
 * CheckBox, and setItemStyle swaps the wrapper background to match the row's place in a card
 * group.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

public class CommonSelectItem extends LinearLayout implements CardViewInterface{

    private TextView tvTitle;
    private TextView tvBottomDes;
    private TextView tvBottomDes1;
    private TextView tvBottomDes2;
    private TextView tvNum;
    private ImageView ivArrow;

    private LinearLayout llContent;
    private CheckBox checkBox;

    private LinearLayout mLlWrapper;

    public CommonSelectItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CommonSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonSelectItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_common_select, CommonSelectItem.this);
        mLlWrapper = (LinearLayout) findViewById(R.id.item_wrapper);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBottomDes = (TextView) findViewById(R.id.tv_bottom_des);
        tvBottomDes1 = (TextView) findViewById(R.id.tv_bottom_des_1);
        tvBottomDes2 = (TextView) findViewById(R.id.tv_bottom_des_2);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        checkBox = (CheckBox) findViewById(R.id.cb_select);
        tvNum = (TextView) findViewById(R.id.tv_num);
    }

    public void setTitle(String title) {
        if (StringUtil.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
    }

    /**
     * The listener goes on the content container only, not on this row or on the checkbox.
     */
    public void setLeftClickListener(OnClickListener listener) {
        llContent.setOnClickListener(listener);
    }

    /**
     * With clickable false, taps no longer toggle the checkbox, but setChecked can still change it
     * from code.
     */
    public void setCheckBoxClickable(boolean clickable) {
        checkBox.setClickable(clickable);
    }

    public void setOnCheckBoxClickListener(OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /**
     * The CheckBox calls this listener for user toggles and also for setChecked calls that change
     * the state.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setBottomDes(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            tvBottomDes.setVisibility(GONE);
        } else {
            tvBottomDes.setVisibility(VISIBLE);
            tvBottomDes.setText(bottomDes);
        }
    }

    public void setBottomDes1(String bottomDes) {
        if (StringUtil.isEmpty(bottomDes)) {
            tvBottomDes1.setVisibility(GONE);
        } else {
            tvBottomDes1.setVisibility(VISIBLE);
            tvBottomDes1.setText(bottomDes);
        }
    }

    /**
     * Empty text hides the line and leaves the paint flags as they were.
     */
    public void setBottomDes2(String bottomDes, boolean delete) {
        if (StringUtil.isEmpty(bottomDes)) {
            tvBottomDes2.setVisibility(GONE);
        } else {
            tvBottomDes2.setVisibility(VISIBLE);
            // When delete is true, setFlags replaces every paint flag with strike-through plus
            // anti-aliasing. When it is false, only the strike-through bit is cleared, so
            // ANTI_ALIAS plus STRIKE_THRU becomes ANTI_ALIAS and other bits stay set.
            if (delete) {
                tvBottomDes2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tvBottomDes2.getPaint().setFlags(tvBottomDes2.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            tvBottomDes2.setText(bottomDes);
        }
    }

    public void setArrowVisible(boolean visibility) {
        ivArrow.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Always shows the label with an x prefix, so 3 is shown as x3; no branch here hides it.
     */
    public void setNum(int quantity) {
        tvNum.setVisibility(VISIBLE);
        tvNum.setText("x" + quantity);
    }

    /**
     * Positions run from 1 to 4 (top, middle, bottom, single), one higher than the TYPE constants
     * of the setting items. Any other value keeps the current background.
     */
    public void setItemStyle(int position) {
        switch (position) {
            case 1: // top
                mLlWrapper.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2: // middle
                mLlWrapper.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3: // bottom
                mLlWrapper.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4: // single
                mLlWrapper.setBackgroundResource(R.drawable.bg_card_single);
                break;
            default:
                break;
        }
    }
}
