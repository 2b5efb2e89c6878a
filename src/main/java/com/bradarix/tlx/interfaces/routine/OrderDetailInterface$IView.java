/*
 * Declares the callbacks a presenter uses to drive an order detail screen: loading and failure
 * states, a message dialog, the loaded detail, and cancel or remove success.
 */
package com.bradarix.tlx.interfaces.routine;

import com.bradarix.tlx.api.order.QueryOrderDetailResp$OrderDetailEntity;
import com.bradarix.tlx.interfaces.BaseInterface$IView;

public abstract interface OrderDetailInterface$IView extends BaseInterface$IView
{
  public abstract void showCustomDialog(String message);

  public abstract void showNetworkFailure();

  public abstract void showLoading();

  public abstract void hideLoading();

  public abstract void onCancelOrderSuccess();

  public abstract void onRequestOrderDetail(QueryOrderDetailResp$OrderDetailEntity orderDetailEntity);

  public abstract void onRemoveOrderSuccess();
}
