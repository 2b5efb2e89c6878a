/*
 * Request to unbind a third-party account from the current user, identified only by its integer
 * third-party type, sent to the wireless unbind path.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class UnbindThirdLoginReq implements RequestManager.IRequest {
    @Expose
    @SerializedName("ThirdType")
    public int thirdType;

    @Override
    public String getPath() {
        return Path.Wireless.unbindThirdPartyAccount;
    }
}
