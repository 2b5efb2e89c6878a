/*
 * A pair of strings read from JSON: an image URL and the URL that the item directs to.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextTrip {
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("DirectUrl")
    public String directUrl;
}
