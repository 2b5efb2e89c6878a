/*
 * Declares what an order detail screen asks its presenter to do: load an order, cancel it with a
 * status, or remove it.
 */
package com.bradarix.tlx.interfaces.routine;

import com.bradarix.tlx.api.constant.Enum$OrderStatus;
import com.bradarix.tlx.interfaces.BaseInterface$IPresenter;

public interface OrderDetailInterface$IPresenter extends BaseInterface$IPresenter
{
	void requestOrderDetail(String orderId);

	void requestCancelOrder(String orderId, Enum$OrderStatus status);

	void requestRemoveOrder(String orderId);
}
