/*
 * Request with no body fields whose getPath returns the Path.Wireless.defaultDateRange endpoint
 * for fetching default date ranges.
 */
package com.bradarix.tlx.bean.api.common;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetDateRangesReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.defaultDateRange;
    }
}
