/*
 * Empty response type for the modify-passenger call, carrying no fields.
 */
package com.bradarix.tlx.bean.api.passenger;

public class ModifyPassengerResp  {
}
