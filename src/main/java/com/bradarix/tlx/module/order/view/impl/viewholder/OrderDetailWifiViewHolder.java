/*
 * Fills one order-detail card for a rented device with its name, an optional subtitle, the rental
 * dates, the rental lot, the pickup and return addresses, and a ticket-number row. The constructor
 * looks up the views once, and bind then writes the given values into them. bind hides each row
 * whose value is null or empty. It also attaches up to two click handlers: one opens
 * ProductDetailActivity for the product, and the other shows an OrderTicketNumberDialog through
 * the caller's FragmentManager.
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

public class OrderDetailWifiViewHolder extends ViewHolder {
    private TextView wifiNameView;
    private TextView wifiSubView;
    private TextView rentTimeView;
    private TextView rentLotView;
    private TextView pickupAddView;
    private TextView returnAddView;
    private TextView ticketNumView;

    public OrderDetailWifiViewHolder(View itemView) {
        super(itemView);
        wifiNameView= (TextView) findView(R.id.tv_wifi_name);
        wifiSubView= (TextView) findView(R.id.tv_wifi_sub);
        rentTimeView= (TextView) findView(R.id.tv_order_detail_wifi_rent_time);
        rentLotView= (TextView) findView(R.id.tv_order_detail_wifi_rent_lot);
        pickupAddView= (TextView) findView(R.id.tv_order_detail_wifi_pickup_add);
        returnAddView= (TextView) findView(R.id.tv_order_detail_wifi_return_add);
        ticketNumView= (TextView) findView(R.id.tv_ticket_num);
    }

    public void bind(final int productId,String name, String sub, DateTime startTime,DateTime endTime,String rentLot,String pickAdd,String returnAdd, final ArrayList<V15QueryOrderDetailResp.TicketNumber > tickets,final FragmentManager fragmentManager){
        // A productId of 0 leaves the card with no product click handler; any other id is passed
        // to the activity under the key "productid". The clickable view is the name view's
        // grandparent, so that grandparent must be a LinearLayout or the cast throws
        // ClassCastException.
        if (0 != productId){
            ((LinearLayout)wifiNameView.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    getContext().startActivity(intent);
                }
            });
        }
        wifiNameView.setText(name);
        // An empty or null subtitle removes the view from layout (GONE), and a non-empty one makes
        // it visible again.
        if (StringUtil.isEmpty(sub)){
            wifiSubView.setVisibility(View.GONE);
        }else{
            wifiSubView.setVisibility(View.VISIBLE);
            wifiSubView.setText(sub);
        }

        // The date row needs both dates; if either one is null, the parent LinearLayout of the row
        // is hidden instead.
        if (startTime != null & endTime!=null){
            StringBuilder builder=new StringBuilder("");
            // The day count is the end value minus the start value, each from DateUtil.toDays.
            // Only a difference of exactly zero gives a single date; any other difference gives
            // "start - end". The pattern yyyy.M.d prints the month and day without zero padding.
            double days= DateUtil.toDays(endTime.getMillis())- DateUtil.toDays(startTime.getMillis());
            if (days==0){
                builder.append(startTime.toString("yyyy.M.d"));
                rentTimeView.setText(builder);
            }else{
                builder.append(startTime.toString("yyyy.M.d")).append(" - ").append(endTime.toString("yyyy.M.d"));
                rentTimeView.setText(builder);
            }
        }else{
            ((LinearLayout)rentTimeView.getParent()).setVisibility(View.GONE);
        }
        // The lot, pickup and return rows each hide their parent LinearLayout when
        // StringUtil.isEmpty reports the value as empty; otherwise only the text is set.
        if (StringUtil.isEmpty(rentLot)){
            ((LinearLayout)rentLotView.getParent()).setVisibility(View.GONE);
        }else{
            rentLotView.setText(rentLot);
        }
        if (StringUtil.isEmpty(pickAdd)){
            ((LinearLayout)pickupAddView.getParent()).setVisibility(View.GONE);
        }else{
            pickupAddView.setText(pickAdd);
        }
        if (StringUtil.isEmpty(returnAdd)){
            ((LinearLayout)returnAddView.getParent()).setVisibility(View.GONE);
        }else{
            returnAddView.setText(returnAdd);
        }
        // The ticket row is the FrameLayout that holds ticketNumView. A null or empty list, as
        // ListUtil.isEmpty reports it, hides the whole row.
        if (ListUtil.isEmpty(tickets)){
            ((FrameLayout)ticketNumView.getParent()).setVisibility(View.GONE);
        }else{
            ((FrameLayout)ticketNumView.getParent()).setVisibility(View.VISIBLE);
            ((FrameLayout)ticketNumView.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the ticket list and the text ticketNumView shows at the
                    // moment of the click, not at bind time. It is shown under the tag
                    // "ticket_num".
                    OrderTicketNumberDialog.newInstance(tickets,ticketNumView.getText().toString()).show(fragmentManager,"ticket_num");
                }
            });
        }
    }
}
