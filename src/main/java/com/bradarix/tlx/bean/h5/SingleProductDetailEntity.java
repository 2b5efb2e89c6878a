/*
 * Product and resource identifiers plus the booking-day limits for one product, as Gson-exposed
 * fields whose JSON keys are the capitalized field names. Integers default to zero and
 * BookingDayLimits to null.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;

import java.util.ArrayList;

public class SingleProductDetailEntity {
    @Expose
    public int ProductId;
    @Expose
    public int TransportScenesType;

    @Expose
    public ArrayList<BookingDayLimitEntity> BookingDayLimits;


    @Expose
    public int ProductMinType;

    @Expose
    public int ProductItemId;


    @Expose
    public int ResourceId;



    @Expose
    public int ResourceType;
    @Expose
    public int ChooseDateType;
}
