/*
 * Presenter that declares nothing itself; its calendar view wiring comes entirely from
 * BradarixBasePresenter.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.product.V24ProductPackageCalendarInterface;

public class V24ProductPackageCalendarPresenter extends BradarixBasePresenter<V24ProductPackageCalendarInterface.IView> implements V24ProductPackageCalendarInterface.IPresenter{
}
