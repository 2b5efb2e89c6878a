/*
 * Request to the configCoupon endpoint for configured coupons, limited to the scene type codes
 * placed in sceneTypes under the JSON key SceneTypes.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class GetConfigCouponReq implements RequestManager.IRequest {

    @Expose
    @SerializedName("SceneTypes")
    public List<Integer> sceneTypes;

    @Override
    public String getPath() {
        return Path.Wireless.configCoupon;
    }
}
