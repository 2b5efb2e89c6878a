/*
 * Request with no body fields that fetches marketing activity text from
 * Path$Advertisement.QUERY_ACTIVITY. It leaves needUserInfo at the base class default.
 */
package com.bradarix.tlx.api.invite;

import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Advertisement;

public class QueryMarketingActivityTextInfoReq extends TaoRequest<QueryMarketingActivityTextInfoResp>{

    @Override
    protected String getPath() {
        return Path$Advertisement.QUERY_ACTIVITY;
    }

}
