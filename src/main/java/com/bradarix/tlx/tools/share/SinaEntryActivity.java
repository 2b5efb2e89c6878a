/*
 * Authorizes with Weibo and shares a post in one short-lived screen. onCreate finishes at once
 * unless the Weibo client package is installed. Otherwise it installs the SDK and loads any saved
 * token. A token that passes isSessionValid shares at once; without one, SSO runs first and a
 * valid new token is saved before sharing. The SSO result arrives through onActivityResult, and
 * the share result through onNewIntent and the WbShareCallback methods. Every outcome shows a
 * toast and finishes, and a successful share also sends a local broadcast.
 */
package com.bradarix.tlx.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.bradarix.tlx.R;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toast.BradarixToast;

import java.io.File;
import java.util.List;

/**
 * 新浪微博授权与分享页面
 * 
 */
public class SinaEntryActivity extends Activity implements WbShareCallback {
	/**
	 * 微博分享接口实例
	 */
	private WbShareHandler shareHandler;
	/**
	 * Stays null when Weibo is not installed. onActivityResult then only finishes.
	 */
	private SsoHandler ssoHandler;

	/**
	 * accessToken
	 */
	private Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isWeiboInstalled()) {
			// 初始化微博 SDK
			WbSdk.install(this, new AuthInfo(this, ThirdPartyConfig.Weibo.appKey,
					"https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
			accessToken = AccessTokenKeeper
					.readAccessToken(SinaEntryActivity.this);
			ssoHandler = new SsoHandler(SinaEntryActivity.this);

			shareHandler = new WbShareHandler(this);
			// registerApp runs before any shareMessage call, on both the saved-token path and the
			// SSO path.
			shareHandler.registerApp();
			// A stored token that passes isSessionValid() shares at once. Otherwise SSO runs first,
			// and the new token is saved and used only if it also passes isSessionValid().
			if (accessToken.isSessionValid()) {
				shareMessage();
			} else {
				ssoHandler.authorize(new WbAuthListener() {
					@Override
					public void onSuccess(Oauth2AccessToken token) {
						accessToken = token;
						if (accessToken.isSessionValid()) {
							// 保存Token
							AccessTokenKeeper.writeAccessToken(SinaEntryActivity.this,
									accessToken);
							BradarixToast.toastMsg(R.string.sina_auth_success);
							shareMessage();
						} else {
							BradarixToast.toastMsg("授权失败");
							finish();
						}
					}

					@Override
					public void cancel() {
						BradarixToast.toastMsg(R.string.sina_auth_cancel);
						finish();
					}

					@Override
					public void onFailure(WbConnectErrorMessage e) {
						// Any connection failure during SSO shows the same install prompt as a
						// missing client.
						BradarixToast.toastMsg(R.string.sina_install_app);
						finish();
					}
				});
			}
		} else {
			BradarixToast.toastMsg(R.string.sina_install_app);
			finish();
		}
	}

	/**
	 * 分享文字和图片到微博
	 * 文字：标题+actionUrl
	 * 图片：bigImagePath，未传时使用应用图标
	 */
	private void shareMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息

		TextObject textObject = new TextObject();
		// Text is the "title" extra, a fixed tag, then the "actionUrl" extra. A missing extra is
		// concatenated as the literal text "null".
		textObject.text = getIntent().getStringExtra("title") + "@示例应用" + getIntent()
				.getStringExtra("actionUrl");
		weiboMessage.textObject = textObject;

		// If bigImagePath is given but the file is missing or cannot be decoded, the post has no
		// image. The app logo is used only when the extra is absent.
		if (getIntent().getStringExtra("bigImagePath") != null) {
			Bitmap bitmap = loadBitmap(getIntent().getStringExtra(
					"bigImagePath"));
			if (bitmap != null) {
				ImageObject imageObject = new ImageObject();
				imageObject.setImageObject(bitmap);
				weiboMessage.imageObject = imageObject;
			}
		} else {
			ImageObject imageObject = new ImageObject();
			imageObject.setImageObject(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo));
			weiboMessage.imageObject = imageObject;
		}
		// The share result comes back later through onNewIntent, not from this call.
		shareHandler.shareMessage(weiboMessage, true);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// finish only schedules the close. doResultIntent still runs below, even when there are no
		// extras.
		if (intent.getExtras() == null) {
			finish();
		}
		// 接收微博客户端返回的分享结果
		shareHandler.doResultIntent(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the SSO result to the handler, which calls the WbAuthListener set in onCreate.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		} else {
			finish();
		}
	}

	private Bitmap loadBitmap(String path) {
		// Returns null for an empty path or a missing file. BitmapFactory.decodeFile also returns
		// null for a file it cannot decode.
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	@Override
	public void onWbShareSuccess() {
		// Sent through LocalBroadcastManager, so only receivers inside this app hear that a Weibo
		// share succeeded.
		Intent intent = new Intent("com.bradarix.tlx.share.weibo.success");
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(SinaEntryActivity.this);
		localBroadcastManager.sendBroadcast(intent);
		BradarixToast.toastMsg(R.string.sina_share_success);
		finish();
	}

	@Override
	public void onWbShareCancel() {
		BradarixToast.toastMsg(R.string.sina_share_cancel);
		finish();
	}

	@Override
	public void onWbShareFail() {
		BradarixToast.toastMsg("分享失败！");
		finish();
	}

	/**
	 * @return 微博客户端是否已安装
	 */
	private boolean isWeiboInstalled(){
		// Scans every installed package for an exact match on the Weibo package name and stops at
		// the first hit. A null list counts as not installed.
		boolean result = false;
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> pi= pm.getInstalledPackages(0);

		if(pi != null){
			for(int i = 0; i < pi.size(); i++){
				String packageName = pi.get(i).packageName;
				if(packageName.equals("com.sina.weibo")){
					result = true;
					break;
				}
			}
		}
		return result;
	}

}
