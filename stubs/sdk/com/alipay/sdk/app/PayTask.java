// Stand-in for the Alipay SDK's PayTask: never pays; every payment ends as cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns the result string of a payment the user cancelled (status 6001). */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={Alipay is not available};result={}";
    }
}
