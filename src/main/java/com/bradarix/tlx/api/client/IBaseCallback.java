/*
 * Result sink that BaseRequest calls: success receives the raw body text and the OkHttp Response,
 * failure a TError.
 */
package com.bradarix.tlx.api.client;

import com.squareup.okhttp.Response;

public interface IBaseCallback {
	
	void success(String content , Response response);
	
	void failure(TError error);
}
