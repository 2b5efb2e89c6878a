/*
 * Request that sends a list of products and their items as ProductList to
 * Path$Order.CHECK_PACKAGE. It needs user info and is answered by a CheckPackageResp.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;

import java.util.List;

public class CheckPackageReq extends TaoRequest<CheckPackageResp> {
    @Override
    protected String getPath() {
        return Path$Order.CHECK_PACKAGE;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }

    @Expose
    @SerializedName("ProductList")
    public List<CheckPackageReq$ProductEntity> products;
}
