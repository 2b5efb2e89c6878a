/*
 * Starts a payment through Alipay, WeChat or UnionPay for one order. Callers build a PayUtil with
 * the order data, a string for Alipay or UnionPay or a WeiItem for WeChat, and then call pay,
 * which switches on payType. Alipay runs on a worker thread and reports back by local broadcast,
 * and WeChat sends a PayReq through the WeChat SDK. UnionPay starts synchronously and, if its
 * plugin is missing or outdated, offers to install it from a bundled asset through InstallUtil.
 */
package com.bradarix.tlx.tools.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Holds the parameters for one payment. Only the fields for payType are filled, and pay picks the
 * matching SDK.
 */
public class PayUtil {

    private com.bradarix.tlx.tools.network.constant.Enum.PayType payType;

    private String aliPayInfo;


    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;

    private String unionPayTn;

    private Activity activity;


    /**
     * payInfo is stored only for ALI_PAY or UNION_PAY. Any other type, WE_CHAT_PAY included, keeps
     * nothing and leaves the WeChat fields null.
     */
    public PayUtil(Activity activity, com.bradarix.tlx.tools.network.constant.Enum.PayType payType, String payInfo) {
        this.activity = activity;
        this.payType = payType;
        // Switching on a null payType throws NullPointerException.
        switch (payType) {
            case ALI_PAY:
                this.aliPayInfo = payInfo;
                break;
            case UNION_PAY:
                this.unionPayTn = payInfo;
                break;
        }
    }

    /**
     * 微信: 需要包装Wei Item 作为构造参数
     */
    public PayUtil(Activity activity, com.bradarix.tlx.tools.network.constant.Enum.PayType payType, WeiItem weiItem) {
        this.activity = activity;
        this.payType = payType;
        this.appId = weiItem.appid;
        this.partnerId = weiItem.partnerid;
        this.prepayId = weiItem.prepayid;
        this.nonceStr = weiItem.noncestr;
        this.timeStamp = weiItem.timestamp;
        // packageid holds the JSON "package" value, which later becomes PayReq.packageValue.
        this.packageValue = weiItem.packageid;
        this.sign = weiItem.sign;
    }

    /**
     * A pay type not listed here does nothing. For WeChat, context must be a BradarixBaseActivity.
     */
    public void pay(Context context) {
        // Dispatch reads only payType, so the constructor used must match it: a WeChat type built
        // with the string constructor sends a PayReq whose fields are all null.
        switch (payType) {
            case ALI_PAY:
                payWithAlipay();
                break;
            case WE_CHAT_PAY:
                payWithWeChat(context);
                break;
            case UNION_PAY:
                payWithUnionPay();
                break;
        }
    }

    /**
     * PayTask.pay blocks until Alipay returns, so it runs on a new thread. The result comes back
     * as a local broadcast with action "com.bradarix.tlx.alipay" and extra "result". Receivers must
     * register with LocalBroadcastManager, not the system.
     */
    private void payWithAlipay() {
        Runnable aliPayRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask is given the stored activity, and whatever string Alipay returns is
                // passed on unparsed.
                String result = new PayTask(activity).pay(aliPayInfo);

                Intent intent = new Intent();
                intent.setAction("com.bradarix.tlx.alipay");
                intent.putExtra("result", result);
                // LocalBroadcastManager delivers to its receivers on the main thread, so they can
                // touch the UI even though this code runs on the worker thread.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        };
        new Thread(aliPayRunnable).start();
    }

    /**
     * context is cast to BradarixBaseActivity to show the not-installed message. Any other Context
     * throws ClassCastException.
     */
    private void payWithWeChat(Context context) {
        //微信支付api
        IWXAPI weiApi = WXAPIFactory.createWXAPI(activity, appId, false);

        //微信支付
        if (!weiApi.isWXAppInstalled()) {
            ((BradarixBaseActivity) context).showToast("请先安装微信客户端~");
        } else {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.packageValue = packageValue;
            req.sign = sign;
            // The app id is registered with the SDK just before the request is sent; the payment
            // outcome does not come back through this method.
            weiApi.registerApp(appId);
            weiApi.sendReq(req);
        }
    }

    private void payWithUnionPay() {
        // startPay returns a status code that is checked right away; the payment result itself is
        // not read in this class.
        handleUnionPayResult(UPPayAssistEx.startPay(activity, null, null, unionPayTn, "00"));
    }

    private void handleUnionPayResult(int payCode) {
        // Only codes 2 and -1, logged as plugin not found or needing an upgrade, open the install
        // dialog; any other code does nothing here.
        if (payCode == 2 || payCode == -1) {
            LogUtil.error("PayUtil", " plugin not found or need upgrade!!!");
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The install action sits on the negative button labelled 确定, and the positive button
            // labelled 取消 only dismisses the dialog.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // From Android 7 the plugin APK is copied from assets into internal
                            // storage so that InstallUtil can share it through the FileProvider.
                            // Older versions let the UnionPay SDK install it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // 安卓7 通过InputSteam调用assets 获得需要安装的apk
                                AssetManager assetMg = ApplicationContextUtil.getContext().getAssets();
                                String destPlugPath = ApplicationContextUtil.getContext().getFilesDir().getPath() + "/UPPayPluginEx.apk";
                                try (InputStream is = assetMg.open("UPPayPluginEx.apk");
                                     FileOutputStream fos = new FileOutputStream(new File(destPlugPath))) {

                                    byte[] buffer = new byte[1024];
                                    int count = 0;
                                    // Copies in 1024-byte chunks until read returns -1;
                                    // try-with-resources closes both streams even if a write
                                    // fails.
                                    while ((count = is.read(buffer)) != -1) {
                                        fos.write(buffer, 0, count);
                                    }
                                    is.close();
                                } catch (Exception e) {
                                    // A failed copy is only printed, and installApk below still
                                    // runs on whatever file exists at that path.
                                    e.printStackTrace();
                                }
                                // Same path as destPlugPath above.
                                InstallUtil.installApk(activity, new File(ApplicationContextUtil.getContext().getFilesDir().getPath() + "/UPPayPluginEx.apk"));
                            } else {
                                UPPayAssistEx.installUPPayPlugin(activity);
                            }
                            dialog.dismiss();
                        }
                    });
            builder.setPositiveButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    public static class WeiItem {
        @Expose
        @SerializedName("appid")
        public String appid;
        @Expose
        @SerializedName("noncestr")
        public String noncestr;
        @Expose
        @SerializedName("package")
        public String packageid;
        @Expose
        @SerializedName("partnerid")
        public String partnerid;
        @Expose
        @SerializedName("prepayid")
        public String prepayid;
        @Expose
        @SerializedName("timestamp")
        public String timestamp;
        @Expose
        @SerializedName("sign")
        public String sign;
    }
}
