// Stand-in for the Weibo SDK's Oauth2AccessToken (member names obfuscated as the app calls them): a stored login token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    /** Whether the token is set and its expiry time (ms) has not passed. */
    public boolean a() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }

    public String b() {
        return uid;
    }

    public void b(String uid) {
        this.uid = uid;
    }

    public String c() {
        return token;
    }

    public void c(String token) {
        this.token = token;
    }

    public String d() {
        return refreshToken;
    }

    public void d(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long e() {
        return expiresTime;
    }

    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
