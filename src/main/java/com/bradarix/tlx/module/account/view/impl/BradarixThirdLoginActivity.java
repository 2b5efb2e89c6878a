/*
 * Abstract base activity that starts WeChat or QQ sign-in through the vendor SDKs and passes the
 * result to subclass hooks. A WeChat request goes out with sendReq, and the reply is picked up by
 * a local broadcast receiver listening for the "com.bradarix.tlx.thirdlogin" action, which hands
 * the code to onWeChatCode. A QQ login starts with Tencent.login, and its result comes back
 * through onActivityResult, which forwards it to the shared listener. That listener then calls
 * onQqLoginSuccess, onLoginError or onLoginCancel. The SDK objects, the receiver and the listener
 * are each created lazily once and reused, and the receiver is unregistered in onDestroy.
 */
package com.bradarix.tlx.module.account.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;

import org.json.JSONObject;

public abstract class BradarixThirdLoginActivity<P extends IBasePresenter> extends BradarixRouterActivity<P> {

    private IWXAPI wxApi;
    private Tencent mTencent; //qq sdk
    private WeChatLoginReceiver loginReceiver;
    private IUiListener qqLoginListener;

    /**
     * The receiver is registered before sendReq, so it already exists when the reply broadcast
     * arrives; the method returns sendReq's own result.
     */
    protected boolean startWeChatLogin() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        ThirdPartyConfig.WeChat.appSecret = "login";
        initWeChatApi();
        registerLoginReceiver();
        return wxApi.sendReq(req);
    }

    private void initWeChatApi() {
        // The null guard means registerApp runs only once per activity instance, however often
        // login is started.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.WeChat.appId, false);
            wxApi.registerApp(ThirdPartyConfig.WeChat.appId);
        }
    }

    private void registerLoginReceiver() {
        // The null guard stops repeated taps from registering a second receiver, which would
        // deliver each reply code twice.
        if (loginReceiver == null) {
            loginReceiver = new WeChatLoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.bradarix.tlx.thirdlogin");
            LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
        }
    }

    protected void startQqLogin() {
        initQqLogin();
        mTencent.login(this, "all", qqLoginListener);
    }

    private void initQqLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(ThirdPartyConfig.QQ.appId, this);
        }

        // The listener is built once and kept in a field so that onActivityResult can hand the QQ
        // result to this same object.
        if(qqLoginListener==null){
            qqLoginListener=new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // optString returns an empty string when a key is absent, so a reply without a
                    // token or openid still reaches the hook, with empty values.
                    JSONObject jObj = (JSONObject) o;
                    onQqLoginSuccess(jObj.optString("access_token"), jObj.optString("openid"));
                }

                @Override
                public void onError(UiError uiError) {
                    BradarixThirdLoginActivity.this.onLoginError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail);
                }

                @Override
                public void onCancel() {
                    BradarixThirdLoginActivity.this.onLoginCancel();
                }
            };
        }
    }

    protected void onLoginError(int errorCode, String errorMessage, String errorDetail) {
    }

    protected void onLoginCancel() {
    }

    protected abstract void onQqLoginSuccess(String token, String openId);

    protected abstract void onWeChatCode(String code);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ delivers its login result as an activity result, and this call routes it into
        // qqLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    private class WeChatLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 for a missing key, so a broadcast with no errCode is
                // treated as success.
                int errCode = bundle.getInt("errCode");
                // Any non-zero errCode is dropped here, and no error or cancel hook is called for
                // WeChat.
                if (errCode == 0) {
                    onWeChatCode(intent.getExtras().getString("code"));
                }
            }
        }
    }
}
