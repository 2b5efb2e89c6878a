// Stand-in for the Tencent QQ SDK's Tencent: login ends as cancelled; a share of a link with a title and target is sent, anything else fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** Answers at once: a link share needs its title and target URL. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (isEmpty(params.getString("title")) || isEmpty(params.getString("targetUrl"))) {
            UiError error = new UiError();
            error.errorMessage = "title and targetUrl are required";
            listener.onError(error);
        } else {
            listener.onComplete(new JSONObject());
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** There is never a QQ result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
