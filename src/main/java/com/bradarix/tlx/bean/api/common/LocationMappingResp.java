/*
 * Response for location mapping, holding one address summary whose Address carries an id string,
 * an int type code and a display name.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMappingResp {

    @Expose
    @SerializedName("AddressSummary")
    public Address addressSummary;

    public class Address{

        @Expose
        @SerializedName("AddressId")
        public String addressId;

        @Expose
        @SerializedName("AddressType")
        public int addressType;

        @Expose
        @SerializedName("AddressName")
        public String addressName;
    }

}
