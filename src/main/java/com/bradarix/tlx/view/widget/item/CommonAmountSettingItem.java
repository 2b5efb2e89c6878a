/*
 * A settings row that shows a title, a number between minus and plus icons, and optional content
 * text, in one of four layout variants chosen by its position in a group. The type comes from the
 * constructor argument or an XML attribute, and init then inflates the matching layout and looks
 * up the child views. Every setter and getter works on those looked-up views, so init must run
 * before any of them. The row never changes the number by itself: callers take the icons from
 * getIvAdd and getIvMinus, attach their own listeners, and write the new value back with
 * setAmount.
 */
package com.bradarix.tlx.view.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;

public class CommonAmountSettingItem extends RelativeLayout {

    /**
     * 顶部
     */
    public static final int TYPE_TOP = 0;

    /**
     * 中间
     */
    public static final int TYPE_MIDDLE = 1;

    /**
     * 底部
     */
    public static final int TYPE_BOTTOM = 2;

    /**
     * 单元
     */
    public static final int TYPE_SINGLE = 3;

    /**
     * 类型
     */
    protected int type;

    /**
     * 背景图
     */
    protected int backgroundId;

    /**
     * 标题
     */
    protected TextView tvTitle;

    /**
     * 减
     */
    protected ImageView ivMinus;

    /**
     * 加
     */
    protected ImageView ivAdd;

    /**
     * 数量
     */
    protected TextView tvAmount;

    /**
     * 单方差
     */
    protected TextView tvDanFangCha;

    /**
     * 符号
     */
    protected TextView tvSymbol;

    /**
     * 内容
     */
    protected TextView tvContent;

    /**
     * Programmatic constructor: the caller picks the layout variant directly with one of the TYPE
     * constants.
     */
    public CommonAmountSettingItem(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public CommonAmountSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributeSet must run before init, because init reads type to choose the layout;
        // when the attribute is absent the field keeps its default 0, which selects the top
        // layout.
        readAttributeSet(attrs, context);
        init();
    }

    public CommonAmountSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributeSet(attrs, context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        /**
         * 这里决定布局样式
         */
        switch (type){
            case TYPE_TOP:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_item_goods_count_top, this);
                break;
            case TYPE_MIDDLE:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_item_goods_count_middle, this);
                break;
            case TYPE_BOTTOM:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_item_goods_count_bottom, this);
                break;
            case TYPE_SINGLE:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_item_goods_count_single, this);
                break;
            // Any value other than the four constants, such as 7, falls back to the middle layout.
            default:
                LayoutInflater.from(getContext()).inflate(R.layout.widget_item_goods_count_middle, this);
        }
        // findViewById returns null when the inflated layout lacks that id, and any setter using
        // that view would then throw a NullPointerException.
        tvTitle = (TextView) findViewById(R.id.item_text_title);
        tvContent = (TextView) findViewById(R.id.item_text_content);
        tvAmount = (TextView) findViewById(R.id.item_text_amount);
        ivMinus = (ImageView) findViewById(R.id.item_image_minus);
        ivAdd = (ImageView) findViewById(R.id.item_image_add);
        tvDanFangCha = (TextView) findViewById(R.id.item_text_dan_fang_cha);
        tvSymbol = (TextView) findViewById(R.id.item_text_symbol);
    }

    public int getAmount() {
        // Parses the displayed text back into a number, so text that is not a whole number throws
        // NumberFormatException.
        return Integer.valueOf(tvAmount.getText().toString());
    }

    public ImageView getIvAdd() {
        return ivAdd;
    }

    public ImageView getIvMinus() {
        return ivMinus;
    }

    /**
     * 读取自定义属性进行赋值
     * @param attrs
     * @param context
     */
    void readAttributeSet(AttributeSet attrs, Context context) {
        // getIndex gives the attribute's position within the CommonSettingItem styleable, so case
        // 0 matches its first attribute, which is read as the type with TYPE_MIDDLE as fallback.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSettingItem);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    type = a.getInteger(attr, TYPE_MIDDLE);
                default:
                    break;
            }
        }
        // The TypedArray has to be recycled after use and must not be read afterwards.
        a.recycle();
    }

    /**
     * 设置数量
     */
    public void setAmount(int amount) {
        // Stores the number as text, for example setAmount(3) shows "3" and getAmount then returns
        // 3.
        tvAmount.setText(amount + "");
    }

    /**
     * 设置返回值
     * @param returnValue
     */
    public void setContentText(String returnValue) {
        tvContent.setText(returnValue);
    }

    /**
     * 设置返回值可见性
     * @param visible
     */
    public void setContentVisible(int visible) {
        // Takes a View visibility constant and applies it to the content, DanFangCha and symbol
        // views together, so the three show or hide as a group.
        tvContent.setVisibility(visible);
        tvDanFangCha.setVisibility(visible);
        tvSymbol.setVisibility(visible);
    }

    /**
     * 设置单方差显示
     * @param visible
     */
    public void setDanFangChaShow(boolean visible) {
        // Hiding uses INVISIBLE rather than GONE, so the view keeps its space and the row does not
        // shift.
        if (visible) {
            tvDanFangCha.setVisibility(View.VISIBLE);
        }
        else {
            tvDanFangCha.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置文字
     * @param resId
     */
    public void setText(int resId) {
        // An id of 0 or less hides the title with GONE, freeing its space; a positive id shows the
        // title and sets its text.
        if (resId > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(resId);
        }
        else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文字
     * @param text
     */
    public void setText(String text) {
        // Unlike the int overload, this never changes the title's visibility, so a title hidden
        // earlier stays hidden.
        tvTitle.setText(text);
    }

}
