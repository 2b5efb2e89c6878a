/*
 * A list item that shows an order's contact name, phone and email. Each setter hides the row for
 * its value when the string is empty, and otherwise shows the row and writes the text, so rows for
 * missing details take no space.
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
 * Filename: OrderDetailContactsViewHolder.java<br/>
 * Function: 订单详情 联系人 ViewHolder
 */
public class OrderDetailContactsViewHolder extends ViewHolder {

    /**
     * Generator used to inflate this holder from its layout.
     */
    public static final IGenerator<OrderDetailContactsViewHolder> GENERATOR = new LayoutGenerator<>(
            OrderDetailContactsViewHolder.class, R.layout.order_detail_content_viewholder_layout
    );
    private TextView tvContacts;
    private TextView tvContactsPhone;
    private TextView tvContactsEmail;
    private View viewContacts;
    private View viewPhone;
    private View viewEmail;

    public OrderDetailContactsViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Looks up the three text fields and the three row containers once; the setters only toggle
     * and fill these stored references.
     */
    private void initView() {
        tvContacts = (TextView) findViewById(R.id.tv_contacts);
        tvContactsPhone = (TextView) findViewById(R.id.tv_contacts_phone);
        tvContactsEmail = (TextView) findViewById(R.id.tv_contacts_email);
        viewContacts = findViewById(R.id.view_contacts);
        // viewPhone and viewEmail come from the view_passport_name and view_passport_no ids, so
        // the phone and email setters hide and show whatever these ids refer to in this layout.
        viewPhone = findViewById(R.id.view_passport_name);
        viewEmail = findViewById(R.id.view_passport_no);
    }

    public void setContactsEmail(String email) {
        if (StringUtil.isEmpty(email)) {
            // GONE rather than INVISIBLE, so the row takes no space. Earlier text is not cleared;
            // it stays hidden until a non-empty email is set again.
            viewEmail.setVisibility(View.GONE);
        } else {
            viewEmail.setVisibility(View.VISIBLE);
            tvContactsEmail.setText(email);
        }
    }

    public void setContactsPhone(String contactsPhone) {
        if (StringUtil.isEmpty(contactsPhone)) {
            viewPhone.setVisibility(View.GONE);
        } else {
            viewPhone.setVisibility(View.VISIBLE);
            tvContactsPhone.setText(contactsPhone);
        }
    }

    /**
     * Controls the contact-name row, in the same hide-on-empty way as the other setters.
     */
    public void setContactsRight(String contactsName) {
        if (StringUtil.isEmpty(contactsName)) {
            viewContacts.setVisibility(View.GONE);
        } else {
            viewContacts.setVisibility(View.VISIBLE);
            tvContacts.setText(contactsName);
        }
    }
}
