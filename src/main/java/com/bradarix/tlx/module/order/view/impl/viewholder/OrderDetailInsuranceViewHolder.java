/*
 * Fills the insurance row of an order detail: name, spec, coverage dates, passenger range, flight
 * numbers and ticket numbers. An optional row is hidden when its value is null or empty. A
 * non-zero productId makes the name area open the product page, and the ticket row opens a dialog
 * listing the numbers.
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
 * 保险订单item
 */

public class OrderDetailInsuranceViewHolder extends ViewHolder {
    private TextView nameText;
    private TextView subText;
    private TextView timeText;
    private TextView amountText;
    /**
     * Shows flightNos exactly as given. Its parent row is hidden when that string is empty.
     */
    private TextView flightNoText;
    private TextView ticketNumText;

    public OrderDetailInsuranceViewHolder(View root) {
        super(root);

        nameText = (TextView) findView(R.id.tv_insurance_name);
        subText = (TextView) findView(R.id.tv_insurance_sub);
        timeText = (TextView) findView(R.id.tv_order_detail_insurance_time);
        amountText = (TextView) findView(R.id.tv_order_detail_insurance_amount);
        flightNoText = (TextView) findView(R.id.tv_order_detail_insurance_flight_no);
        ticketNumText = (TextView) findView(R.id.tv_ticket_num);
    }

    /**
     * The subtitle and ticket rows are set to VISIBLE or GONE on each call. The date,
     * passenger-range and flight-number rows are only ever set to GONE here.
     */
    public void bind(final int productId, String productName, String productSub, DateTime startTime, DateTime endTime, String paxRange, String flightNos, final ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers, final FragmentManager fragmentManager) {
        //商品名称
        if (productId != 0)
            ((LinearLayout) nameText.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same "productid" extra key as the default product row.
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    getContext().startActivity(intent);
                }
            });

        nameText.setText(productName);
        //商品子标题，规格
        if (StringUtil.isEmpty(productSub)) subText.setVisibility(View.GONE);
        else {
            subText.setVisibility(View.VISIBLE);
            subText.setText(productSub);
        }
        //保险时间
        if (startTime != null && endTime != null) {
            StringBuilder temp = new StringBuilder("");

            // A range within one day shows one yyyy.M.d date; otherwise it shows "start - end".
            if (DateUtil.toDays(endTime.getMillis()) == DateUtil.toDays(startTime.getMillis()))
                timeText.setText(temp.append(startTime.toString("yyyy.M.d")));
            else
                timeText.setText(temp.append(startTime.toString("yyyy.M.d")).append(" - ").append(endTime.toString("yyyy.M.d")));
        } else
            ((LinearLayout) timeText.getParent()).setVisibility(View.GONE);
        //paxRange
        if (StringUtil.isEmpty(paxRange))
            ((LinearLayout) amountText.getParent()).setVisibility(View.GONE);
        else amountText.setText(paxRange);

        if (StringUtil.isEmpty(flightNos)) {
            ((LinearLayout) flightNoText.getParent()).setVisibility(View.GONE);
        } else flightNoText.setText(flightNos);

        // An empty or null list hides the row. Otherwise the row is shown and becomes tappable,
        // keeping the label from the layout.
        if (ListUtil.isEmpty(ticketNumbers)) {
            ((FrameLayout) ticketNumText.getParent()).setVisibility(View.GONE);
        } else {
            ((FrameLayout) ticketNumText.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout) ticketNumText.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the list and the label's current text to the dialog, tagged
                    // "ticket_num".
                    OrderTicketNumberDialog.newInstance(ticketNumbers, ticketNumText.getText().toString()).show(fragmentManager, "ticket_num");
                }
            });
        }
    }
}
