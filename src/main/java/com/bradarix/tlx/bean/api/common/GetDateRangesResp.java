/*
 * Response wrapper binding the JSON key DateRanges to a list of DateRangesEntity records.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetDateRangesResp {

    @Expose
    @SerializedName("DateRanges")
    public ArrayList<DateRangesEntity> dateRanges;
}
