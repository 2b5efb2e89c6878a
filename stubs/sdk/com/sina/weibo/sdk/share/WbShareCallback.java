// Stand-in for the Weibo SDK's WbShareCallback (obfuscated names): a() success, b() cancel, c() failure.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void a();

    void b();

    void c();
}
