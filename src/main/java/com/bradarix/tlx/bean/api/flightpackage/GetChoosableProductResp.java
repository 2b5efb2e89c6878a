/*
 * Response listing the choosable products, reusing the ChoosableProductsEntity type from the user
 * manual module.
 */
package com.bradarix.tlx.bean.api.flightpackage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;

import java.util.ArrayList;

public class GetChoosableProductResp {

    @Expose
    @SerializedName("ChoosableProducts")
    public ArrayList<ChoosableProductsEntity> choosableProducts;
}
