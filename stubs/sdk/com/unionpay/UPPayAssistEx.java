// Stand-in for the UnionPay SDK's UPPayAssistEx: the payment plugin is never installed, so no payment starts.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

    /** Code returned by startPay when the UnionPay plugin is missing. */
    private static final int PLUGIN_NOT_FOUND = -1;

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        return PLUGIN_NOT_FOUND;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
