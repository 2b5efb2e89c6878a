/*
 * Request for the userCountInfo path; it has no fields, so only the path identifies it.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetUserCountInfoReq implements RequestManager.IRequest{


    @Override
    public String getPath() {
        return Path.Wireless.userCountInfo;
    }
}
