/*
 * Bridges WeChat SDK callbacks back into the app for login and share flows. onCreate builds and
 * registers an IWXAPI handle, then hands the launching intent to handleIntent, which calls onReq
 * or onResp on this same activity. onNewIntent repeats that hand-off when WeChat reuses the
 * running instance. onResp turns each SDK error code into local broadcasts and toasts, and the
 * activity finishes once the outcome is reported.
 */
package com.bradarix.tlx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.tlx.R;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.widget.toast.BradarixToast;

/**
 * Receives WeChat login and share results. Which one is handled depends on
 * ThirdPartyConfig.WeChat.appSecret ("login" or "share"), read when the response arrives.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
	 * first, which the Activity lifecycle guarantees.
	 */
	private IWXAPI wxApi;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_result);
        
        //通过WXAPIFactory工厂，获取IWXAPI的实例
		wxApi = WXAPIFactory.createWXAPI(this, ThirdPartyConfig.WeChat.appId,false);
		//将应用注册到微信
    	wxApi.registerApp(ThirdPartyConfig.WeChat.appId);
    	// handleIntent reads the response WeChat put in the launching intent and, if there is one,
    	// calls onResp synchronously on this instance.
    	wxApi.handleIntent(getIntent(), this);
    }
    
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent pointing at the newest WeChat callback when the activity is
		// reused instead of recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	
	//微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// Requests from WeChat are only logged, and nothing is sent back to it.
		LogUtil.info("WXEntryActivity", "onReq");
	}
	
	//第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		// Login outcomes are sent as a local broadcast on "com.bradarix.tlx.thirdlogin" with an int
		// "errCode" extra. Share outcomes show toasts, and only a share success also broadcasts.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// equals is called on the literal, so a null mode flag matches neither branch
				// instead of throwing.
				if("login".equals(ThirdPartyConfig.WeChat.appSecret)){
				     Intent code = new Intent();
				     code.putExtra("errCode", BaseResp.ErrCode.ERR_OK);
					 // The cast assumes the response came from a SendAuth request, and the "code"
					 // extra passes its authorization code to login receivers.
					 code.putExtra("code", ((SendAuth.Resp) resp).code);
				     code.setAction("com.bradarix.tlx.thirdlogin");
				     LocalBroadcastManager.getInstance(this).sendBroadcast(code);
				     finish();
			    }else if("share".equals(ThirdPartyConfig.WeChat.appSecret)){
				    Intent success = new Intent("com.bradarix.tlx.share.moments.success");
			        LocalBroadcastManager.getInstance(this).sendBroadcast(success);
			        BradarixToast.toastMsg("分享成功！");
			        finish();
			    }
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				LogUtil.info("WXEntryActivity", "BaseResp.ErrCode.ERR_AUTH_DENIED");
			    // In the denied case, the toast and finish below run in both modes, but only login
			    // mode broadcasts.
			    if("login".equals(ThirdPartyConfig.WeChat.appSecret)){
				   Intent denied = new Intent();
				   denied.putExtra("errCode", BaseResp.ErrCode.ERR_AUTH_DENIED);
				   denied.setAction("com.bradarix.tlx.thirdlogin");
				   LocalBroadcastManager.getInstance(this).sendBroadcast(denied);
			    }
			    BradarixToast.toastMsg("用户拒绝");
				finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				LogUtil.info("WXEntryActivity", "BaseResp.ErrCode.ERR_USER_CANCEL");
				// In the cancel case, each mode has its own toast, and finish runs only inside one
				// of these branches.
				if("login".equals(ThirdPartyConfig.WeChat.appSecret)){
				   Intent cancel = new Intent();
				   cancel.putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL);
				   cancel.setAction("com.bradarix.tlx.thirdlogin");
				   LocalBroadcastManager.getInstance(this).sendBroadcast(cancel);
				   BradarixToast.toastMsg("取消登录");
				   finish();
				}else if("share".equals(ThirdPartyConfig.WeChat.appSecret)){
					BradarixToast.toastMsg("取消分享！");
				    finish();
			   }
				break;
			default:
				LogUtil.info("WXEntryActivity", "BaseResp.ErrCode.default");
				if("login".equals(ThirdPartyConfig.WeChat.appSecret)){
					Intent error = new Intent();
					// Any unlisted SDK code reaches login receivers as -6, so the original value
					// is not passed on.
					error.putExtra("errCode", -6);
					error.setAction("com.bradarix.tlx.thirdlogin");
					LocalBroadcastManager.getInstance(this).sendBroadcast(error);
			    }
			    BradarixToast.toastMsg("其它错误");
				finish();
				break;
		}
	}
}
