/*
 * Empty response type for third-party account binding, with no fields to read.
 */
package com.bradarix.tlx.bean.api.accounts;

public class BindThirdAccountResp {

}
