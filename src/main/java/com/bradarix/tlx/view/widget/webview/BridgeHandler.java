/*
 * Handles data sent from the page and replies through the given callback.
 */
package com.bradarix.tlx.view.widget.webview;

public interface BridgeHandler {

	void handler(String data, CallBackFunction function);
	
}
