// Stand-in for the Weibo SDK's SsoHandler: a plain Weibo client that signs its user in at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {

    /** How long a token from this stand-in stays valid. */
    private static final long TOKEN_LIFETIME_MS = 24L * 3600 * 1000;

    public SsoHandler(Activity activity) {
    }

    /** Starts a login: answers at once with a new token for the client's user. */
    public void authorize(WbAuthListener listener) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb" + Math.abs(UUID.randomUUID().getMostSignificantBits()));
        token.setToken(UUID.randomUUID().toString());
        token.setExpiresTime(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        listener.onSuccess(token);
    }

    /** Hands on an activity result: this client answers at once, so there is never one. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
