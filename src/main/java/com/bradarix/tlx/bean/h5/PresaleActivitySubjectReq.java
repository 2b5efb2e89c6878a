/*
 * Request body with one integer, sent under the JSON key ActivitySubjectId fixed by
 * @SerializedName.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PresaleActivitySubjectReq {
    @Expose
    @SerializedName("ActivitySubjectId")
    public int ActivitySubjectId;
}
