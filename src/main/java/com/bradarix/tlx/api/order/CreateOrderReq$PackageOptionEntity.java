/*
 * One option chosen for a package item: a relation ID, an option type string, an amount, and the
 * option's details carried as a JSON string in OptionJson.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateOrderReq$PackageOptionEntity {

    @Expose
    @SerializedName("RelationId")
    public int RelationId;

    @Expose
    @SerializedName("OptionType")
    public String OptionType;

    @Expose
    @SerializedName("OptionAmount")
    public int OptionAmount;

    @Expose
    @SerializedName("OptionJson")
    public String OptionJson;

}
