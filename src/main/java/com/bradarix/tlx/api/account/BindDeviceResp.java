/*
 * Reply to bind-device; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 绑定设备
 *
 */
public class BindDeviceResp extends BaseResponse{

    @Override
    protected void handleResponse() {

    }

}
