/*
 * Request body for the recommendation call: Gson writes the tag id list under the key TagsIds, and
 * getPath names the endpoint through Path.Wireless.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

/**
 * <b>功能描述：</b>干货猜你喜欢 请求基础类<br>
 */
public class GuessYouLikeReq implements RequestManager.IRequest
{
    /**
     * 标签集合
     */
    @Expose
    @SerializedName("TagsIds")
    public List<Integer> tagsIds;

    /**
     * Part of the RequestManager.IRequest contract; the returned constant is fixed, whatever
     * tagsIds holds.
     */
    @Override
    public String getPath()
    {
        return Path.Wireless.guessYouLike;
    }
}
