/*
 * Reply to find-password; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 找回密码
 *
 */
public class FindPasswordResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }

}
