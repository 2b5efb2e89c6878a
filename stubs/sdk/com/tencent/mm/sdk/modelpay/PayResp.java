// Stand-in for the WeChat SDK's PayResp: the answer to a payment, of the type number the app checks (5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public static final int TYPE = 5;

    @Override
    public int getType() {
        return TYPE;
    }
}
