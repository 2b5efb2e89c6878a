package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.product.FlightPackageOneWayInterface;

/**
 * Adds no behavior beyond BradarixBasePresenter.
 */
public class FlightPackageOneWayPresenter extends BradarixBasePresenter<FlightPackageOneWayInterface.IView> implements FlightPackageOneWayInterface.IPresenter {
}
