/*
 * Request for the product categories of one destination. It sends the destination id and category
 * id as Strings and the destination type as an int, each under its SerializedName key.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class ProductCategoryReq implements RequestManager.IRequest {
    // region Fields
    /// <summary>
    /// 目的地ID
    /// </summary>
    @SerializedName("DestinationID")
    @Expose
    public String destinationID;

    /// <summary>
    /// 目的地类型
    /// </summary>
    @SerializedName("DestinationType")
    @Expose
    public int destinationType;

    /// <summary>
    /// 分类ID
    /// </summary>
    @SerializedName("CategoryID")
    @Expose
    public String categoryID;
    // endregion


    @Override
    public String getPath() {
        // Returns the fixed Path.Wireless.productCategory endpoint, which is independent of the
        // field values.
        return Path.Wireless.productCategory;
    }
}
