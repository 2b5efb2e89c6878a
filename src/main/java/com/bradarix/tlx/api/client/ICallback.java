package com.bradarix.tlx.api.client;

import com.bradarix.tlx.tools.network.client.TError;

public interface ICallback<T extends BaseResponse> {
	
	void success(T response , String content);
	
	void failure(TError error);
}
