// Stand-in for the Weibo SDK's SsoHandler (obfuscated names): the Weibo client is never there, so a login ends as cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity) {
    }

    /** Starts a login: answers cancelled at once. */
    public void a(WbAuthListener listener) {
        listener.a();
    }

    /** Hands on an activity result: there is never one from Weibo. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
