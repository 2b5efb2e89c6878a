/*
 * Declares the contract for completing order details before purchase. The presenter loads package
 * details from a product id, a package id and a check-on date held as a long. It also creates an
 * order from base info, a coupon and a list of package entries. The view receives the
 * PackageDetailResp, the new order number as a String, or a TError, plus loading hooks.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.order.CreateOrderReq;
import com.bradarix.tlx.api.product.PackageDetailResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import java.util.List;

public interface CompleteInfoInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();
        void showErrorMessage(TError error);

        void onQueryPackageSuccess(PackageDetailResp resp);
        void onCreateOrderSuccess(String orderNo);
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void reqQueryPackageInfo(int productId,int packageId,long checkonDate);

        void reqCreateOrder(CreateOrderReq.BaseInfoEntity baseInfo,
                            CreateOrderReq.CouponEntity coupon,
                            List<CreateOrderReq.PackageOrderEntity> packageList);


    }
}
