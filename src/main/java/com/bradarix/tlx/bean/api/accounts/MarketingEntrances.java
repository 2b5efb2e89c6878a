/*
 * Data for one marketing entrance: a link URL, an image URL, image width and height as ints, and a
 * list index. Its placement is given as double top, left, width and height values.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketingEntrances {

    @Expose
    @SerializedName("Top")
    public double top;
    @Expose
    @SerializedName("Width")
    public double width;
    @Expose
    @SerializedName("Index")
    public int index;
    @Expose
    @SerializedName("ImageSizeW")
    public int imageSizeW;
    @Expose
    @SerializedName("Url")
    public String url;
    @Expose
    @SerializedName("Height")
    public double height;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("ImageSizeH")
    public int imageSizeH;
    @Expose
    @SerializedName("Left")
    public double left;
}
