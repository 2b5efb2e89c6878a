// Stand-in for the X5 WebView SDK's WebResourceError: why a load failed.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {

    int getErrorCode();

    CharSequence getDescription();
}
