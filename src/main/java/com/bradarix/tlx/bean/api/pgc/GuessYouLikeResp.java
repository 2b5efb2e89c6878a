/*
 * Response model that Gson fills from the recommendation call: a list of tags, each with an id, a
 * name, a link and an image URL under the capitalised JSON keys.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * <b>功能描述：</b>干货猜你喜欢 回应基础类<br>
 */
public class GuessYouLikeResp
{

    @Expose
    @SerializedName("Tags")
    public List<TagsEntity> tags;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing GuessYouLikeResp.
     */
    public class TagsEntity
    {

        @Expose
        @SerializedName("Id")
        public int id;
        @Expose
        @SerializedName("Name")
        public String name;
        @Expose
        @SerializedName("DirectUrl")
        public String directUrl;
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
    }
}
