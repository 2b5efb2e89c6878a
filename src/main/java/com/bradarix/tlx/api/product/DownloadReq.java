/*
 * A request whose response is a plain BaseResponse, and whose getPath returns null instead of an
 * endpoint constant.
 */
package com.bradarix.tlx.api.product;

import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.client.TaoRequest;

public class DownloadReq extends TaoRequest<BaseResponse> {
    @Override
    protected String getPath() {
        return null;
    }
}
