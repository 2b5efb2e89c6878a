/*
 * LocalPlay option details. Only resourceName is mapped to a JSON key, while status and
 * resourceDesc are plain fields.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionListEntity$LocalPlayOptInfoEntity {
    public int status;

    @Expose
    @SerializedName("ResourceName")
    public String resourceName;

    public String resourceDesc;
}
