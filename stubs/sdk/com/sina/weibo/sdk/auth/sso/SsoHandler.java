// Stand-in for the Weibo SDK's SsoHandler (obfuscated names): a plain Weibo client that signs its user in at once.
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
    public void a(WbAuthListener listener) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.b("wb" + Math.abs(UUID.randomUUID().getMostSignificantBits()));
        token.c(UUID.randomUUID().toString());
        token.a(System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        listener.a(token);
    }

    /** Hands on an activity result: this client answers at once, so there is never one. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
