/*
 * Header item of an order's details, showing the order number, time, price and status. The number
 * and time setters build text from string resources and color only the inserted value.
 * setOrderPrice picks one of two price templates by comparing paid and total amounts, then
 * enlarges and colors part of the text. Empty inputs, or a paid amount above the total, leave the
 * matching field blank.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

import java.math.BigDecimal;

/**
 * Filename:OrderDetailNumViewHolder<br/>
 * Function:订单头时间与单号
 */
public class OrderDetailNumViewHolder extends ViewHolder {

    public static final IGenerator<OrderDetailNumViewHolder> GENERATOR = new LayoutGenerator<>(
            OrderDetailNumViewHolder.class, R.layout.order_detail_head_viewholder_layout);
    private TextView tvOrderNum;
    private TextView tvOrderTime;
    private TextView tvOrderPrice;
    private TextView tvOrderStatus;

    public OrderDetailNumViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        tvOrderPrice = (TextView) findViewById(R.id.tv_order_price);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
    }

    /**
     * The resource text must end with the order number, since the span covers the last
     * orderNum.length() characters. Example: a 12-character result and a 5-character number color
     * indexes 7 to 12.
     */
    public void setOrderNum(String orderNum) {
        if(StringUtil.isEmpty(orderNum)){
            tvOrderNum.setText("");
        }else{
            String contextStr = getResources().getString(R.string.order_detail_orderNum_context, orderNum);
            SpannableString orderNumContextSS = new SpannableString(contextStr);
            ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
            orderNumContextSS.setSpan(grayColorSpan, orderNumContextSS.length() - orderNum.length(), orderNumContextSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderNum.setText(orderNumContextSS);
        }
    }

    /**
     * Three cases: paid below total uses the two-amount template, paid equal to total uses the
     * single-amount template, and paid above total clears the field.
     */
    public void setOrderPrice(double payPrice, double totalPrice) {
        if(payPrice < totalPrice){
            // b is used only to measure the paid amount as text, rounded up to two decimals. For
            // example, 12.3 becomes "12.30", length 5, so the size span below ends at index 12.
            BigDecimal b = new BigDecimal(Double.toString(payPrice)).setScale(2, BigDecimal.ROUND_UP);
            String contextStr = getResources().getString(R.string.order_detail_price_context, payPrice, totalPrice);
            SpannableString orderPriceContextSS = new SpannableString(contextStr);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F));
            // The size span starts at index 6 and the color span at index 5 whatever the resource
            // text is, so these offsets must match the layout of the formatted string.
            orderPriceContextSS.setSpan(sizeSpan, 6, String.valueOf(b).length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan shalowOrangeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_2));
            orderPriceContextSS.setSpan(shalowOrangeColorSpan, 5, orderPriceContextSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderPrice.setText(orderPriceContextSS);
        }else if(payPrice == totalPrice){
            String contextStr = getResources().getString(R.string.order_detail_allPrice_context, payPrice);
            SpannableString orderPriceContextSS = new SpannableString(contextStr);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DensityUtil.dp2px(16.0F));
            // Here the larger size runs from index 6 to the end of the text.
            orderPriceContextSS.setSpan(sizeSpan, 6, orderPriceContextSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan shalowOrangeColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_2));
            orderPriceContextSS.setSpan(shalowOrangeColorSpan, 5, orderPriceContextSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderPrice.setText(orderPriceContextSS);
        }else{
            tvOrderPrice.setText("");
        }
    }

    /**
     * Status is shown as given, with no extra formatting.
     */
    public void setOrderStatus(String orderStatus) {
        if(StringUtil.isEmpty(orderStatus)){
            tvOrderStatus.setText("");
        }else{
            tvOrderStatus.setText(orderStatus);
        }
    }
    public void setOrderTime(String orderTime) {
        if(StringUtil.isEmpty(orderTime)){
            tvOrderTime.setText("");
        }else{
            // Same pattern as setOrderNum: the resource text must end with the time so that the
            // colored span counted from the end lines up.
            String contextStr = getResources().getString(R.string.order_detail_time_context, orderTime);
            SpannableString orderTimeContextSS = new SpannableString(contextStr);
            ForegroundColorSpan darkGrayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
            orderTimeContextSS.setSpan(darkGrayColorSpan, orderTimeContextSS.length() - orderTime.length(), orderTimeContextSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOrderTime.setText(orderTimeContextSS);
        }
    }
}
