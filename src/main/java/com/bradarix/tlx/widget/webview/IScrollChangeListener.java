/*
 * Callback for scroll changes, given the new and previous left and top offsets.
 */
package com.bradarix.tlx.widget.webview;

public interface IScrollChangeListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
