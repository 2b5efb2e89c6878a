// Stand-in for the Tencent QQ SDK's Tencent: a plain QQ. Login starts the stand-in QQ sign-in
// screen (QQLoginActivity) for a result, and the app hands that result back through
// onActivityResultData, as with QQ itself; a share of a link (req_type 1) with a title and
// target URL, or of an image (req_type 5) whose imageLocalUrl names a file that exists, is sent;
// anything else fails.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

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

    /**
     * Answers at once: a link share needs its title and target URL, an image share a local image
     * file that exists.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt("req_type", 1);
        boolean sent = type == 1 ? !isEmpty(params.getString("title")) && !isEmpty(params.getString("targetUrl"))
                : type == 5 && !isEmpty(params.getString("imageLocalUrl")) && new File(params.getString("imageLocalUrl")).isFile();
        if (sent) {
            listener.onComplete(new JSONObject());
        } else {
            UiError error = new UiError();
            error.errorMessage = type == 5 ? "imageLocalUrl must name an image file" : "title and targetUrl are required";
            listener.onError(error);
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
