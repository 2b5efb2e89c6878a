package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.product.FlightPackageReturnInterface;

/**
 * Adds no behavior beyond BradarixBasePresenter.
 */
public class FlightPackageReturnPresenter extends BradarixBasePresenter<FlightPackageReturnInterface.IView> implements FlightPackageReturnInterface.IPresenter {
}
