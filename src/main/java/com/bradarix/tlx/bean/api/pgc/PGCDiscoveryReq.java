/*
 * Request with no body fields; only getPath matters, and it returns Path.Wireless.discovery as the
 * endpoint.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

/**
 * <b>功能描述：</b>发现页请求<br>
 */
public class PGCDiscoveryReq implements RequestManager.IRequest
{
    @Override
    public String getPath()
    {
        return Path.Wireless.discovery;
    }
}
