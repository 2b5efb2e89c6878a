/*
 * Seven int identifiers, the same ones V24SelectDateEntity carries, without its day limits or
 * range flag.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V24SingleTravelInfoEntity {
    @Expose
    public int productId;
    @Expose
    public int resourceId;
    @Expose
    public int resourceType;
    @Expose
    public int productItemId;
    @Expose
    public int productMinType;
    @Expose
    public int transportScene;
    @Expose
    public int activityDiscountId;
}
