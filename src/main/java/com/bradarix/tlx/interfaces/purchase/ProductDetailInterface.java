/*
 * Declares the contract for loading one product's details by int id. The view receives the
 * ProductDetailResp together with a separately supplied price text, or a TError.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public interface ProductDetailInterface {

    interface IView extends BaseInterface$IView{
        void onReqFinished(ProductDetailResp response, String priceText);
        void showErrorMessage(TError error);
    }

    interface IPresenter extends BaseInterface$IPresenter{
        void reqDetailInfo(int productId);

    }
}
