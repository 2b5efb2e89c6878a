/*
 * Reply to logout; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 退出登录
 *
 */
public class LogoutResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }

}
