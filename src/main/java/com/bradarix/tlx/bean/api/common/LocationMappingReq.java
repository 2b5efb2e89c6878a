/*
 * Request for the locationMapping endpoint that sends a latitude and longitude pair together with
 * a list of named geographic components.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class LocationMappingReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("Latitude")
    public double latitude;

    @Expose
    @SerializedName("Longitude")
    public double longitude;

    @Expose
    @SerializedName("GoogleGeographys")
    public List<GoogleGeography> googleGeographyList;

    /**
     * One geographic component: its type tags plus long and short forms of its name. The list of
     * them is sent under the JSON key GoogleGeographys.
     */
    public static class GoogleGeography {

        @Expose
        @SerializedName("Types")
        public List<String> types;

        @Expose
        @SerializedName("LongName")
        public String longName;

        @Expose
        @SerializedName("ShortName")
        public String shortName;

    }

    @Override
    public String getPath() {
        return Path.Wireless.locationMapping;
    }
}
