/*
 * Body-less request for the home page entrances; only getPath matters, and it returns
 * Path.Wireless.homeEntranceQuery.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class HomeEntranceQueryReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.homeEntranceQuery;
    }
}
