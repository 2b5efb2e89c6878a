/*
 * Fills one product row of the order detail screen for non-flight orders such as tickets and
 * hotels. The constructor looks up the row's text views once, and bind writes the name, spec, date
 * range, quantity, ticket numbers and pickup place into them. An optional row is hidden with GONE
 * when its value is empty or null. The row is found by casting a text view's parent, or the
 * grandparent for the name, to the layout type the XML must use. Tapping the name area opens the
 * product page, and tapping the ticket row opens a dialog through the caller's FragmentManager.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.dialog.OrderTicketNumberDialog;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 用于构建订单详情界面上门票、酒店等非机票订单的商品图标下方的item
 */

public class OrderDetailDefaultViewHolder extends ViewHolder {
    private TextView nameText; //订单详情酒店与门票item的商品名称
    private TextView subText; //订单详情门票item的商品规格
    private TextView timeText; //入住时间
    /**
     * Quantity value. Its parent LinearLayout is the row that is hidden when the quantity is
     * empty.
     */
    private TextView amountText;
    private TextView ticketNumText;
    /**
     * Label of the date row. bind rewrites it only when productType is 8; otherwise the layout's
     * own text stays.
     */
    private TextView useDateText;
    private TextView pickupLocationText;

    public OrderDetailDefaultViewHolder(View root) {
        super(root);

        nameText = (TextView) findView(R.id.tv_default_name);
        subText = (TextView) findView(R.id.tv_default_sub);
        timeText = (TextView) findView(R.id.tv_order_detail_default_time);
        amountText = (TextView) findView(R.id.tv_order_detail_default_amount);
        ticketNumText = (TextView) findView(R.id.tv_ticket_num);
        useDateText = (TextView) findView(R.id.tv_use_date);
        pickupLocationText = (TextView) findView(R.id.tv_pickup_location);
    }

    /**
     * A productId of 0 sets no click listener on the name area, so that area then opens nothing.
     */
    public void bind(final int productId, String productTitle, String productSubTitle, DateTime startTime, DateTime endTime, String quantity, int tickType, final ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers, int productType, String pickupLocation, final FragmentManager fragmentManager) {

        //商品名称
        if (productId != 0)
            ((LinearLayout) nameText.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product page with the id under the "productid" extra key.
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    getContext().startActivity(intent);
                }
            });

        nameText.setText(productTitle);
        //商品子标题，规格
        if (StringUtil.isEmpty(productSubTitle))
            subText.setVisibility(View.GONE);
        else {
            subText.setVisibility(View.VISIBLE);
            subText.setText(productSubTitle);
        }
        //用车日期
        if (productType == 8)
            useDateText.setText("出行日期");
        //入住时间
        if (startTime != null && endTime != null) {
            StringBuilder temp = new StringBuilder("");

            // Compares whole days from DateUtil.toDays. A range within one day shows a single
            // yyyy.M.d date, and a longer range shows "start - end". Month and day are not zero
            // padded.
            if (DateUtil.toDays(endTime.getMillis()) - DateUtil.toDays(startTime.getMillis()) == 0)
                timeText.setText(temp.append(startTime.toString("yyyy.M.d")));
            else
                timeText.setText(temp.append(startTime.toString("yyyy.M.d")).append(" - ").append(endTime.toString("yyyy.M.d")));
        } else
            ((LinearLayout) timeText.getParent()).setVisibility(View.GONE);

        //订单数量
        if (StringUtil.isEmpty(quantity))
            ((LinearLayout) amountText.getParent()).setVisibility(View.GONE);
        else if (!StringUtil.isEmpty(quantity))
            amountText.setText(quantity);

        //订单号
        if (ListUtil.isEmpty(ticketNumbers)) {
            ((FrameLayout) ticketNumText.getParent()).setVisibility(View.GONE);
        } else {
            ((FrameLayout) ticketNumText.getParent()).setVisibility(View.VISIBLE);
            // A tickType of 6001 swaps the label to the coupon-number wording. That label text is
            // passed to the dialog on tap.
            if (tickType == 6001)
                ticketNumText.setText("优惠券号");
            ((FrameLayout) ticketNumText.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the full list and the label's current text, so the same list
                    // appears under either wording. The "ticket_num" tag names the fragment in the
                    // manager.
                    OrderTicketNumberDialog.newInstance(ticketNumbers, ticketNumText.getText().toString()).show(fragmentManager, "ticket_num");
                }
            });
        }
        //收取门票地址
        if (StringUtil.isEmpty(pickupLocation)) {
            ((LinearLayout) pickupLocationText.getParent()).setVisibility(View.GONE);
        } else {
            ((LinearLayout) pickupLocationText.getParent()).setVisibility(View.VISIBLE);
            pickupLocationText.setText(pickupLocation);
        }
    }
}
