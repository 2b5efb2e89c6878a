// Stand-in for the UnionPay SDK's UPPayAssistEx: the payment plugin is present, but no payment is
// ever made (a billing stand-in): its pay screen (StandInPayActivity) answers every payment as
// cancelled.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** Code returned by startPay when the plugin is there and the payment has started. */
    private static final int PLUGIN_VALID = 0;
    /** The request code the pay screen is started with; its answer comes to the caller's onActivityResult. */
    private static final int PAY_REQUEST = 10;

    private UPPayAssistEx() {
    }

    /** Starts the plugin's pay screen for the transaction number tn. */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, StandInPayActivity.class);
        intent.putExtra("tn", tn);
        activity.startActivityForResult(intent, PAY_REQUEST);
        return PLUGIN_VALID;
    }

    public static boolean installUPPayPlugin(Context context) {
        return true;
    }
}
