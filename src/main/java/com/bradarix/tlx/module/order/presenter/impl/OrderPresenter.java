package com.bradarix.tlx.module.order.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.module.order.OrderInterface;

/**
 * Has no logic of its own. All behaviour comes from BradarixBasePresenter.
 */
public class OrderPresenter extends BradarixBasePresenter<OrderInterface.IView> implements OrderInterface.IPresenter {
}
