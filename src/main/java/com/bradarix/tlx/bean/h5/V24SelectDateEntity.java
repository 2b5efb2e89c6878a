/*
 * Date-selection input: booking-day limits, product and resource ids and types, a transport scene
 * code, a single-range flag and an activity discount id. The ints default to zero and the list to
 * null.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;

import java.util.ArrayList;

public class V24SelectDateEntity {
    @Expose
    public ArrayList<BookingDayLimitEntity> bookingDayLimitEntities;
    @Expose
    public int productId;
    @Expose
    public int productItemId;
    @Expose
    public int productMinType;
    @Expose
    public int resourceType;
    /**
     * 交通产品：上车地或者接机点id
     */
    @Expose
    public int resourceId;

    /**
     * 交通日历请求行程参数
     */
    @Expose
    public int transportScene;

    @Expose
    public boolean isSelectRangeSingle;

    @Expose
    public int activityDiscountId;
}
