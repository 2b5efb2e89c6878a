/*
 * Reply for hot routes: a flat list under HotLines plus named groups, each group holding its own
 * route list, so one HotRouteDetailsEntity type serves both. Each route pairs a departure and a
 * destination by numeric id, display name and type, and adds an image address and an isFirst
 * number.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHotDestResp
{
    @Expose
    @SerializedName("HotLines")
    public List<HotRouteDetailsEntity> hotLines;

    @Expose
    @SerializedName("HotRouteGroups")
    public List<HotRouteGroupsEntity> hotRouteGroups;

    public class HotRouteGroupsEntity
    {
        @Expose
        @SerializedName("GroupId")
        public int groupId;

        @Expose
        @SerializedName("GroupName")
        public String groupName;

        @Expose
        @SerializedName("HotRouteDetails")
        public List<HotRouteDetailsEntity> hotRouteDetails;
    }

    public class HotRouteDetailsEntity
    {
        @Expose
        @SerializedName("DepartureID")
        public int departureID;

        @Expose
        @SerializedName("DepartureName")
        public String departureName;

        @Expose
        @SerializedName("DepartureType")
        public int departureType;

        @Expose
        @SerializedName("DestinationID")
        public int destinationID;

        @Expose
        @SerializedName("DestinationName")
        public String destinationName;

        @Expose
        @SerializedName("DestinationType")
        public int destinationType;

        /**
         * Arrives as an int rather than a boolean, so callers have to compare it against a number.
         */
        @Expose
        @SerializedName("IsFirst")
        public int isFirst;

        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }
}
