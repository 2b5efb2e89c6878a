/*
 * Row holder for the select-passenger alert; it looks up no views and binds no data.
 */
package com.bradarix.tlx.module.passenger.view.impl.viewholder;

import android.view.View;

import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class SelectPassengerAlertViewHolder extends ViewHolder {

    public SelectPassengerAlertViewHolder(View itemView) {
        super(itemView);
    }
}
