/*
 * Provides a settings row with a title, an editable text field and a left icon, in one of four
 * visual variants: top, middle, bottom and single. Each constructor first settles the type, from
 * its int argument or from the item_type XML attribute. It then calls init, which inflates the
 * matching layout into this view and binds the fields with ButterKnife. The setters adjust text,
 * hints, visibility and styling of the bound views. The int and String overloads behave
 * differently: an int resource id of 0 or less hides the target view, while an empty String only
 * clears its content.
 */
package com.bradarix.tlx.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.StringUtil;

public class CommonEditSettingItem extends RelativeLayout {
    /**
     * Layout variant codes; any other value inflates the middle layout.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_SINGLE = 3;

    public CommonEditSettingItem(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public CommonEditSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before init, because init reads type to pick the layout.
        readAttributeSet(attrs, context);
        init();
    }

    public CommonEditSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributeSet(attrs, context);
        init();
    }

    /**
     * Declared without an initializer. When the XML omits item_type, the attribute loop never
     * assigns it and it keeps 0, which is TYPE_TOP, not the TYPE_MIDDLE default passed to
     * getInteger.
     */
    protected int type;
    /**
     * Flag switched by setViewDisable and setViewEnable.
     */
    protected boolean isViewEnable = true;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.editText)
    EditText etInput;
    @Bind(R.id.left_icon)
    ImageView iconLeft;
    /**
     * Optional in the generated binder, so it is null in layouts without a blank view.
     */
    @Bind(R.id.blank)
    View blank;

    private void init() {
        switch (type) {
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_top_edit_text, this);
                break;
            case TYPE_BOTTOM:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_bottom_edit_text, this);
                break;
            case TYPE_MIDDLE:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_middle_edit_text, this);
                break;
            case TYPE_SINGLE:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_single_edit_text, this);
                break;
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_middle_edit_text, this);
                break;
        }
        // Binding must follow inflation, because the bound views exist only once one of the
        // layouts has been inflated into this view.
        ButterKnife.bind(this);


    }

    public EditText getEditText() {
        return etInput;
    }

    public String getInputText() {
        // Trims surrounding whitespace, so input "  abc " yields "abc" and whitespace-only input
        // yields "".
        return etInput.getText().toString().trim();
    }

    public String getLeftText() {
        return tvTitle.getText().toString().trim();
    }

    public TextView getLeftTextView() {
        if (tvTitle != null) {
            return tvTitle;
        }
        return null;
    }


    void readAttributeSet(AttributeSet attrs, Context context) {
        // Reads the CommonSettingItem styleable, the same attribute set CommonSettingItem uses.
        // getIndexCount counts only the attributes actually present, so the loop reaches item_type
        // only when it is written in XML. The TypedArray is recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItem);
        int attributeCount = a.getIndexCount();
        for (int i = 0; i < attributeCount; i++) {
            int id = a.getIndex(i);
            switch (id) {
                case R.styleable.CommonSettingItem_item_type:
                    this.type = a.getInteger(id, TYPE_MIDDLE);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * visible is a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setBlankLineVisible(int visible) {
        if (blank != null) {
            blank.setVisibility(visible);
        }
    }


    public void setBold(boolean isBold) {
        if (isBold && tvTitle != null) {
            // Fake bold makes the Paint draw a heavier stroke without switching typeface.
            tvTitle.getPaint().setFakeBoldText(true);
        } else {
            tvTitle.getPaint().setFakeBoldText(false);
        }
    }

    public void setHintText(int hintText) {
        // Resource ids are positive, so 0 or a negative value is treated as no hint and hides the
        // whole edit field, not just the hint.
        if (hintText > 0) {
            etInput.setVisibility(VISIBLE);
            etInput.setHint(hintText);
        } else {
            etInput.setVisibility(GONE);
        }
    }

    public void setHintText(String hintText) {
        // Unlike the int overload, an empty String keeps the field visible and only clears the
        // hint.
        if (StringUtil.isEmpty(hintText)) {
            etInput.setHint("");
        } else {
            etInput.setHint(hintText);
        }
    }

    public void setInputType(int inputType) {
        // Takes an InputType flag combination, for example InputType.TYPE_CLASS_NUMBER.
        etInput.setInputType(inputType);
    }

    public void setLeftIcon(int icon) {
        if (icon > 0) {
            iconLeft.setVisibility(VISIBLE);
            iconLeft.setImageResource(icon);
        } else {
            iconLeft.setVisibility(GONE);
        }
    }

    public void setLeftText(int text) {
        if (text > 0) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(text);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setLeftText(String text) {
        if (StringUtil.isEmpty(text)) {
            tvTitle.setText(text);
        } else {
            tvTitle.setText(text);
        }
    }


    public void setRightText(int text) {
        // A positive string resource id shows the field and fills it; 0 hides the field.
        if (text > 0) {
            etInput.setVisibility(VISIBLE);
            etInput.setText(text);
        } else {
            etInput.setVisibility(GONE);
        }
    }

    public void setRightText(String text) {
        if (StringUtil.isEmpty(text)) {
            etInput.setText("");
        } else {
            etInput.setText(text);
        }
    }

    public void setTextTitleSizeByDp(int textSizeByDp) {
        // The size is read in dp, so 16 gives 16 dp scaled by screen density.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeByDp);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }


    public void setViewDisable() {
        this.isViewEnable = false;
    }

    public void setViewEnable() {
        this.isViewEnable = true;
    }
}
