/*
 * Typed counterpart of IBaseCallback: success receives a parsed BaseResponse subtype together with
 * the raw text.
 */
package com.bradarix.tlx.api.client;

public interface ICallback<T extends BaseResponse> {
	
	void success(T response , String content);
	
	void failure(TError error);
}
