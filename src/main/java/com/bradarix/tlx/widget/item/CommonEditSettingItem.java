/*
 * Labelled text-input row whose layout variant (top, middle, bottom or single) is picked from an
 * int type, given to the constructor or read from XML attributes before inflation. After
 * inflating, it looks up the label, input field, left icon and separator line, and adds a text
 * watcher that notifies an optional amount listener after every edit. Setters change the label,
 * hint, input text, icon and separator, and getters read the label and input back.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;

public class CommonEditSettingItem extends RelativeLayout {

    public static final int TYPE_TOP = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_SINGLE = 3;

    private TextView tvTitle;
    private AlwaysSelectLastEditText etInput;
    private ImageView iconLeft;
    private View mBlank;

    /**
     * Layout selector from TYPE_TOP to TYPE_SINGLE; any other value inflates the same layout as
     * TYPE_MIDDLE.
     */
    protected int type;
    /**
     * Enable flag switched by setViewEnable and setViewDisable; each constructor starts it as
     * true.
     */
    protected boolean isViewEnable;

    public CommonEditSettingItem(Context context, int type) {
        super(context);
        isViewEnable = true;
        this.type = type;
        init();
    }


    public CommonEditSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        isViewEnable = true;
        // The attributes must be read before init, because init picks the layout from type.
        readAttributeSet(attrs, context);
        init();
    }


    public CommonEditSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isViewEnable = true;
        readAttributeSet(attrs, context);
        init();
    }


    private void init() {
        switch (type) {
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edit_setting_item_top, CommonEditSettingItem.this);
                break;
            case TYPE_MIDDLE:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edit_setting_item, CommonEditSettingItem.this);
                break;
            case TYPE_BOTTOM:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edit_setting_item_bottom, CommonEditSettingItem.this);
                break;
            case TYPE_SINGLE:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edit_setting_item_single, CommonEditSettingItem.this);
                break;
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_edit_setting_item, CommonEditSettingItem.this);
                break;
        }
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_left);
        etInput = (AlwaysSelectLastEditText) findViewById(R.id.et_input);
        iconLeft = (ImageView) findViewById(R.id.icon_left);
        mBlank = findViewById(R.id.blank_line);
        // The watcher is attached once, here. afterTextChanged runs for user typing and also for
        // setText calls made by setRightText, so the listener sees changes made from code as well.
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is optional and may be set at any time through
                // setOnAmountChangedListener, so it can still be null when text changes.
                if (iAmountChanged != null) {
                    iAmountChanged.onAmountChanged();
                }
            }
        });
    }

    public void setLeftText(String text) {
        if (StringUtil.isEmpty(text)) {
            tvTitle.setText(text);
        } else {
            tvTitle.setText(text);
        }
    }

    public TextView getLeftTextView() {
        if (tvTitle != null) {
            return tvTitle;
        } else {
            return null;
        }
    }

    public void setLeftText(@StringRes int textRes) {
        if (textRes > 0) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(textRes);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    /**
     * When StringUtil reports the hint empty, the hint is cleared to an empty string instead of
     * keeping the previous one.
     */
    public void setHintText(String hint) {
        if (StringUtil.isEmpty(hint)) {
            etInput.setHint("");
        } else {
            etInput.setHint(hint);
        }
    }

    /**
     * Unlike the String overload, a resource id of 0 or less hides the whole input field, not only
     * the hint.
     */
    public void setHintText(@StringRes int hint) {
        if (hint > 0) {
            etInput.setVisibility(VISIBLE);
            etInput.setHint(hint);
        } else {
            etInput.setVisibility(GONE);
        }
    }

    /**
     * Empty text clears the field. In both branches the text watcher runs, so the amount listener
     * fires.
     */
    public void setRightText(String rightContentText) {
        if (StringUtil.isEmpty(rightContentText)) {
            etInput.setText("");
        } else {
            etInput.setText(rightContentText);
        }
    }

    /**
     * A resource id of 0 or less hides the input field. A positive id shows the field and sets its
     * text, which also notifies the amount listener.
     */
    public void setRightText(@StringRes int rightContent) {
        if (rightContent > 0) {
            etInput.setVisibility(VISIBLE);
            etInput.setText(rightContent);
        } else {
            etInput.setVisibility(GONE);
        }
    }


    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the null check covers an inflated
     * layout that has no separator view.
     */
    public void setBlankLineVisible(int i) {
        if (mBlank != null) {
            mBlank.setVisibility(i);
        }
    }

    public void setInputType(int inputType) {
        etInput.setInputType(inputType);
    }

    /**
     * Returns the raw input without trimming, while getLeftText trims the label.
     */
    public String getInputText() {
        return etInput.getText().toString();
    }

    public String getLeftText() {
        return tvTitle.getText().toString().trim();
    }

    public AlwaysSelectLastEditText getEditText() {
        return etInput;
    }

    public void setTitleColor(@ColorInt int color) {
        tvTitle.setTextColor(color);
    }

    /**
     * The size is applied in density-independent pixels, so 16 gives 16dp on every screen density.
     */
    public void setTextTitleSizeByDp(int dp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }


    /**
     * Marks the item as enabled.
     */
    public void setViewEnable() {
        isViewEnable = true;
    }

    /**
     * Marks the item as disabled.
     */
    public void setViewDisable() {
        isViewEnable = false;
    }

    public void setBold(boolean bold) {
        if (bold && tvTitle != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        } else {
            tvTitle.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Reads the CommonSettingItem styleable; index 0 is its first attribute, read as type with
     * default 1 (TYPE_MIDDLE). If the XML leaves it out, getIndexCount does not list it and type
     * keeps its field default of 0, TYPE_TOP.
     */
    void readAttributeSet(AttributeSet attrs, Context context) {
        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItem);

        int count = types.getIndexCount();

        for (int i = 0; i < count; i++) {
            int index = types.getIndex(i);
            switch (index) {
                case 0:
                    type = types.getInteger(index, 1);
                    break;
            }
        }
        // recycle hands the TypedArray back to the framework, so it must come after the last read.
        types.recycle();
    }

    /**
     * @param res drawable resource of the left icon; a value of 0 or less hides the icon
     */
    public void setLeftIcon(@DrawableRes int res) {
        if (res > 0) {
            iconLeft.setVisibility(VISIBLE);
            iconLeft.setImageResource(res);
        } else {
            iconLeft.setVisibility(GONE);
        }
    }

    private IAmountChanged iAmountChanged;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null stops
     * notifications.
     */
    public void setOnAmountChangedListener(IAmountChanged iAmountChanged) {
        this.iAmountChanged = iAmountChanged;
    }

    public interface IAmountChanged {
        /**
         * Called after the input text has changed.
         */
        void onAmountChanged();
    }
}
