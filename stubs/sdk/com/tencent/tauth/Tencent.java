// Stand-in for the Tencent QQ SDK's Tencent: a plain QQ. Login starts the stand-in QQ sign-in
// screen (QQLoginActivity) for a result, and the app hands that result back through
// onActivityResultData, as with QQ itself; a share of a link with a title and target is sent,
// anything else fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The request code of the sign-in screen's result (this stand-in's own number). */
    static final int REQUEST_LOGIN = 3101;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        activity.startActivityForResult(new Intent(activity, QQLoginActivity.class), REQUEST_LOGIN);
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

    /**
     * Hands a sign-in result to the listener: {"openid", "access_token"} on success, else a cancel.
     * Other results are not QQ's.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("openid", data.getStringExtra("openid"));
            answer.put("access_token", data.getStringExtra("access_token"));
            listener.onComplete(answer);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
