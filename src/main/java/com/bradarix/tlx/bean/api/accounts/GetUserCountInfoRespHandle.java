/*
 * Response handler whose handleResponse copies the four counts, and sometimes the unpaid order
 * time, into the application's AccountInfoStore.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;

public class GetUserCountInfoRespHandle extends GetUserCountInfoResp implements RequestManager.IResponse{

    private AccountInfoStore mStore;

    @Override
    public void handleResponse() {
        // The store is looked up on the first call and then reused from mStore.
        if(mStore==null) mStore= BradarixApplication.getInstance().getAccountInfoStore();
        mStore.setCouponCount(couponCount);
        mStore.setPresaleCount(presaleCouponCount);
        mStore.setUnpaidOrderCount(unpaidOrderCount);
        mStore.setUnperfectOrderCount(unPerfectOrderCount);

        // The time is stored as epoch milliseconds only when there is at least one unpaid order
        // and a time was sent; otherwise the stored time is not touched.
        if(unpaidOrderCount>0 && unpaidCreateTime!=null)
            mStore.setUnpaidOrderCreateTime(unpaidCreateTime.getMillis());
    }
}
