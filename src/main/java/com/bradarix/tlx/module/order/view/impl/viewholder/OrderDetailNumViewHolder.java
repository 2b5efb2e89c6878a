/*
 * Fills the summary block of an order detail: order number, traveller and room counts, order time,
 * amount, a price-detail link and the status text. The constructor looks up every TextView once
 * through initViews, so bind must follow construction. bind then writes all of the views in one
 * pass from its arguments. Each labelled line is built by formatting a string resource with the
 * value and recolouring the value's characters at the end. Tapping the detail link serialises the
 * price data to JSON and opens a web view page, while setPayStatus turns the chosen status code
 * into the displayed label.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.h5.PriceDetailEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.view.impl.dialog.OrderPriceDetailDialog;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailNumViewHolder extends ViewHolder {
    private TextView numView;
    private TextView lotView;
    private TextView timeView;
    private TextView priceView;
    private TextView totalPriceView;
    private TextView payStatusView;
    private TextView allRefundView;

    public OrderDetailNumViewHolder(View parentView) {
        super(parentView);

        initViews();
    }

    private void initViews() {
        numView = ((TextView) findView(R.id.tv_order_detail_num));
        lotView = ((TextView) findView(R.id.tv_order_detail_lot));
        timeView = ((TextView) findView(R.id.tv_order_detail_time));
        priceView = ((TextView) findView(R.id.tv_order_detail_price));
        totalPriceView = ((TextView) findView(R.id.tv_order_detail_total_price));
        payStatusView = ((TextView) findView(R.id.tv_order_detail_pay_status));
        allRefundView = ((TextView) findView(R.id.tv_order_detail_all_refund));
    }

    /**
     * A missing value hides its line rather than blanking the text. The status shown depends on
     * payStatues, orderStatus and the deadline compared with AppDateUtil.getServerTime().
     * deadlineDateTime is read only when payStatues is 1.
     */
    public void bind(boolean showLots, String orderNum, DateTime orderDate, double totalAmount, int adultCount, int childCount, int infantCount, int roomCount, int payStatues, int orderStatus, DateTime deadlineDateTime, int routeType, boolean directPayOrder, List<V13RealtimeCalculatePriceResp.V15PriceDetailsEntity> entityList, List<V13RealtimeCalculatePriceResp.DiscountDetailsEntity> discountList, boolean isSingle, double originalAmount, int productId, int productType) {

        //订单编号
        if (StringUtil.isEmpty(orderNum)) {
            numView.setVisibility(View.GONE);
        } else {
            numView.setVisibility(View.VISIBLE);

            SpannableString spannableOrderNo = new SpannableString(getResources().getString(R.string.journal_order_detail_order_num, orderNum));
            // Colours the last orderNum.length() characters, so the highlight lands on the number
            // only if the resource puts the argument at the end of its text.
            spannableOrderNo.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF878E99)), spannableOrderNo.length() - orderNum.length(), spannableOrderNo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numView.setText(spannableOrderNo);
        }

        //资源批次
        StringBuilder reslotString = new StringBuilder("");


        // The lot line appears only when showLots is true and at least one count is positive. For
        // example, adultCount 2, childCount 1 and the rest 0 give "2成人 1儿童 ", with each part
        // followed by a space.
        if ((!(adultCount > 0 || childCount > 0 || infantCount > 0 || roomCount > 0)) || (!showLots)) {
            lotView.setVisibility(View.GONE);
        } else {
            lotView.setVisibility(View.VISIBLE);


            if (adultCount > 0) {
                reslotString.append(String.valueOf(adultCount)).append("成人").append(" ");
            }

            if (childCount > 0) {
                reslotString.append(String.valueOf(childCount)).append("儿童").append(" ");
            }

            if (infantCount > 0) {
                reslotString.append(String.valueOf(infantCount)).append("婴儿").append(" ");
            }

            if (roomCount > 0) {
                reslotString.append(String.valueOf(roomCount)).append("房间").append(" ");
            }

            SpannableString spannableReslot = new SpannableString(getResources().getString(R.string.journal_order_detail_order_lot, reslotString.toString()));
            spannableReslot.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF878E99)), spannableReslot.length() - reslotString.toString().length(), spannableReslot.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            lotView.setText(spannableReslot);
        }

        //下单时间
        if (orderDate == null) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);

            // Joda-Time pattern: year.month.day with unpadded month and day, then a 24-hour time.
            String orderTimeString = orderDate.toString("yyyy.M.d HH:mm");
            SpannableString spannableOrderTime = new SpannableString(getResources().getString(R.string.journal_order_detail_order_time, orderTimeString));
            spannableOrderTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF878E99)), spannableOrderTime.length() - orderTimeString.length(), spannableOrderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeView.setText(spannableOrderTime);
        }

        //支付金额
        SpannableString spannablePrice;
        spannablePrice = new SpannableString(getResources().getString(R.string.journal_order_detail_price_without_discount, totalAmount));
        // The amount is formatted straight into the resource string, and only the first character
        // of the result is shrunk to 11dp.
        spannablePrice.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(11)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceView.setText(spannablePrice);

        //明细
        if (routeType == 2 && directPayOrder) {
            totalPriceView.setText("明细（含到店付款）");
        } else {
            totalPriceView.setText(getResources().getString(R.string.journal_order_detail_order_detail));
        }
        // The listener captures the bind arguments, and a later bind replaces it with one holding
        // the new values.
        totalPriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PriceDetailEntity entity = new PriceDetailEntity();
                entity.originalAmount = originalAmount;
                entity.payableAmount = totalAmount;
                entity.discountDetails = discountList;
                entity.priceDetails = entityList;
                entity.ProductId = productId;
                entity.ProductMinType = productType;

                // The entity's JSON goes under the "data" key. If put throws, the stack trace is
                // printed and the page still opens with an empty object.
                JSONObject object = new JSONObject();
                try {
                    object.put("data", Parser.toJson(entity));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                // The web view receives openMode 1, a URL built from
                // BradarixApplication.mobileHost plus the ticket price detail path, and the JSON
                // string.
                intent.putExtra("openMode", 1);
                intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.ticketPriceDetail);
                intent.putExtra("data", object.toString());
                getContext().startActivity(intent);
            }
        });

        //设置支付状态
        if (payStatues == 2) {
            if (orderStatus == 1) {
                setPayStatus(3, isSingle);
            } else {
                setPayStatus(orderStatus, isSingle);
            }
        } else if (orderStatus == 1 && payStatues == 1 && deadlineDateTime.getMillis() > AppDateUtil.getServerTime().getMillis()) {
            setPayStatus(1, isSingle);
        } else if (orderStatus != 6 && (payStatues != 1 || deadlineDateTime.getMillis() >= AppDateUtil.getServerTime().getMillis())) {
            setPayStatus(orderStatus, isSingle);
        } else {
            setPayStatus(6, isSingle);
        }
    }

    /**
     * Looks up the code in Enum.OrderStatus and shows its single-product name when isSingle is
     * true, else its package name. Only code 7 makes the full-refund view visible, and the status
     * colour is reapplied on every call.
     */
    private void setPayStatus(int status, boolean isSingle) {
        if (isSingle) {
            payStatusView.setText(com.bradarix.tlx.tools.network.constant.Enum.OrderStatus.getOrderStatusWithValue(status).getSingleProductName());
        } else {
            payStatusView.setText(com.bradarix.tlx.tools.network.constant.Enum.OrderStatus.getOrderStatusWithValue(status).getPackageName());
        }
        if (status == 7) {
            allRefundView.setVisibility(View.VISIBLE);
        } else {
            allRefundView.setVisibility(View.GONE);
        }
        payStatusView.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
    }

    /**
     * Click handler for the total-price view. It opens an OrderPriceDetailDialog built from its
     * type, prices, totalAmount and title fields, shown on fragmentManager with the tag
     * "orderPriceDetail". Other view ids do nothing.
     */
    private class UICallback implements View.OnClickListener {
        private ArrayList<PriceEntity> prices;
        private int type;
        private double totalAmount;
        private String title;
        private FragmentManager fragmentManager;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_order_detail_total_price:
                    OrderPriceDetailDialog.newInstance(type, prices, totalAmount, title).show(fragmentManager, "orderPriceDetail");
                    break;
            }
        }
    }
}
