/*
 * Settings row whose layout variant is chosen by an int type, from the constructor or from XML
 * attributes read before inflation. It is then filled through setters for a title, stacked main
 * and sub titles, a tag, content text, a left icon, an arrow and a bound image. Most text setters
 * hide their view for empty input and show it otherwise, and the int overloads do the same for
 * resource ids of 0 or less. A GestureDetector built after inflation is fed from onTouchEvent and
 * reports double taps and confirmed single taps to optional listeners.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.string.StringUtil;

public class CommonSettingItem extends RelativeLayout {

    public static final int TYPE_TOP = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_SINGLE = 3;

    private TextView tvTitle;
    private TextView tvTag;
    private TextView tvContent;
    private TextView tvMainTitle;
    private TextView tvSubTitle;
    private ImageView ivArrow;
    private ImageView ivBound;
    private ImageView iconLeft;

    /**
     * Layout selector from TYPE_TOP to TYPE_SINGLE; other values inflate the middle layout.
     */
    protected int type;
    protected boolean isViewEnable;
    /**
     * Created in init after the views are looked up and used by onTouchEvent, so it is non-null
     * once any constructor returns.
     */
    private GestureDetector mGestureDetector;

    public CommonSettingItem(Context context, int type) {
        super(context);

        isViewEnable = true;
        this.type = type;

        init();
    }


    public CommonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        isViewEnable = true;
        // type must be read before init, because init picks the layout from it.
        readAttributeSet(attrs, context);
        init();
    }


    public CommonSettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        isViewEnable = true;
        readAttributeSet(attrs, context);
        init();
    }


    private void init() {
        switch (type) {
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_setting_item_top, CommonSettingItem.this);
                break;
            case TYPE_MIDDLE:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_setting_item, CommonSettingItem.this);
                break;
            case TYPE_BOTTOM:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_setting_item_bottom, CommonSettingItem.this);
                break;
            case TYPE_SINGLE:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_setting_item_single, CommonSettingItem.this);
                break;
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.layout_common_setting_item, CommonSettingItem.this);
                break;
        }
        initView();
        // The detector is built on every constructor path, after inflation, so it exists before
        // any touch event arrives.
        initGestureDetector();
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onDoubleClickListener != null) {
                    onDoubleClickListener.onDoubleClick(CommonSettingItem.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapConfirmListener != null) {
                    onSingleTapConfirmListener.onSingleTapConfirmClick(CommonSettingItem.this);
                }
                return true;
            }
        });
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_setting_left);
        tvTag = (TextView) findViewById(R.id.tag);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvMainTitle = (TextView) findViewById(R.id.tv_setting_left_above);
        tvSubTitle = (TextView) findViewById(R.id.tv_setting_left_below);
        ivArrow = (ImageView) findViewById(R.id.icon_arrow);
        ivBound = (ImageView) findViewById(R.id.icon_bound);
        iconLeft = (ImageView) findViewById(R.id.icon_left);
    }

    public void setText(String text) {
        if (StringUtil.isEmpty(text)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(text);
        }
    }

    /**
     * Resource ids of 0 or less hide the title instead of setting text.
     */
    public void setText(@StringRes int text) {
        if (text > 0) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(text);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    public void setTagColor(int color) {
        tvTag.setTextColor(color);
    }

    public void setTagBg(int res) {
        tvTag.setBackgroundResource(res);
    }

    public void setTitleColor(int color) {
        tvTitle.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        tvSubTitle.setTextColor(color);
    }


    public void setContentColor(int color) {
        tvContent.setTextColor(color);
    }

    public void setMainTitle(@StringRes int res) {
        if (res > 0) {
            tvMainTitle.setVisibility(VISIBLE);
            tvMainTitle.setText(res);
        } else {
            tvMainTitle.setVisibility(GONE);
        }
    }

    public void setMainTitle(String text) {
        if (StringUtil.isEmpty(text)) {
            tvMainTitle.setVisibility(GONE);
        } else {
            tvMainTitle.setVisibility(VISIBLE);
            tvMainTitle.setText(text);
        }
    }

    public void setSubTitle(@StringRes int res) {
        if (res > 0) {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(res);
        } else {
            tvSubTitle.setVisibility(GONE);
        }
    }

    public void setSubTitle(String text) {
        if (StringUtil.isEmpty(text)) {
            tvSubTitle.setVisibility(GONE);
        } else {
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(text);
        }
    }

    /**
     * Calls that pass a String use this overload instead of View.setTag(Object), so they set
     * visible text and do not store a view tag. The text color is a fixed color resource.
     */
    public void setTag(String tagText) {
        if (StringUtil.isEmpty(tagText)) {
            tvTag.setVisibility(GONE);
        } else {
            tvTag.setVisibility(VISIBLE);
            tvTag.setTextColor(getResources().getColor(R.color.color_FF878E99));
            tvTag.setText(tagText);
        }
    }

    /**
     * color is a color resource id that is resolved through getResources, not a packed ARGB value.
     */
    public void setTag(String tagText, @ColorRes int color) {
        if (StringUtil.isEmpty(tagText)) {
            tvTag.setVisibility(GONE);
        } else {
            tvTag.setVisibility(VISIBLE);
            tvTag.setTextColor(getResources().getColor(color));
            tvTag.setText(tagText);
        }
    }

    /**
     * Reads the tag view's current text, whether setTag or setHintText wrote it; a missing or
     * empty view gives an empty string.
     */
    public String getTagText() {
        if (tvTag == null || tvTag.length() == 0) {
            return "";
        } else {
            return tvTag.getText().toString();
        }
    }

    /**
     * Shares the tag view with setTag, so whichever of the two runs last decides the text and its
     * color.
     */
    public void setHintText(String tagText) {
        if (StringUtil.isEmpty(tagText)) {
            tvTag.setVisibility(GONE);
        } else {
            tvTag.setVisibility(VISIBLE);
            tvTag.setTextColor(getResources().getColor(R.color.color_FFCFD2DA));
            tvTag.setText(tagText);
        }
    }

    /**
     * Shows the image whatever res is; setBoundDrawable hides the image when given 0.
     */
    public void setBoundImg(int res) {
        ivBound.setVisibility(VISIBLE);
        ivBound.setImageResource(res);
    }

    public void setBoundDrawable(@DrawableRes int res) {
        if (res == 0) {
            ivBound.setVisibility(GONE);
        } else {
            ivBound.setVisibility(VISIBLE);
            ivBound.setImageDrawable(getResources().getDrawable(res));
        }
    }

    /**
     * Takes a View visibility constant; getBoundVisibility returns the same kind of value.
     */
    public void setBoundVisibility(int visible) {
        ivBound.setVisibility(visible);
    }

    public int getBoundVisibility() {
        return ivBound.getVisibility();
    }

    public void setTextTitleSizeByDp(int dp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public void setArrowVisible(boolean visible) {
        if (visible) {
            ivArrow.setVisibility(VISIBLE);
        } else {
            ivArrow.setVisibility(GONE);
        }
    }

    public void setArrowImage(@DrawableRes int res) {
        ivArrow.setImageDrawable(getResources().getDrawable(res));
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
     * Parses the same way as the edit item: index 0 of the styleable sets type with default 1, and
     * a missing attribute leaves type at 0, TYPE_TOP.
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
        types.recycle();
    }

    /**
     * Whitespace-only content counts as empty and gives an empty string, but other text comes back
     * untrimmed, so " a " is returned as " a ".
     */
    public String getContentText() {

        if (tvContent == null || tvContent.getText() == null || tvContent.getText().toString().trim().length() == 0) {
            return "";
        } else {
            return tvContent.getText().toString();
        }
    }

    public void setContentText(String text) {
        if (StringUtil.isEmpty(text)) {
            tvContent.setVisibility(GONE);
        } else {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(text);
        }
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result is ignored, and super decides whether the event is consumed. If
        // super does not consume ACTION_DOWN, as happens when the row is neither clickable nor
        // long-clickable, the rest of the gesture is not delivered here and taps go undetected.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    private OnSingleTapConfirmListener onSingleTapConfirmListener;

    /**
     * Both listeners are optional: a null one is skipped when a gesture is detected, and a later
     * call replaces the earlier listener.
     */
    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public void setOnSingleTapConfirmListener(OnSingleTapConfirmListener onSingleTapConfirmListener) {
        this.onSingleTapConfirmListener = onSingleTapConfirmListener;
    }

    private OnDoubleClickListener onDoubleClickListener;

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }

    public interface OnSingleTapConfirmListener {
        void onSingleTapConfirmClick(View view);
    }
}
