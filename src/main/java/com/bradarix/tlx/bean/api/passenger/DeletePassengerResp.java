/*
 * Empty response type for passenger deletion; it has no fields to read.
 */
package com.bradarix.tlx.bean.api.passenger;

public class DeletePassengerResp {
}
