/*
 * Empty response type for the SMS captcha check, with no fields to read.
 */
package com.bradarix.tlx.bean.api.accounts;

public class CheckSMSCaptchaResp {

}
