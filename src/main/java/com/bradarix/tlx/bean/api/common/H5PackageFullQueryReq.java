/*
 * Request with no body fields whose getPath returns the Path.Wireless.h5PackageFullQuery endpoint
 * for listing all H5 packages.
 */
package com.bradarix.tlx.bean.api.common;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class H5PackageFullQueryReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.h5PackageFullQuery;
    }
}
