/*
 * Gson mapping for one hotel image, read from HotelInfo's HotelImages list. It implements
 * Serializable without declaring a serialVersionUID, so the JVM derives one from the shape of the
 * class.
 */
package com.bradarix.tlx.api.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sort is an ordering number and IsFrontCover is an integer flag. Nothing here sorts the images or
 * picks a cover, and both fields stay null when the key is absent.
 */
public class PackageDetailResp$HotelImage implements Serializable {

    /**
    * 酒店ID
    */
    @Expose
    @SerializedName("RelationId")
    public Integer RelationId;

    /**
     * 图片地址
     */
    @Expose
    @SerializedName("ImageUrl")
    public String ImageUrl;

    /**
     * 图片描述
     */
    @Expose
    @SerializedName("ImageDesc")
    public String ImageDesc;

    /**
    * 是否封面
    */
    @Expose
    @SerializedName("IsFrontCover")
    public Integer IsFrontCover;

    /**
    * 图片排序号
    */
    @Expose
    @SerializedName("Sort")
    public Integer Sort;
}
