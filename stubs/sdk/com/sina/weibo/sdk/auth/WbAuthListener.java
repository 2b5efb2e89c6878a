// Stand-in for the Weibo SDK's WbAuthListener (obfuscated names): a(token) on success, a() on cancel, a(error) on failure.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {

    void a(Oauth2AccessToken token);

    void a();

    void a(WbConnectErrorMessage error);
}
