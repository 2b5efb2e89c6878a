/*
 * Shows one ticket row with its number and passenger. Empty parts are hidden. A long press
 * anywhere on the row copies the ticket number to the clipboard and shows a toast naming the
 * ticket type. The constructors inflate the layout once, and setData fills the views and replaces
 * the long-press listener.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toast.BradarixToast;

public class OrderTicketNumberItem extends LinearLayout {

    private TextView tvTicketNum;
    private TextView tvTicketPassenger;

    public OrderTicketNumberItem(Context context) {
        super(context);
        initView();
    }

    public OrderTicketNumberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderTicketNumberItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_ticket_item,this);
        tvTicketNum = (TextView) this.findViewById(R.id.tv_ticket_num);
        tvTicketPassenger = (TextView) this.findViewById(R.id.tv_ticket_passenger);
    }
    /**
     * The values are final because the long-press listener captures them. Each call replaces the
     * listener, so it always uses the latest values.
     */
    public void setData(final String ticketNum, final String passenger, final String ticketName){
        if(StringUtil.isEmpty(ticketNum)){
            tvTicketNum.setVisibility(GONE);
        }else{
            tvTicketNum.setVisibility(VISIBLE);
            tvTicketNum.setText(ticketNum);
        }
        if(StringUtil.isEmpty(passenger)){
            tvTicketPassenger.setVisibility(GONE);
        }else{
            tvTicketPassenger.setVisibility(VISIBLE);
            tvTicketPassenger.setText(passenger);
        }
        // The listener is set on the whole row, even when ticketNum is empty and its text is
        // hidden.
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtil.copy(ticketNum);
                BradarixToast.toastMsg("已复制"+ticketName);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }


}
