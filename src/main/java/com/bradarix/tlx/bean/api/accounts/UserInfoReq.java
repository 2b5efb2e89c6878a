/*
 * Parameterless request for the current user's profile; it only supplies the wireless query path
 * and declares no body fields.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class UserInfoReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.queryUserInfo;
    }
}
