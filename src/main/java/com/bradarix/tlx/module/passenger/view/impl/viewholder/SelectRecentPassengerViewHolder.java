/*
 * Binds one selectable recent-passenger row: name, card number, an optional top divider and a
 * check box with a listener the caller supplies. setChecked changes only the box state. Android
 * fires whichever listener is attached at that moment, so calling it after bind reaches the new
 * listener, and calling it before bind reaches the listener left by an earlier bind.
 */
package com.bradarix.tlx.module.passenger.view.impl.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class SelectRecentPassengerViewHolder extends ViewHolder {
    private View viewTop;
    private TextView cnName;
    private TextView cardNo;
    private CheckBox selectCheckBox;

    public SelectRecentPassengerViewHolder(View itemView) {
        super(itemView);
        viewTop = findView(R.id.view_top);
        cnName = (TextView) findView(R.id.tv_cn_name);
        cardNo = (TextView) findView(R.id.tv_card_no);
        selectCheckBox = (CheckBox) findView(R.id.cb_select);
    }

    public void bind(String cnName,
                     boolean showDivider,
                     String cardNo,
                     CompoundButton.OnCheckedChangeListener listener) {

        this.cnName.setText(cnName);
        // When showDivider is true, view_top is shown; when false, it is removed from the layout
        // with GONE.
        this.viewTop.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        this.cardNo.setText(cardNo);
        selectCheckBox.setOnCheckedChangeListener(listener);
    }

    public void setChecked(boolean value){
        selectCheckBox.setChecked(value);
    }
}
