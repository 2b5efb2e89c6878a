/*
 * Shows one line of an order's price breakdown: a name, an optional sub-name, a formatted price,
 * an optional "min" tag and a divider. setItemPrice applies one of two styles, either standard or
 * smaller gray. It then formats the price with the currency mark drawn at 11dp through a single
 * shared span. Negative totals get a dash prefix and red text. After the last gray row,
 * setLastGrayStyleItemMargin resets that row's margin and divider.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.util.Locale;

public class OrderPriceDetailItem extends LinearLayout{

    private View mIvPresenter;//价格不大于0时显示的图标
    private View mDivider;//底部分割线

    private TextView tvName;//标签名
    private TextView tvSubName;//子标签
    private TextView tvPrice;//价格
    private TextView tvMinTag;//起标签

    /**
     * One span instance is created in initView and attached again to each new SpannableString
     * built by setItemPrice.
     */
    private AbsoluteSizeSpan span;//人民币符号样式

    private SpannableString ss;//价格样式

    /**
     * 标准样式标记
     */
    public static final int STYLE_DEFAULT = 0;
    /**
     * 灰色的标签样式标记
     */
    public static final int STYLE_GRAY = 1;

    /**
     * With showCount, price 12.5 and count 2 format as "¥ 12.50 x 2". The span covers only index
     * 0, the currency mark.
     */
    private static final String sFormatStr = "¥ %.2f x %d";

    private static final String sFormatStrTotalPositive = "¥ %.2f";

    /**
     * Used with the negated price, so -5 formats as "— ¥ 5.00". The span covers indices 0 to 3:
     * the dash, the space and the currency mark.
     */
    private static final String sFormatStrTotalNegative = "— ¥ %.2f";

    public OrderPriceDetailItem(Context context) {
        this(context, null);
    }
    public OrderPriceDetailItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPriceDetailItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_price_item, this);
        tvName = (TextView) findViewById(R.id.tv_price_name);
        tvSubName = (TextView) findViewById(R.id.tv_price_sub_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvMinTag = ((TextView) findViewById(R.id.tv_min_tag));
        mIvPresenter = findViewById(R.id.iv_present);
        mDivider = findViewById(R.id.view_divider);
        span = new AbsoluteSizeSpan(DimenUtil.dpToPx(11f));
    }

    /**
     * 设置样式：走标准还是灰色
     */
    public void setItemPrice(int style, String name, String subName, double price, int count, boolean showCount, boolean showMinTag) {
        //如果设置为灰色样式
        if (style == STYLE_GRAY) {
            // Colors and text sizes are set on every call. This also clears the red set for a
            // negative total on an earlier call.
            tvName.setTextColor(getResources().getColor(R.color.color_FF878E99));
            tvPrice.setTextColor(getResources().getColor(R.color.color_FF878E99));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            mDivider.setVisibility(INVISIBLE);
            // The new params replace those of the name's grandparent. The -18dp bottom margin
            // pulls the next row up, so gray rows sit closer together.
            LinearLayout.LayoutParams lay = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lay.bottomMargin = DimenUtil.dpToPx(-18f);
            ((LinearLayout)(tvName.getParent().getParent())).setLayoutParams(lay);
        } else {
            // The standard branch resets colors, sizes and the divider. It leaves the
            // grandparent's layout params as they were.
            tvName.setTextColor(getResources().getColor(R.color.color_FF25292F));
            tvPrice.setTextColor(getResources().getColor(R.color.color_FF25292F));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            mDivider.setVisibility(VISIBLE);
        }
        tvName.setText(name);
        if (StringUtil.isEmpty(subName))
            tvSubName.setVisibility(GONE);
        else {
            tvSubName.setVisibility(VISIBLE);
            tvSubName.setText(subName);
        }
        // The icon is shown for zero as well as for negative prices.
        mIvPresenter.setVisibility((price <= 0) ? VISIBLE : GONE);
        if (showCount) {
            // Using Locale.SIMPLIFIED_CHINESE fixes the decimal separator as a dot, whatever the
            // device locale is. The price is shown as given, with its sign, and the count is
            // appended.
            ss = new SpannableString(String.format(Locale.SIMPLIFIED_CHINESE, sFormatStr, price, count));
            ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(ss);
        } else {
            // Zero takes the positive branch and shows "¥ 0.00".
            if (price >= 0) {
                ss = new SpannableString(String.format(Locale.SIMPLIFIED_CHINESE, sFormatStrTotalPositive, price));
                ss.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (price < 0) {
                ss = new SpannableString(String.format(Locale.SIMPLIFIED_CHINESE, sFormatStrTotalNegative, -price));
                ss.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The red color is applied after the style colors above, so it overrides them for
                // this call.
                tvPrice.setTextColor(getResources().getColor(R.color.color_FFF04741));
            }
            tvPrice.setText(ss);
        }
        tvMinTag.setVisibility(showMinTag ? VISIBLE : GONE);
    }

    /**
     * Call after setItemPrice on the last gray row. It shows the divider again and replaces the
     * -18dp margin with a 22dp bottom margin on the same grandparent layout.
     */
    public void setLastGrayStyleItemMargin() {
        mDivider.setVisibility(VISIBLE);
        LinearLayout.LayoutParams lay = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.bottomMargin = DimenUtil.dpToPx(22f);
        ((LinearLayout)(tvName.getParent().getParent())).setLayoutParams(lay);
    }

}
