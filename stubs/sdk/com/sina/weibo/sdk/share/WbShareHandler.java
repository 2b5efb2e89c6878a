// Stand-in for the Weibo SDK's WbShareHandler: a plain Weibo client that posts a share with text.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Like the Weibo client, it answers a share by starting the sharing activity again with the result
 * in the Intent (the activity receives it in onNewIntent and hands it to doResultIntent).
 */
public class WbShareHandler {

    /** The extra of the answer Intent (this stand-in's own name): 0 sent, 1 cancelled, 2 failed. */
    private static final String EXTRA_RESULT = "stub_wb_share_result";

    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Registers the app with the Weibo client. */
    public boolean registerApp() {
        return true;
    }

    /** Posts the message: sent when it has text, failed otherwise. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        boolean hasText = message.textObject != null && message.textObject.text != null && !message.textObject.text.isEmpty();
        Intent answer = new Intent(activity, activity.getClass());
        answer.putExtra(EXTRA_RESULT, hasText ? 0 : 2);
        activity.startActivity(answer);
    }

    /** Reads a share answer from the Intent; an Intent without one counts as cancelled. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        switch (intent.getIntExtra(EXTRA_RESULT, 1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 2:
                callback.onWbShareFail();
                break;
            default:
                callback.onWbShareCancel();
                break;
        }
    }
}
