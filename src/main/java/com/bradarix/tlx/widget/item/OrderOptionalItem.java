/*
 * Shows one optional add-on of an order. setData sets the title and adds one OrderResourceInfoItem
 * key/value row to an inner container for each map entry. It picks a ticket label by option type
 * and keeps only tickets that have a number. Clicking the label opens OrderTicketNumberDialog with
 * those tickets. A detail view is shown or hidden by the fillInChange flag.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.dialog.OrderTicketNumberDialog;

import java.util.ArrayList;
import java.util.Map;

public class OrderOptionalItem extends LinearLayout{
    private TextView tvOptionTitle;
    private View mDivider;
    private LinearLayout llOptionalInfo;
    private TextView tvTicketNum;
    private TextView tvOptionDetail;

    public OrderOptionalItem(Context context) {
        this(context, null);
    }

    public OrderOptionalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderOptionalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_optional_item,this);
        tvOptionTitle = (TextView) this.findViewById(R.id.tv_optional_title);
        mDivider = this.findViewById(R.id.view_optional_divider);
        llOptionalInfo = (LinearLayout) this.findViewById(R.id.ll_optional_info);
        tvTicketNum = (TextView) this.findViewById(R.id.tv_ticket_num);
        tvOptionDetail = (TextView) this.findViewById(R.id.tv_optional_detail);
    }

    /**
     * The ticket label's text is chosen before the ticket list is checked, because the click
     * handler sends that text to the dialog.
     */
    public void setData(String optionTitle, Map<String,String> optionInfo,boolean divide,int optionType,
                        final ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers, int fillInChange, final FragmentManager fragmentManager){
        // An empty title clears the text, so a title from an earlier call is not left behind.
        if(StringUtil.isEmpty(optionTitle)){
            tvOptionTitle.setText("");
        }else{
            tvOptionTitle.setText(optionTitle);
        }

        // Rows are added only when the map has more entries than the container already holds.
        // Existing rows are never removed or updated. For example, with 2 rows present and a
        // 3-entry map, all 3 entries are appended, giving 5 rows. A second call with the same map
        // adds nothing.
        if(llOptionalInfo.getChildCount()<MapUtil.size(optionInfo)){
            llOptionalInfo.setVisibility(VISIBLE);
            for(Map.Entry entry : optionInfo.entrySet()){
                OrderResourceInfoItem item = new OrderResourceInfoItem(getContext());
                item.setData((String)entry.getKey(),(String)entry.getValue());
                llOptionalInfo.addView(item);
            }
        }
        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        mDivider.setVisibility(divide?VISIBLE:INVISIBLE);
        // Type 4 and type 6001 each have their own label. Every other value falls back to the
        // third label.
        if(optionType==4){
            tvTicketNum.setText("保单号");
        }else if(optionType==6001){
            tvTicketNum.setText("优惠券号");
        }else{
            tvTicketNum.setText("商品券号");
        }
        // The filtered list is null when the input is null or empty. It can also be an empty list
        // when no entry has a number. Both cases hide the label.
        final ArrayList<V15QueryOrderDetailResp.TicketNumber> checkedTicketNumbers = checkTicketNumberValidate(ticketNumbers);
        if(ListUtil.isEmpty(checkedTicketNumbers)){
            tvTicketNum.setVisibility(GONE);
        }else{
            tvTicketNum.setVisibility(VISIBLE);
            tvTicketNum.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderTicketNumberDialog.newInstance(checkedTicketNumbers,tvTicketNum.getText().toString())
                            .show(fragmentManager, "ticket_num");
                }
            });
        }
        // Only a fillInChange of 0 hides the detail view; any other value shows it.
        tvOptionDetail.setVisibility(fillInChange==0?GONE:VISIBLE);

    }

    /**
     * Returns null for a null or empty input. Otherwise it returns a new list, in the original
     * order, holding only entries whose ticketNumber is non-empty. The input list is not changed.
     */
    private ArrayList<V15QueryOrderDetailResp.TicketNumber> checkTicketNumberValidate(ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers){
        ArrayList<V15QueryOrderDetailResp.TicketNumber> newTicketNumbers = null;
        if(!ListUtil.isEmpty(ticketNumbers)){
            newTicketNumbers = new ArrayList<>();
            for(V15QueryOrderDetailResp.TicketNumber ticketNumber:ticketNumbers){
                if(!StringUtil.isEmpty(ticketNumber.ticketNumber))
                    newTicketNumbers.add(ticketNumber);
            }
        }
        return newTicketNumbers;
    }

}
