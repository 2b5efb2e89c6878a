/*
 * Range response that Gson fills: departure and destination address trees, topic tags and grouped
 * hot destinations. Region and its nested Address are static classes that hold only data.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetCityRangeRespV2
{

    @Expose
    @SerializedName("Departures")
    public ArrayList<AddressEntity> departures;
    @Expose
    @SerializedName("Destinations")
    public ArrayList<AddressEntity> destinations;
    @Expose
    @SerializedName("TopicTags")
    public ArrayList<TopicTagEntity> topicTags;
    /**
     * The JSON key is spelled HotDestiantionsRegions, and the field mirrors that spelling.
     */
    @Expose
    @SerializedName("HotDestiantionsRegions")
    public List<Region> hotDestiantionsRegions;


    public static class Region {

        /**
         * The JSON key is GroupName but the Java field is addressName, so code reading a region's
         * group name uses addressName.
         */
        @Expose
        @SerializedName("GroupName")
        public String addressName;
        @Expose
        @SerializedName("HotDestinations")
        public List<Address> hotDestinations;

        /**
         * Flat address with one image URL; unlike AddressEntity, it has no sub-addresses or image
         * list.
         */
        public static class Address {

            @Expose
            @SerializedName("AddressName")
            public String addressName;
            @Expose
            @SerializedName("AddressId")
            public String addressId;
            @Expose
            @SerializedName("AddressType")
            public int addressType;
            @Expose
            @SerializedName("ImageUrl")
            public String imageUrl;
        }
    }


}
