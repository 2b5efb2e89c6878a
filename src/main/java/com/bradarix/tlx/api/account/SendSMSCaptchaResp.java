/*
 * Reply to send-captcha; handleResponse does nothing with it.
 */
package com.bradarix.tlx.api.account;

import com.bradarix.tlx.api.client.BaseResponse;

/**
 * 发送手机验证码
 *
 */
public class SendSMSCaptchaResp extends BaseResponse {

    @Override
    protected void handleResponse() {

    }
}
