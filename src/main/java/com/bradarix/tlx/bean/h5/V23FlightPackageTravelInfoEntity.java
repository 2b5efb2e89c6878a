/*
 * Flight-package travel choices: productMinType, destination, the user-chosen and product
 * departure and end dates, and the cart items. Every field except productMinType has
 * @SerializedName, so those JSON keys are capitalized, as in DestinationID, while productMinType
 * keeps its field name.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class V23FlightPackageTravelInfoEntity {
    @Expose
    public int productMinType;
    /**
     * An int here while destinationID is a String; V15BradarixOrderDetailEntity declares both
     * destination fields as Strings.
     */
    @Expose
    @SerializedName("DestinationType")
    public int destinationType;
    @Expose
    @SerializedName("DestinationID")
    public String destinationID;

    /**
     * 用户选择的出发时间
     */
    @Expose
    @SerializedName("UserSelectDepartureDate")
    public DateTime userSelectDepartureDate;

    /**
     * 用户选择的结束时间
     */
    @Expose
    @SerializedName("UserSelectEndDate")
    public DateTime userSelectEndDate;

    /**
     * 机票产品出发时间
     */
    @Expose
    @SerializedName("DepartureDate")
    public DateTime departureDate;

    /**
     * 结束时间
     */
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;

    /**
     * 购物车集合
     */
    @Expose
    @SerializedName("Items")
    public ArrayList<MultiItemsEntity> selectedProductsEntities;
}
