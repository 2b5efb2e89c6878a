/*
 * Starts a payment through Alipay, UnionPay or WeChat from an activity. The constructor used
 * decides which data is kept. The string constructor stores payInfo as the Alipay order info or
 * the UnionPay transaction number. The WeiItem constructor copies the WeChat fields. pay() then
 * dispatches on payType: Alipay runs AliPayTask on a new thread, UnionPay starts the plugin and
 * checks its result, and WeChat builds and sends a PayReq.
 */
package com.bradarix.tlx.tools.pay.util;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.tlx.api.constant.Enum$PayType;
import com.bradarix.tlx.tools.util.LogUtil;
import com.unionpay.UPPayAssistEx;

public class PayUtil
{
  public static final int PLUGIN_NOT_INSTALLED = -1;
  public static final int PLUGIN_NEED_UPGRADE = 2;
  String aliPayInfo;
  Activity activity;
  private String appId;
  private String partnerId;
  private String prepayId;
  private String nonceStr;
  private String timeStamp;
  private String packageValue;
  private String sign;
  private String unionPayTn;
  private Enum$PayType payType;

  public PayUtil(Activity activity, Enum$PayType payType, String payInfo)
  {
    this.activity = activity;
    this.payType = payType;
    switch (payType) {
      case AliPay:
        aliPayInfo = payInfo;
        break;
      case UnionPay:
        unionPayTn = payInfo;
        break;
      // Every other pay type keeps no payInfo; WeChat data reaches this class only through the
      // WeiItem constructor.
      default:
        break;
    }
  }

  public PayUtil(Activity activity, Enum$PayType payType, PayUtil$WeiItem weiItem)
  {
    this.activity = activity;
    this.payType = payType;
    appId = weiItem.appid;
    partnerId = weiItem.partnerid;
    prepayId = weiItem.prepayid;
    nonceStr = weiItem.noncestr;
    timeStamp = weiItem.timestamp;
    packageValue = weiItem.packageid;
    sign = weiItem.sign;
  }

  private void handlePluginResult(int result)
  {
    // The literals match PLUGIN_NEED_UPGRADE and PLUGIN_NOT_INSTALLED. Only these two results show
    // the install prompt; any other result code is ignored here.
    if ((result == 2) || (result == -1)) {
      LogUtil.d("PayUtil", " plugin not found or need upgrade!!!");
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
      dialogBuilder.setTitle("提示");
      dialogBuilder.setMessage("完成购买需要安装银联支付控件，是否安装？");
      dialogBuilder.setPositiveButton("确定", new PayConfirmListener(this));
      dialogBuilder.setNegativeButton("取消", new PayCancelListener(this));
      dialogBuilder.create().show();
    }
  }

  private void payWithUnionPay()
  {
    int result = UPPayAssistEx.startPay(this.activity, null, null, this.unionPayTn, "00");
    // The startPay result is checked at once to catch a missing or outdated plugin.
    handlePluginResult(result);
  }

  private void payWithWeChat()
  {
    PayReq payReq = new PayReq();
    payReq.appId = this.appId;
    payReq.partnerId = this.partnerId;
    payReq.prepayId = this.prepayId;
    payReq.nonceStr = this.nonceStr;
    payReq.timeStamp = this.timeStamp;
    payReq.packageValue = this.packageValue;
    payReq.sign = this.sign;
    IWXAPI wxApi = WXAPIFactory.createWXAPI(this.activity, this.appId, false);
    // The app id is registered with the API object before the payment request is sent.
    wxApi.registerApp(this.appId);
    wxApi.sendReq(payReq);
  }

  private void startAliPay()
  {
    // The task runs off the calling thread, so pay() returns before the Alipay flow finishes.
    new Thread(new AliPayTask(this)).start();
  }

  public void pay()
  {
    switch (this.payType) {
      case AliPay:
        startAliPay();
        break;
      case UnionPay:
        payWithUnionPay();
        break;
      case WeChatPay:
        payWithWeChat();
        break;
      default:
        break;
    }
  }
}
