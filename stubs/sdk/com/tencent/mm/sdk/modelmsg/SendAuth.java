// Stand-in for the WeChat SDK's SendAuth: the login request and its answer.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** Type number of a login answer. */
        public static final int TYPE = 1;

        public String code;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
