/*
 * Bridges WeChat payment results back into the app. onCreate creates the IWXAPI handle and passes
 * the launching intent to handleIntent, and onNewIntent does the same when the instance is reused.
 * The SDK then calls onResp, which logs the error code. For payment responses only, it forwards
 * the code as a local broadcast and finishes the activity.
 */
package com.bradarix.tlx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.tlx.R;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.debug.log.LogUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI wxApi;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result);
		
        // Unlike the login entry, no registerApp call is made here before the intent is handled.
        wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.WeChat.appId);
 		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the latest payment callback on a reused instance.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		int code = resp.errCode;
		LogUtil.info("aaa", "onPayFinish, errCode = " + code);

        // 5: pay response type
        if (resp.getType() == 5) {
        	LogUtil.info("aaa", "resp.getValue() = "+resp.getType());
			// The SDK errCode is forwarded unchanged in the "errCode" extra on
			// "com.bradarix.tlx.weipay", so receivers must interpret the SDK codes themselves.
			Intent wxpay = new Intent();
			wxpay.putExtra("errCode", code);
			wxpay.setAction("com.bradarix.tlx.weipay");
			LocalBroadcastManager.getInstance(this).sendBroadcast(wxpay);
			finish();
		}
	}
}
