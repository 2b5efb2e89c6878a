/*
 * Assigns the activity's two view fields from their layout IDs on bind and clears them on unbind;
 * findRequiredView fails when an ID is absent, and its message names the field.
 */
package com.bradarix.tlx.view.purchase;

import android.view.View;

import butterknife.ButterKnife;

import com.bradarix.tlx.R;

public class SelectRecentPassengerActivity$$ViewBinder<T extends SelectRecentPassengerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rvPassenger = finder.castView((View) finder.findRequiredView(source, R.id.rv, "field 'rvPassenger'"), R.id.rv, "field 'rvPassenger'");
        target.btnBottom = finder.castView((View) finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom'"), R.id.btn_bottom, "field 'btnBottom'");
    }

    @Override
    public void unbind(T target) {
        target.rvPassenger = null;
        target.btnBottom = null;
    }
}
