/*
 * Provides a non-editable settings row in four variants: top, middle, bottom and single. The row
 * can show a title, content text, a tag, main and sub titles, an arrow, a bound image and a left
 * icon. Each constructor sets type from an int argument or the item_type XML attribute. init then
 * inflates the matching layout into this view, and initView looks up each child by id.
 * findViewById returns null for an id the inflated layout lacks, and the two getters check for
 * null before reading. Most setters hide a view for 0 or empty input and show and fill it
 * otherwise.
 */
package com.bradarix.tlx.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.StringUtil;

public class CommonSettingItem extends RelativeLayout {
    /**
     * Private here, unlike in CommonEditSettingItem, so Java code calling the int constructor
     * passes the raw values 0 to 3. Any other value falls back to the middle layout.
     */
    private static final int TYPE_TOP = 0;
    private static final int TYPE_MIDDLE = 1;
    private static final int TYPE_BOTTOM = 2;
    private static final int TYPE_SINGLE = 3;

    public CommonSettingItem(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(attrs, context);
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributeSet(attrs, context);
        init();
    }

    /**
     * No initializer: when the XML omits item_type, type stays 0, which selects TYPE_TOP.
     */
    protected int type;
    protected boolean isViewEnable = true;
    private View content;
    private TextView tvContent;
    private ImageView iconLeft;
    private TextView tvTitle;
    private TextView tvTag;
    private TextView tvMainTitle;
    private TextView tvSubTitle;
    private ImageView ivArrow;
    private ImageView ivBound;

    private void init() {
        switch (type) {
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_top, this);
                break;
            case TYPE_BOTTOM:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_bottom, this);
                break;
            case TYPE_MIDDLE:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_middle, this);
                break;
            case TYPE_SINGLE:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_single, this);
                break;
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.item_setting_middle, this);
                break;
        }

        // initView must follow inflation, because the children it looks up exist only after the
        // layout has been inflated into this view.
        initView();

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_setting_title);
        tvTag = (TextView) findViewById(R.id.tag);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvMainTitle = (TextView) findViewById(R.id.tv_main_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        ivBound = (ImageView) findViewById(R.id.iv_bound);
        iconLeft = (ImageView) findViewById(R.id.left_icon);
        // content is the whole content area, separate from the tvContent TextView.
        content = findViewById(R.id.content);
    }

    public int getBoundVisibility() {
        // Returns a View visibility constant such as View.VISIBLE or View.GONE.
        return ivBound.getVisibility();
    }

    public String getContentText() {
        // Tests the trimmed text but returns it untrimmed: "  a " returns "  a ", while "   "
        // returns "".
        if (tvContent != null && tvContent.getText() != null && tvContent.getText().toString().trim().length() != 0)
            return tvContent.getText().toString();
        else
            return "";
    }

    public String getTagText() {
        // TextView.length() is the length of the current text, so any non-empty tag, including
        // whitespace, is returned as it is.
        if (tvTag != null && tvTag.length() != 0)
            return tvTag.getText().toString();
        else
            return "";
    }

    void readAttributeSet(AttributeSet attrs, Context context) {
        // Only attributes present in the XML appear in the TypedArray, so type is assigned only
        // when item_type is written. The array is recycled afterwards.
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

    public void setArrowVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden arrow frees its space in the row.
        if (visible)
            ivArrow.setVisibility(View.VISIBLE);
        else
            ivArrow.setVisibility(View.GONE);
    }

    public void setBold(boolean isBold) {
        if (isBold && tvTitle != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        } else {
            tvTitle.getPaint().setFakeBoldText(false);
        }
    }

    public void setBoundImg(int bound) {
        // Forces the view visible, so a bound image set after setBoundVisibility(View.GONE) shows
        // again.
        ivBound.setVisibility(View.VISIBLE);
        ivBound.setImageResource(bound);
    }

    public void setBoundVisibility(int visible) {
        ivBound.setVisibility(visible);
    }

    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setContentText(String content) {
        // An empty value hides the content view. The previous text stays inside it until a
        // non-empty value replaces it, so getContentText can still return that old text.
        if (StringUtil.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    public void setLeftIcon(int icon) {
        // icon is a drawable resource id; 0 or less hides the icon.
        if (icon > 0) {
            iconLeft.setVisibility(VISIBLE);
            iconLeft.setImageResource(icon);
        } else {
            iconLeft.setVisibility(GONE);
        }
    }

    public void setMainTitle(int mainTitle) {
        // A positive string resource id shows and fills the main title; 0 hides it.
        if (mainTitle > 0) {
            tvMainTitle.setVisibility(View.VISIBLE);
            tvMainTitle.setText(mainTitle);
        } else {
            tvMainTitle.setVisibility(View.GONE);
        }
    }

    public void setSubTitle(int subTitle) {
        if (subTitle > 0) {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        } else {
            tvSubTitle.setVisibility(View.GONE);
        }
    }

    public void setSubTitle(String subTitle) {
        // Same rule as the int overload, with an empty String in place of 0.
        if (StringUtil.isEmpty(subTitle)) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(subTitle);
        }
    }

    public void setTag(String tag) {
        // Hides the tag when the value is empty. The hidden view keeps its old text, so getTagText
        // still returns it afterwards.
        if (StringUtil.isEmpty(tag)) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        }
    }

    public void setTagBg(int resId) {
        tvTag.setBackgroundResource(resId);
    }

    public void setTagColor(int color) {
        tvTag.setTextColor(color);
    }

    public void setTagTextSize(int unit, int value) {
        // unit is a TypedValue COMPLEX_UNIT_* constant such as COMPLEX_UNIT_SP, and value is read
        // in that unit.
        tvTag.setTextSize(unit, value);
    }

    public void setText(int text) {
        // 0 hides the title. A later setText(String) with an empty value only clears it and does
        // not make it visible again.
        if (text > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(text);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    public void setText(String text) {
        if (StringUtil.isEmpty(text)) {
            // Clears the text but leaves visibility unchanged, whereas a non-empty value also
            // forces the title visible.
            tvTitle.setText("");
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(text);
        }
    }

    public void setTextTitleSizeByDp(int textSizeByDp) {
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
