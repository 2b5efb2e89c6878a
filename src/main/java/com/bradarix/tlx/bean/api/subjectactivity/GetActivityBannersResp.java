/*
 * Gson target for the activity banner reply: the ActivityBanners array becomes a list of entries,
 * each holding an image address and the address it points to.
 */
package com.bradarix.tlx.bean.api.subjectactivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetActivityBannersResp
{
    @Expose
    @SerializedName("ActivityBanners")
    public List<ActivityBannersEntity> activityBanners;

    public class ActivityBannersEntity
    {
        @Expose
        @SerializedName("DirectedUrl")
        public String directedUrl;

        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }
}
