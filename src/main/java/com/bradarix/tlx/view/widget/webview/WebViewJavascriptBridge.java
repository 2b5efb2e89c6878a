/*
 * Sends a string to the page, with an optional callback for its reply.
 */
package com.bradarix.tlx.view.widget.webview;

public interface WebViewJavascriptBridge {
	
	public void send(String data);
	
	public void send(String data, CallBackFunction responseCallback);
	
}
