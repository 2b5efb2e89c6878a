/*
 * Empty response type for the device binding request, with no fields to read.
 */
package com.bradarix.tlx.bean.api.accounts;

public class BindDeviceResp {

}
