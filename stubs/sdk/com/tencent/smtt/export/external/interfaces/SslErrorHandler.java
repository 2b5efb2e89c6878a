// Stand-in for the X5 WebView SDK's SslErrorHandler: decides about a page with an SSL error.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {

    void cancel();
}
