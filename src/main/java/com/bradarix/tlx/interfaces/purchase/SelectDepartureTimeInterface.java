/*
 * Declares the contract for loading package prices by date. The presenter takes product and
 * package ids plus check-on and check-out Joda DateTimes. The view gets loading and dialog hooks
 * and a success callback that carries no data.
 */
package com.bradarix.tlx.interfaces.purchase;

import com.bradarix.tlx.interfaces.BaseInterface;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

import org.joda.time.DateTime;

public interface SelectDepartureTimeInterface {

    interface IView extends BaseInterface$IView{

        void showLoading();
        void hideLoading();
        void showCustomDialog(String msg);

        void onRequestPackagePriceDateSuccess();
    }

    interface IPresenter extends BaseInterface$IPresenter{

        void requestPackagePriceDate(int productId, int packageId,
                                                  DateTime checkonTime,DateTime checkoutTime);
    }
}
