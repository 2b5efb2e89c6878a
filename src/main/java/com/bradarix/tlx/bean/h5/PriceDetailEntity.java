/*
 * Adds ProductId and ProductMinType to the realtime price response; Gson's reflection also covers
 * the fields it inherits.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;

public class PriceDetailEntity extends V13RealtimeCalculatePriceResp {
    @Expose
    public int ProductId;
    @Expose
    public int ProductMinType;
}
