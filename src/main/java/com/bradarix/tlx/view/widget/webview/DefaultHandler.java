/*
 * Fallback bridge handler that ignores the incoming data and, when a callback is given, answers
 * with a fixed response string; with a null callback it sends nothing.
 */
package com.bradarix.tlx.view.widget.webview;

public class DefaultHandler implements BridgeHandler{

	String TAG = "DefaultHandler";
	
	@Override
	public void handler(String data, CallBackFunction function) {
		if(function != null){
			function.onCallBack("DefaultHandler response data");
		}
	}
}
