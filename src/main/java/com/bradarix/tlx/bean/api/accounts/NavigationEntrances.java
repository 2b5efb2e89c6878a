/*
 * Data for one navigation menu entry: display text, image URL, target URL and an int menu
 * category.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NavigationEntrances {

    @Expose
    @SerializedName("DirectedUrl")
    public String directedUrl;
    @Expose
    @SerializedName("Text")
    public String text;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("MenuCategory")
    public int menuCategory;
}
