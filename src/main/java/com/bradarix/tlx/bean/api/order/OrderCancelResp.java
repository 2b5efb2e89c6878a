/*
 * Declares no fields, so any JSON mapped into it is dropped.
 */
package com.bradarix.tlx.bean.api.order;

public class OrderCancelResp {
}
