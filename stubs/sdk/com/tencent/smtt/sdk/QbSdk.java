// Stand-in for the X5 WebView SDK's QbSdk: there is no X5 core to load; the system WebView is always used.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    /** Told about the X5 set-up; the app passes none. */
    public interface PreInitCallback {
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
    }
}
