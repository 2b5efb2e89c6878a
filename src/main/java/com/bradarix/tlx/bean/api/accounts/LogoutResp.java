/*
 * Empty response type for logout, with no fields to read.
 */
package com.bradarix.tlx.bean.api.accounts;

public class LogoutResp {

}
