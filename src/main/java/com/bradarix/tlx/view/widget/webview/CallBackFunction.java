/*
 * Carries one string result back to the caller of a bridge call.
 */
package com.bradarix.tlx.view.widget.webview;

public interface CallBackFunction {
	
	void onCallBack(String data);
}
