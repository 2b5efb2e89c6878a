/*
 * Reply to check-bind; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 检测手机是否绑定第三方账号
 *
 */
public class CheckBindResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }
}
