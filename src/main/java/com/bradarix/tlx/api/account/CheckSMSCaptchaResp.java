/*
 * Reply to the captcha check; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 验证手机验证码
 *
 */
public class CheckSMSCaptchaResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }
}
