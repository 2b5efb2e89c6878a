/*
 * Reply to modify-user-info; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 修改用户信息
 *
 */
public class ModifyUserInfoResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }
}
