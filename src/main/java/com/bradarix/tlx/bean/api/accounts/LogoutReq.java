/*
 * Request for the logout path; it carries no fields.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class LogoutReq implements RequestManager.IRequest {

    @Override
    public String getPath() {
        return Path.Wireless.logout;
    }
}
