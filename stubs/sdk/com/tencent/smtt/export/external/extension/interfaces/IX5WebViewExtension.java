// Stand-in for the X5 WebView SDK's IX5WebViewExtension: the X5-only view calls the app makes.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {

    void scrollTo(int x, int y);

    void setScrollBarFadingEnabled(boolean enabled);
}
