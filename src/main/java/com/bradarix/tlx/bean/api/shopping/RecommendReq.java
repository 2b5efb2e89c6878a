/*
 * Request with no body fields. getPath always returns Path.Wireless.recommendKeyword.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class RecommendReq implements RequestManager.IRequest {
    @Override
    public String getPath() {
        return Path.Wireless.recommendKeyword;
    }
}
