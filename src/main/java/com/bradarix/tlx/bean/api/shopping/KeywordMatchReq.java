/*
 * Keyword match request: Gson sends the keyword text and an int category id, and getPath returns
 * Path.Wireless.keywordMatch.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

/**
 * <b>功能描述：</b>关键词匹配<br>
 */
public class KeywordMatchReq  implements RequestManager.IRequest{

    @Expose
    @SerializedName("Keyword")
    public String keyword;
    /**
     * This is an int, so an unset category is sent as 0.
     */
    @Expose
    @SerializedName("CategoryId")
    public int categoryId;


    @Override
    public String getPath() {
        return Path.Wireless.keywordMatch;
    }
}
