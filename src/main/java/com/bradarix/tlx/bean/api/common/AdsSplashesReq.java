/*
 * Request with no body fields whose getPath returns the Path.Wireless.adsSplashes endpoint for
 * loading splash advertisements.
 */
package com.bradarix.tlx.bean.api.common;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class AdsSplashesReq implements RequestManager.IRequest {

    @Override
    public String getPath() {
        return Path.Wireless.adsSplashes;
    }
}
