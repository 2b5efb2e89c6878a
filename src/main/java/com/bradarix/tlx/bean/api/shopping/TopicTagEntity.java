/*
 * A topic or tag entry read from JSON: an int id from TagId, a name and an image URL.
 * RecommendResp lists these entries.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TopicTagEntity {
    /// <summary>
    /// 主题ID
    /// </summary>
    @SerializedName("TagId")
    @Expose
    public int tagId;

    /// <summary>
    /// 主题/标签名
    /// </summary>
    @SerializedName("TagName")
    @Expose
    public String tagName;

    /// <summary>
    /// 图标
    /// </summary>
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;
}
