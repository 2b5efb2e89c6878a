/*
 * Reply to the wish-list check; the IsAdded flag lands in isCollection.
 */
package com.bradarix.tlx.bean.api.wishlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IsAddedResp {
    @Expose
    @SerializedName("IsAdded")
    public boolean isCollection;
}
