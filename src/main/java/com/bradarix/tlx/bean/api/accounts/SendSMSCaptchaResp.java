/*
 * Empty response type for the SMS captcha request; it declares no fields.
 */
package com.bradarix.tlx.bean.api.accounts;

public class SendSMSCaptchaResp {

}
