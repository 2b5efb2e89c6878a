/*
 * Pairs a view and a presenter for choosing a rental address. The view adds only a no-address
 * state, and the presenter adds nothing to the base contract.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

public interface SelectRentAddressInterface {
	public interface IView extends IBaseView {

		public void showNoAddress();

	}

	public interface IPresenter extends IBasePresenter<IView> {

	}
}
