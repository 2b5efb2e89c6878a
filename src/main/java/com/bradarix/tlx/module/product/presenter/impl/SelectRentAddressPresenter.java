/*
 * Presenter whose one action, showAddressList, tells an attached view there are no addresses; it
 * fetches nothing.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.product.SelectRentAddressInterface;

public class SelectRentAddressPresenter extends BradarixBasePresenter<SelectRentAddressInterface.IView> implements SelectRentAddressInterface.IPresenter {
    public void showAddressList() {
        if (isViewAttached()) {
            getView().showNoAddress();
        }
    }
}
