/*
 * Response to the recommendation request: hot keywords, each with a highlight flag, and
 * TopicTagEntity topic tags.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendResp {

    @SerializedName("HotKeywordList")
    @Expose
    public List<HotKeyword> hotKeywords;

    @SerializedName("TopicTags")
    @Expose
    public List<TopicTagEntity> topicTags;


    /**
     * One hot keyword and whether it is highlighted. The string comes from the HotKeyword key.
     */
    public static class HotKeyword {

        @SerializedName("HotKeyword")
        @Expose
        public String hotKeyword;

        @SerializedName("IsHighlight")
        @Expose
        public boolean isHighlight;


    }



}
