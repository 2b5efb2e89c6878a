/*
 * Shows an order's contact details in a table, plus one row widget per passenger. The constructor
 * looks up the four contact TextViews and empties the passenger container. bind then hides each
 * contact row whose value is empty and appends one passenger item per list entry. The casts to
 * TableRow and TableLayout rely on each TextView sitting in a table row inside the contact table.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.widget.item.OrderDetailPassengerItem;

import java.util.List;

public class OrderDetailPassengerViewHolder extends ViewHolder {
    private TextView linkerName, linkerPhone, linkerEmail, linkerAddress;
    private LinearLayout passengerContainer;


    public OrderDetailPassengerViewHolder(View parentView) {
        super(parentView);

        linkerName = ((TextView) findView(R.id.tv_order_detail_linker_right));
        linkerPhone = ((TextView) findView(R.id.tv_order_detail_linker_phone));
        linkerEmail = ((TextView) findView(R.id.tv_order_detail_linker_email));
        linkerAddress = ((TextView) findView(R.id.tv_order_detail_linker_address));

        passengerContainer = ((LinearLayout) findView(R.id.ll_passenger_container));
        passengerContainer.removeAllViews();
    }


    public void bind(String orderNum, String linkName, String linkPhone, String linkEmail, String linkAddress, List<OrderPassengerEntity> passengerList, int packageType) {

        // The whole table hides only when name, phone and email are all empty. A non-empty address
        // alone does not keep it shown, even though its row is set below.
        if (StringUtil.isEmpty(linkName) && StringUtil.isEmpty(linkPhone) && StringUtil.isEmpty(linkEmail)) {
            ((TableLayout) linkerName.getParent().getParent()).setVisibility(View.GONE);
        } else {
            ((TableLayout) linkerName.getParent().getParent()).setVisibility(View.VISIBLE);
        }

        if (StringUtil.isEmpty(linkName)) {
            ((TableRow) linkerName.getParent()).setVisibility(View.GONE);
        } else {
            ((TableRow) linkerName.getParent()).setVisibility(View.VISIBLE);
            linkerName.setText(linkName);
        }

        if (StringUtil.isEmpty(linkPhone)) {
            ((TableRow) linkerPhone.getParent()).setVisibility(View.GONE);
        } else {
            ((TableRow) linkerPhone.getParent()).setVisibility(View.VISIBLE);
            linkerPhone.setText(linkPhone);
        }


        if (StringUtil.isEmpty(linkEmail)) {
            ((TableRow) linkerEmail.getParent()).setVisibility(View.GONE);
        } else {
            ((TableRow) linkerEmail.getParent()).setVisibility(View.VISIBLE);
            linkerEmail.setText(linkEmail);
        }

        if (StringUtil.isEmpty(linkAddress)) {
            ((TableRow) linkerAddress.getParent()).setVisibility(View.GONE);
        } else {
            ((TableRow) linkerAddress.getParent()).setVisibility(View.VISIBLE);
            linkerAddress.setText(linkAddress);
        }

        if (ListUtil.isEmpty(passengerList)) {
            passengerContainer.setVisibility(View.GONE);
        } else {

            // i is 1-based, so the divider flag palSize != i is false only for the last passenger.
            int palSize = passengerList.size();
            int i = 0;
            for (OrderPassengerEntity orderPassengerEntity : passengerList) {
                i++;
                OrderDetailPassengerItem passengerItem = new OrderDetailPassengerItem(getContext());
                // A name that is blank after trimming shows "待完善". packageType 2 sets the fourth
                // flag, and child or infant passenger types set the next one. The birth value is
                // dateOfBirth when nonzero, else birthday; for example, 0 and 5 give 5.
                passengerItem.setData(orderNum, StringUtil.isEmpty(orderPassengerEntity.passengerName.trim()) ? "待完善" : orderPassengerEntity.passengerName, orderPassengerEntity.certNo, packageType == 2, orderPassengerEntity.certType, orderPassengerEntity.passengerType == com.bradarix.tlx.tools.network.constant.Enum.PassengerType.CHD.getValue() || orderPassengerEntity.passengerType == com.bradarix.tlx.tools.network.constant.Enum.PassengerType.INF.getValue(), palSize != i, orderPassengerEntity.dateOfBirth == 0l ? orderPassengerEntity.birthday == 0l ? 0l : orderPassengerEntity.birthday : orderPassengerEntity.dateOfBirth);
                // Items are appended only while the container holds fewer children than the list,
                // so a second bind on a filled container adds none.
                if (passengerContainer.getChildCount() < passengerList.size()) {
                    passengerContainer.addView(passengerItem);
                }
            }
        }
    }

}
