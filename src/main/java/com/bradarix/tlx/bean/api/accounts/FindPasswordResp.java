/*
 * Empty response type for the forgotten-password request, with no fields to read.
 */
package com.bradarix.tlx.bean.api.accounts;

public class FindPasswordResp {

}
