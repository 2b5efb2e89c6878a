/*
 * Response listing TipPointUpdateTimes entries, each pairing a TipType code with the Joda DateTime
 * the server reports for it.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;

public class GetTipPointTimeResp {

    @Expose
    @SerializedName("TipPointUpdateTimes")
    public List<TipPointUpdateTimes> tipPointUpdateTimes;

    /**
     * The Java field is tipPointType, but its JSON key is TipType, the same key the request uses.
     */
    public static class TipPointUpdateTimes {
        /**
         * 旅行首页每个模块的数据状态类型
         */
        @Expose
        @SerializedName("TipType")
        public int tipPointType;

        /**
         * 该模块每个类型数据的最新时间戳
         */
        @Expose
        @SerializedName("UpdateTime")
        public DateTime updateTime;
    }
}
