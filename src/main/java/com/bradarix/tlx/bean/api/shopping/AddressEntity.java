/*
 * Address node as Gson reads it: a type, an id, a name, pinyin and images. SubAddress nests more
 * AddressEntity nodes, so one response can carry a whole address tree.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressEntity {

    @Expose
    @SerializedName("AddressType")
    public int addressType;
    @Expose
    @SerializedName("AddressId")
    public String addressId;
    @Expose
    @SerializedName("AddressName")
    public String addressName;
    @Expose
    @SerializedName("PinYin")
    public String pinyin;
    @Expose
    @SerializedName("Images")
    public List<CityImage> images;
    /**
     * The depth of this recursive list is whatever the JSON holds, and Gson leaves it null when
     * the key is absent.
     */
    @Expose
    @SerializedName("SubAddress")
    public List<AddressEntity> subAddress;


    public class CityImage {

        @Expose
        @SerializedName("Url")
        public String url;
    }


}
