/*
 * Binds one coupon row: it sets the title, use time, price mode, price, detail and flags, then
 * styles the label, seal image, text colors and divider according to an integer product type. bind
 * fills the content and picks flag combinations for updateStyle, which applies colors and
 * visibility. Several views are public so that an adapter can attach listeners or toggle them
 * directly.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class CouponViewHolder extends ViewHolder {
    private TextView priceModeView = (TextView) findView(R.id.tv_coupon_price_mode);
    private TextView priceView = (TextView) findView(R.id.tv_coupon_price);
    private TextView labelView = (TextView) findView(R.id.tv_label);
    private TextView titleView = (TextView) findView(R.id.tv_coupon_title);
    private TextView useTimeView = (TextView) findView(R.id.tv_coupon_use_time);
    private TextView detailView = (TextView) findView(R.id.tv_detail);
    public TextView expireView = (TextView) findView(R.id.tv_expire_coupon);
    private ImageView statusView = (ImageView) findView(R.id.iv_coupon_status);
    public ImageView arrowView = (ImageView) findView(R.id.iv_arrow);

    private View dividerView = findView(R.id.view_divider);
    public View topView = findView(R.id.ll_coupon_top);
    public View detailLayout = findView(R.id.ll_coupon_detail);
    public View limitationView = findView(R.id.fl_use_limitation);
    public CheckBox selectBox = (CheckBox) findView(R.id.cb_select);
    public View blankView = findView(R.id.view_blank);

    public CouponViewHolder(View view) {
        super(view);
    }

    /**
     * isValid is passed on as the selectable flag, and productType picks the state flags. The use
     * time and the price mode are hidden when empty, not shown blank.
     */
    public void bind(String couponTitle, String couponDetail, String
            useTime, boolean isExpiringSoon,
                     int productType, boolean isValid,
                     String priceMode, SpannableString price, boolean isExpire, boolean isBlankView) {
        titleView.setText(couponTitle);
        if (StringUtil.isEmpty(useTime)) {
            useTimeView.setVisibility(View.GONE);
        } else {
            useTimeView.setVisibility(View.VISIBLE);
            useTimeView.setText(useTime);
        }
        if (StringUtil.isEmpty(priceMode)) {
            priceModeView.setVisibility(View.GONE);
        } else {
            priceModeView.setVisibility(View.VISIBLE);
            priceModeView.setText(priceMode);
        }
        // An empty price shows the single character "惠" in place of an amount.
        if (StringUtil.isEmpty(price)) {
            priceView.setText("惠");
        } else {
            priceView.setText(price);
        }
        detailView.setText(couponDetail);
        expireView.setVisibility(isExpire ? View.VISIBLE : View.GONE);
        blankView.setVisibility(isBlankView ? View.VISIBLE : View.GONE);
        // The types map as follows: 0 is selected, 1 is unselected, 2 is selected and taken by an
        // order, 3 is used, and 4 is expired. Any other value skips updateStyle, so a recycled row
        // keeps the label, seal and colors from its last bind.
        switch (productType) {
            case 0: {
                updateStyle(isValid, isExpiringSoon, true, false, false, false);
                break;
            }
            case 1: {
                updateStyle(isValid, isExpiringSoon, false, false, false, false);
                break;
            }
            case 2: {
                updateStyle(isValid, isExpiringSoon, true, true, false, false);
                break;
            }
            case 3: {
                updateStyle(isValid, isExpiringSoon, false, false, true, false);
                break;
            }
            case 4: {
                updateStyle(isValid, isExpiringSoon, false, false, false, true);
                break;
            }
        }
    }

    /**
     * The label puts the order-taken state before the expiring-soon state, and otherwise uses
     * INVISIBLE so the label still keeps its space in the layout.
     */
    private void updateStyle(boolean isSelectable, boolean isExpiringSoon, boolean isSelected,
                             boolean isOrdered, boolean isUsed, boolean isExpired) {
        if (isOrdered) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setBackgroundColor(getResources().getColor(R.color.color_FF3A3D50));
            labelView.setText("订单占用");
        } else if (isExpiringSoon) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setBackgroundColor(getResources().getColor(R.color.color_FFF04741));
            labelView.setText("即将过期");
        } else {
            labelView.setVisibility(View.INVISIBLE);
        }

        // A coupon that is not selectable gets grey text and no seal, even if it is also used or
        // expired; only selectable coupons reach the used and expired seals.
        if (!isSelectable) {
            statusView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.color_FF878E99));
            useTimeView.setTextColor(getResources().getColor(R.color.color_FF878E99));
        } else if (isUsed) {//Used
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.drawable.bg_coupon_seal_used);
            titleView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
            useTimeView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));

        } else if (isExpired) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setImageResource(R.drawable.bg_coupon_seal_expired);
            titleView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
            useTimeView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
        } else {
            statusView.setVisibility(View.INVISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.color_FF25292F));
            useTimeView.setTextColor(getResources().getColor(R.color.color_FF878E99));
        }
        // Price colors and divider depend only on selectability and the selected flag: a
        // selectable, selected coupon gets the accent color and the blue line, and every other
        // case gets grey.
        if (!isSelectable) {
            priceModeView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
            priceView.setTextColor(getResources().getColor(R.color.color_FFABB4B8));
            dividerView.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .bg_coupon_line_grey));
        } else {
            priceModeView.setTextColor(isSelected ? getResources().getColor(R.color.color_FF0DBDD1) :
                    getResources().getColor(R.color.color_FFABB4B8));
            priceView.setTextColor(isSelected ? getResources().getColor(R.color.color_FF0DBDD1) :
                    getResources().getColor(R.color.color_FFABB4B8));
            dividerView.setBackgroundDrawable(isSelected ? getResources().getDrawable(R.drawable
                            .bg_coupon_line_blue)
                    : getResources().getDrawable(R.drawable.bg_coupon_line_grey));
        }
    }
}
