/*
 * Shares content from an activity to a WeChat chat, WeChat Moments, the clipboard or Sina Weibo.
 * Callers set the title, description, url, thumb and an optional imageUrl through the setters,
 * then call share(). share() first logs an analytics event chosen by platform and shareSource,
 * then performs that platform's action. It returns -1 only when isWXAppSupportAPI reports false in
 * a WeChat branch, and 0 otherwise. Both WeChat branches set the static
 * ConfigDefinition$WeiPay.operateType to "share" before sending.
 */
package com.bradarix.tlx.tools.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum$SharePlatforms;
import com.bradarix.tlx.tools.util.ConfigDefinition$WeiPay;
import com.bradarix.tlx.tools.util.ImageUtil;
import com.bradarix.tlx.tools.util.ToastUtil;
import com.bradarix.tlx.tools.util.UmengUtil;

public class ShareObject {
    private String description;
    private String url;
    private Bitmap thumb;
    private String title;
    private Activity activity;
    /**
     * Created again in each WeChat branch of share().
     */
    private IWXAPI wxApi;
    private Enum$SharePlatforms platform;
    public final static int FLAG_PRODUCT_DETAIL = 0; ///标记分享源为商品详情页面
    public final static int FLAG_ADV = 1;  ///标记分享源为广告页面
    /**
     * Expected to be FLAG_PRODUCT_DETAIL or FLAG_ADV. Any other value skips the analytics event,
     * but the share still goes ahead.
     */
    private int shareSource;
    private String imageUrl;
    public ShareObject(Activity activity, Enum$SharePlatforms platform, int shareSource) {
        this.activity = activity;
        this.platform = platform;
        this.shareSource=shareSource;
    }

    public int share() {

        // There is no default case. A null platform throws NullPointerException here, and a
        // platform with no case below falls through to the final return 0.
        switch (platform) {
            case WeChat:
                switch (shareSource){
                    case ShareObject.FLAG_ADV:
                        UmengUtil.stat(this.activity,"BannerShareWxFriends");
                        break;
                    case ShareObject.FLAG_PRODUCT_DETAIL:
                        UmengUtil.stat(this.activity,"ProductShareWxFriends");
                        break;
                }
                // This static value is written before the request goes out and stays "share" until
                // other code overwrites it.
                ConfigDefinition$WeiPay.operateType = "share";

                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = this.url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = this.title;
                msg.description = this.description;
                msg.thumbData = ImageUtil.bitmapToByteArray(this.thumb, true);

                SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                // The transaction id is "webpage" followed by the current time in milliseconds.
                req1.transaction = createTransactionId("webpage");
                req1.message = msg;
                // WXSceneSession sends to a chat; the WeMoment branch uses WXSceneTimeline
                // instead.
                req1.scene = SendMessageToWX.Req.WXSceneSession;

                // The API object is built with the application instance and the configured app id,
                // not with the activity.
                this.wxApi = WXAPIFactory.createWXAPI(BradarixApplication.instance(), ConfigDefinition$WeiPay.APP_ID);
                // This check runs after the analytics event is logged and the request is built. An
                // unsupported WeChat therefore still records the event, and the user sees a toast
                // while -1 is returned.
                if (!this.wxApi.isWXAppSupportAPI()) {
                    ToastUtil.show(R.string.text_error_wechat_no_support);
                    return -1;
                }
                this.wxApi.sendReq(req1);

                return 0;
            case WeMoment:
                switch (shareSource){
                    case ShareObject.FLAG_ADV:
                        UmengUtil.stat(this.activity,"BannerShareWxMoments");
                        break;
                    case ShareObject.FLAG_PRODUCT_DETAIL:
                        UmengUtil.stat(this.activity,"ProductShareWxMoments");
                        break;
                }
                ConfigDefinition$WeiPay.operateType = "share";

                WXWebpageObject webpage2 = new WXWebpageObject();
                webpage2.webpageUrl = this.url;
                WXMediaMessage msg2 = new WXMediaMessage(webpage2);
                msg2.title = this.title;
                msg2.description = this.description;
                // 有图片地址时以图片形式分享，否则使用缩略图
                if(imageUrl!=null){
                    WXImageObject imageObject=new WXImageObject();
                    imageObject.imageUrl=imageUrl;
                    // Replacing mediaObject drops the webpage object, so in this case the message
                    // carries the image rather than the url.
                    msg2.mediaObject = imageObject;
                }else {
                    msg2.thumbData = ImageUtil.bitmapToByteArray(this.thumb, true);
                }

                SendMessageToWX.Req req2 = new SendMessageToWX.Req();
                req2.transaction = createTransactionId("webpage");
                req2.message = msg2;
                req2.scene = SendMessageToWX.Req.WXSceneTimeline;

                this.wxApi = WXAPIFactory.createWXAPI(BradarixApplication.instance(), ConfigDefinition$WeiPay.APP_ID);
                if (!this.wxApi.isWXAppSupportAPI()) {
                    ToastUtil.show(R.string.text_error_wechat_no_support);
                    return -1;
                }
                this.wxApi.sendReq(req2);

                return 0;
            case CopyLink:
                switch (shareSource){
                    case ShareObject.FLAG_ADV:
                        UmengUtil.stat(this.activity,"BannerShareCopylink");
                        break;
                    case ShareObject.FLAG_PRODUCT_DETAIL:
                        UmengUtil.stat(this.activity,"ProductShareCopylink");
                        break;
                }
                // Only the url is copied, under the clip label "url", using the clipboard service
                // from the application instance.
                ClipboardManager cmb = (ClipboardManager) BradarixApplication.instance().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("url", this.url));
                ToastUtil.show(R.string.text_success_link_copy);

                return 0;
            case SinaWeibo:
                switch (shareSource){
                    case ShareObject.FLAG_ADV:
                        UmengUtil.stat(this.activity,"BannerShareSinaWeibo");
                        break;
                    case ShareObject.FLAG_PRODUCT_DETAIL:
                        UmengUtil.stat(this.activity,"ProductShareSinaWeibo");
                        break;
                }
               // Weibo sharing is handed to SinaEntryActivity through intent extras, and the title
               // gets a fixed account mention appended.
               Intent shareIntent = new Intent(this.activity, SinaEntryActivity.class);
                shareIntent.putExtra("title", title+"@ExampleShop");
                shareIntent.putExtra("description",description);
                shareIntent.putExtra("actionUrl", url);
                // Bitmap is Parcelable, so the thumbnail itself travels inside the intent.
                shareIntent.putExtra("thumb", thumb);
                activity.startActivity(shareIntent);

                return 0;
        }

        return 0;
    }

    /**
     * A null type gives just the millisecond timestamp; otherwise the timestamp follows the type.
     * Two calls in the same millisecond with the same type return the same id.
     */
    private String createTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * When set, only WeMoment shares use it, sending this image in place of the thumbnail; the
     * other platforms ignore it.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
