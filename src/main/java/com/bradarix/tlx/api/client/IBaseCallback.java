package com.bradarix.tlx.api.client;

import com.squareup.okhttp.Response;
import com.bradarix.tlx.tools.network.client.TError;

public interface IBaseCallback {
	
	void success(String content , Response response);
	
	void failure(TError error);
}
