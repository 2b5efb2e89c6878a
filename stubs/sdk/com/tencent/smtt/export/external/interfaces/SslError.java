// Stand-in for the X5 WebView SDK's SslError: an SSL error; the app reads none of its details.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
