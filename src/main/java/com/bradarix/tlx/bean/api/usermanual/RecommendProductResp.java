/*
 * Reply listing the choosable products as parcelable ChoosableProductsEntity objects, together
 * with a single hotel resource entry that holds a display name and its lowest price.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendProductResp
{
    @Expose
    @SerializedName("ChoosableHotelResource")
    public ChoosableHotelResourceEntity choosableHotelResource;

    @Expose
    @SerializedName("ChoosableProducts")
    public List<ChoosableProductsEntity> choosableProducts;

    public class ChoosableHotelResourceEntity
    {
        @Expose
        @SerializedName("DisplayName")
        public String displayName;

        @Expose
        @SerializedName("MinPrice")
        public double minPrice;
    }
}
