// Stand-in for the Weibo SDK's WbShareHandler (obfuscated names): the Weibo client is never there, so nothing is shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    /** Registers the app with the Weibo client: there is none. */
    public boolean a() {
        return false;
    }

    /** Sends a share to the Weibo client: there is none, so nothing happens. */
    public void a(WeiboMultiMessage message, boolean clientOnly) {
    }

    /** Reads a share result from an intent: any result counts as cancelled. */
    public void a(Intent intent, WbShareCallback callback) {
        callback.b();
    }
}
