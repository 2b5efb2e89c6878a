/*
 * A row in an order's passenger list that shows a passenger's name, document type and document
 * number, plus a separator line whose visibility the adapter sets. Each text setter writes an
 * empty string for empty input, so a reused row never keeps the previous passenger's text.
 */
package com.bradarix.tlx.view.routine.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

/**
 * Filename: com.bradarix.tlx.view.routine.viewholder.OrderDetailPassengerItemViewHolder<br/>
 * Function:订单联系人列表(PassengerAdapter的ViewHolder对象)
 */
public class OrderDetailPassengerItemViewHolder extends ViewHolder {

    public static final IGenerator<OrderDetailPassengerItemViewHolder> GENERATOR = new LayoutGenerator<>(
            OrderDetailPassengerItemViewHolder.class, R.layout.order_detail_passenger_item_viewholder);
    /**
     * Separator under the row. PassengerAdapter makes it INVISIBLE on the last row, so the space
     * stays but no line shows.
     */
    private View blankLine;
    private TextView tvContactsPassportNo;
    private TextView tvContactsRight;
    private TextView tvContactsPassportName;

    public OrderDetailPassengerItemViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        blankLine = findViewById(R.id.blank_line);
        // The passenger name goes into the view with id tv_contacts and is set through
        // setPassengerRight.
        tvContactsRight = (TextView) findViewById(R.id.tv_contacts);
        tvContactsPassportName = (TextView) findViewById(R.id.tv_passport_name);
        tvContactsPassportNo = (TextView) findViewById(R.id.tv_passport_no);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as passed by the caller.
     */
    public void setBlankLineVisibility(int visibility) {
        blankLine.setVisibility(visibility);
    }

    public void setPassengerPassportName(String passportName) {
        if (StringUtil.isEmpty(passportName)) {
            tvContactsPassportName.setText("");
        } else {
            tvContactsPassportName.setText(passportName);
        }
    }

    public void setPassengerPassportNo(String passportNo) {
        if (StringUtil.isEmpty(passportNo)) {
            tvContactsPassportNo.setText("");
        } else {
            tvContactsPassportNo.setText(passportNo);
        }
    }

    public void setPassengerRight(String passengerRight) {
        if (StringUtil.isEmpty(passengerRight)) {
            tvContactsRight.setText("");
        } else {
            tvContactsRight.setText(passengerRight);
        }
    }
}
