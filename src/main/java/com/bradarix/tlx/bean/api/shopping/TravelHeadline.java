/*
 * A headline title and its link. The link is read from the DirectedUrl key, whereas NextTrip uses
 * DirectUrl.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelHeadline {

    @SerializedName("Title")
    @Expose
    public String title;

    @SerializedName("DirectedUrl")
    @Expose
    public String directedUrl;

}
