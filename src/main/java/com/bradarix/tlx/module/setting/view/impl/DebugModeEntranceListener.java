/*
 * Tap handler for a settings item that opens DebugModeActivity from the SettingActivity held in
 * its field, which must be assigned before any tap.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.content.Intent;
import android.view.View;

import com.bradarix.tlx.widget.item.CommonSettingItem;

class DebugModeEntranceListener implements CommonSettingItem.OnSingleTapConfirmListener{

    @Override
    public void onSingleTapConfirmClick(final View v) {
        Intent intent = new Intent(activity, DebugModeActivity.class);
        activity.startActivity(intent);
    }

    SettingActivity activity;


}
