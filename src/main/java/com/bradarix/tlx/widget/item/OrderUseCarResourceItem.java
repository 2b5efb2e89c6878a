/*
 * Shows one car-use entry of an order: use date, amount, flight number, pick-up and drop-off
 * addresses, a divider and a confirmation-number area. Each missing value hides the parent line
 * that holds its label. Clicking the confirmation area opens OrderTicketNumberDialog with the
 * ticket list as passed in, without filtering. The constructors chain to the three-argument form,
 * which inflates the layout and caches the views for setData.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.dialog.OrderTicketNumberDialog;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class OrderUseCarResourceItem extends LinearLayout {
    private TextView tvUseTime;
    private TextView tvAmount;
    private TextView tvFlightNo;
    private TextView tvOnCarAddress;
    private TextView tvDownCarAddress;
    private View mViewDivider;
    private TextView tvConfirmNum;

    public OrderUseCarResourceItem(Context context) {
        this(context,null);
    }
    public OrderUseCarResourceItem(Context context, AttributeSet attrs) {
        this(context, attrs,0 );
    }

    public OrderUseCarResourceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_traffic_resource_item,this);
        tvUseTime = (TextView) findViewById(R.id.tv_order_detail_use_car_time);
        tvAmount = (TextView) findViewById(R.id.tv_order_detail_use_car_amount);
        tvFlightNo = (TextView) findViewById(R.id.tv_order_detail_use_car_flight_no);
        tvOnCarAddress = (TextView) findViewById(R.id.tv_order_detail_use_car_on_address);
        tvDownCarAddress = (TextView) findViewById(R.id.tv_order_detail_use_car_down_address);
        mViewDivider = findViewById(R.id.view_divider);
        tvConfirmNum = (TextView) findViewById(R.id.tv_ticket_num);
    }

    /**
     * The lines are only ever hidden, never made visible again. A row reused with fuller data
     * keeps lines hidden by an earlier call.
     */
    public void setData(DateTime useDate, String amount, String flightNo, String onCarAddress, String downCarAddress,
                        boolean showDivide,final ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers,
                        final FragmentManager fragmentManager){
        // A null date hides the whole parent line. The pattern "yyyy.M.d" prints month and day
        // without zero padding, separated by dots.
        if(useDate==null){
            ((LinearLayout)tvUseTime.getParent()).setVisibility(GONE);
        }else{
            tvUseTime.setText(useDate.toString("yyyy.M.d"));
        }
        if(StringUtil.isEmpty(amount))
            ((LinearLayout)tvAmount.getParent()).setVisibility(GONE);
        else
            tvAmount.setText(amount);
        if(StringUtil.isEmpty(flightNo))
            ((LinearLayout)tvFlightNo.getParent()).setVisibility(GONE);
        else
            tvFlightNo.setText(flightNo);
        // trim() runs before the empty check, so whitespace-only addresses are hidden. A null
        // address throws a NullPointerException here. The drop-off address below follows the same
        // rule.
        if(StringUtil.isEmpty(onCarAddress.trim()))
            ((LinearLayout)tvOnCarAddress.getParent()).setVisibility(GONE);
        else
            tvOnCarAddress.setText(onCarAddress);
        if(StringUtil.isEmpty(downCarAddress.trim()))
            ((LinearLayout)tvDownCarAddress.getParent()).setVisibility(GONE);
        else
            tvDownCarAddress.setText(downCarAddress);
        // INVISIBLE rather than GONE keeps the divider's space when it is not shown.
        mViewDivider.setVisibility(showDivide?VISIBLE:INVISIBLE);
        // Unlike OrderOptionalItem, entries without a ticket number are not filtered out. The cast
        // requires the label's parent to be a FrameLayout.
        if(ListUtil.isEmpty(ticketNumbers)){
            ((FrameLayout)tvConfirmNum.getParent()).setVisibility(GONE);
        }else{
            ((FrameLayout)tvConfirmNum.getParent()).setVisibility(VISIBLE);
            ((FrameLayout)tvConfirmNum.getParent()).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label's current text is read when the click happens and passed to the
                    // dialog along with the captured list.
                    OrderTicketNumberDialog.newInstance(ticketNumbers,tvConfirmNum.getText().toString())
                            .show(fragmentManager,"ticket_num");
                }
            });
        }
    }
}
