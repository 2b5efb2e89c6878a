/*
 * Request for the hot routes list. It sends no body fields, only the path returned by getPath.
 */
package com.bradarix.tlx.bean.api.usermanual;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Path;

public class GetHotDestReq implements RequestManager.IRequest
{
    @Override
    public String getPath()
    {
        return Path.Wireless.manualHotLines;
    }
}
