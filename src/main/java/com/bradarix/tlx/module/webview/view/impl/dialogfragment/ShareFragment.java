/*
 * Bottom-sheet dialog that shares a web page to WeChat chat, WeChat Moments, Sina Weibo or QQ, or
 * copies its link. The factory packs the title, description, URL, thumbnail path, big-image path,
 * a fallback drawable id and a numeric source code into the fragment arguments. onCreateDialog
 * copies those values into fields and wires every button to one UICallback. Each channel click
 * logs statistics according to the source and dismisses the dialog. The WeChat, Weibo and copy
 * buttons first append tracking query parameters to the URL and then call a channel method that
 * builds the SDK request, intent or clipboard copy. QQ gets the bare URL, and its result comes
 * back through onActivityResult to MyUiListener.
 */
package com.bradarix.tlx.module.webview.view.impl.dialogfragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.image.BitmapUtil;
import com.bradarix.tlx.library.util.network.UriUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.tools.share.SinaEntryActivity;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The dialog's state lives in the fields below, filled from the arguments in onCreateDialog, so
 * the fragment must be created through newInstance or getArguments() returns no bundle.
 */
public class ShareFragment extends BradarixDialogFragment {
    private String shareTitle;
    private String shareDescription;
    private String shareUrl;
    /**
     * Filled from PARAM_SHARE_PICTURE_PATH; only the Weibo share uses it, passed along as the big
     * image.
     */
    private String shareBigImagePath;
    /**
     * Filled from PARAM_SHARE_FILE_PATH; used as the thumbnail file for WeChat and Weibo and as
     * the QQ local image.
     */
    private String sharePicturePath;
    /**
     * Source code that picks the statistics labels: 11 and 12 log two product events, with suffix
     * "_package" for 11 and "_local" for 12; 2 logs one ordinary event; any other value logs
     * nothing.
     */
    private int sourceFrom;
    /**
     * Local resource used as the thumbnail when no usable file is given; 0 or less means none, so
     * the app logo is used instead.
     */
    private int drawableId;

    /**
     * Recreated on every WeChat share, so it holds only the most recent instance.
     */
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Created lazily on the first QQ share and reused, so the same listener also receives results
     * routed through onActivityResult.
     */
    private MyUiListener qqUiListener;

    public static ShareFragment newInstance(int from,
                                            String url,
                                            String title,
                                            String description,
                                            String filePath,
                                            String bigFilePath) {
        // Passing 0 as drawableId means the thumbnail falls back to the app logo rather than a
        // local resource.
        return newInstance(from, url, title, description, filePath, bigFilePath, 0);
    }
    //小图使用本地图片
    public static ShareFragment newInstance(int from,
                                            String url,
                                            String title,
                                            String description,
                                            String filePath,
                                            String bigFilePath,
                                            int drawableId) {
        // Values travel in the arguments bundle rather than fields, so they are still there when
        // the system recreates the fragment.
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_SOURCE_FROM, from);
        args.putString(PARAM_SHARE_URL, url);
        args.putString(PARAM_SHARE_TITLE, title);
        args.putString(PARAM_SHARE_DESCRIPTION, description);
        args.putString(PARAM_SHARE_FILE_PATH, filePath);
        args.putString(PARAM_SHARE_PICTURE_PATH,bigFilePath);
        args.putInt(PARAM_DRAWABLE_ID,drawableId);
        fragment.setArguments(args);

        return fragment;
    }
    private static final String PARAM_SHARE_URL = "param_url";
    private static final String PARAM_SHARE_TITLE = "param_title";
    private static final String PARAM_SHARE_DESCRIPTION = "param_description";
    private static final String PARAM_SHARE_FILE_PATH = "param_file_path";
    private static final String PARAM_SHARE_PICTURE_PATH = "param_big_file_path";
    private static final String PARAM_DRAWABLE_ID ="param_drawable_id";
    private static final String PARAM_SOURCE_FROM = "param_from";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are copied into fields here, so the fields are only valid from the time the
        // dialog is built.
        shareUrl = getArguments().getString(PARAM_SHARE_URL);
        shareTitle = getArguments().getString(PARAM_SHARE_TITLE);
        shareDescription = getArguments().getString(PARAM_SHARE_DESCRIPTION);
        sharePicturePath = getArguments().getString(PARAM_SHARE_FILE_PATH);
        shareBigImagePath = getArguments().getString(PARAM_SHARE_PICTURE_PATH);
        drawableId  = getArguments().getInt(PARAM_DRAWABLE_ID, 0);
        sourceFrom = getArguments().getInt(PARAM_SOURCE_FROM, 0);

        // A single UICallback instance serves every button and tells them apart by view id.
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_share, null);

        UICallback uiCallback = new UICallback();

        contentView.findViewById(R.id.ll_share_wechat).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_moment).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_weibo).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_copy).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_qq).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.iv_close).setOnClickListener(uiCallback);

        dialog.setContentView(contentView);

        // The window is pinned to the bottom with a slide animation; the width edit only takes
        // effect once setAttributes writes the params back.
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // In landscape the width comes from DimenUtil.getScreenHeight(), in portrait from
            // getScreenWidth().
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                wlp.width = DimenUtil.getScreenHeight();
            } else {
                wlp.width = DimenUtil.getScreenWidth();
            }

            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(wlp);
        }

        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // tencent is non-null only after a QQ share has run, so results are forwarded to the QQ
        // SDK only in that case and otherwise go straight to the superclass.
        if (tencent != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 用户回调
     */
    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Login state decides whether the user id is added as traceid; uid is computed either
            // way but only used when logged in.
            boolean state = BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
            String uid = String.valueOf(BradarixApplication.getInstance().getAccountInfoStore().getUserId());

            Map<String,String> params = new HashMap<>();

            // 来源 11、12 记录商品分享事件，来源 2 记录普通分享事件
            switch (v.getId()) {
                case R.id.iv_close:
                    ShareFragment.this.dismiss();
                    break;
                case R.id.ll_share_wechat: {
                    String url;

                    // The logged-in and anonymous branches differ only in traceid; tracedate is
                    // the server date as yyyyMMdd, so the link records who shared it, through
                    // which channel and on which day.
                    if (state) {
                        params.clear();
                        params.put("traceid", uid);
                        params.put("tracechannel", "weixin");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    } else {
                        params.clear();
                        params.put("tracechannel", "weixin");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    }
                    // The tracked URL, including the trace parameters, is the event label, so
                    // statistics show exactly which link went out.
                    if (sourceFrom == 11 || sourceFrom == 12) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ProductShareWxFriends", url);
                        StatUtil.trackEventWithLabel(getActivity(), "Share", sourceFrom == 11 ? "ProductShareWxFriends_package" : "ProductShareWxFriends_local", url);
                    } else if (sourceFrom == 2) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ShareWxFriends", url);
                    }
                    // The dialog is dismissed before the share call, and the share methods still
                    // call getActivity() and getResources() afterward.
                    ShareFragment.this.dismiss();
                    shareToWeChat(url);
                }
                break;
                case R.id.ll_share_moment: {
                    String url;
                    if (state) {
                        params.clear();
                        params.put("traceid", uid);
                        params.put("tracechannel", "moments");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    } else {
                        params.clear();
                        params.put("tracechannel", "moments");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    }
                    if (sourceFrom == 11 || sourceFrom == 12) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ProductShareWxMoments", url);
                        StatUtil.trackEventWithLabel(getActivity(), "Share", sourceFrom == 11 ? "ProductShareWxMoments_package" : "ProductShareWxMoments_local", url);
                    } else if (sourceFrom == 2) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ShareWxMoments", url);
                    }
                    ShareFragment.this.dismiss();
                    shareToWeChatMoments(url);
                }
                break;
                case R.id.ll_share_weibo: {
                    String url;

                    if (state) {
                        params.clear();
                        params.put("traceid", uid);
                        params.put("tracechannel", "weibo");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    } else {
                        params.clear();
                        params.put("tracechannel", "weibo");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    }
                    if (sourceFrom == 11 || sourceFrom == 12) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ProductShareSinaWeibo", url);
                        StatUtil.trackEventWithLabel(getActivity(), "Share", sourceFrom == 11 ? "ProductShareSinaWeibo_package" : "ProductShareSinaWeibo_local", url);
                    } else if (sourceFrom == 2) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ShareSinaWeibo", url);
                    }
                    ShareFragment.this.dismiss();
                    shareToSinaWeibo(url);
                }
                break;
                case R.id.ll_share_copy: {
                    String url;
                    if (state) {
                        params.clear();
                        params.put("traceid", uid);
                        params.put("tracechannel", "copylink");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    } else {
                        params.clear();
                        params.put("tracechannel", "copylink");
                        params.put("tracedate", AppDateUtil.getServerTime().toString("yyyyMMdd"));
                        url = UriUtil.appendQueryParams(shareUrl, params);
                    }
                    if (sourceFrom == 11 || sourceFrom == 12) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ProductShareCopylink", url);
                        StatUtil.trackEventWithLabel(getActivity(), "Share", sourceFrom == 11 ? "ProductShareCopylink_package" : "ProductShareCopylink_local", url);
                    } else if (sourceFrom == 2) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ShareCopylink", url);
                    }

                    ShareFragment.this.dismiss();
                    copyLink(url);
                }
                break;
                case R.id.ll_share_qq: {
                    // Unlike the other channels, QQ logs only for sources 11 and 12, with an empty
                    // label, and receives shareUrl without trace parameters.
                    if (sourceFrom == 11 || sourceFrom == 12) {
                        StatUtil.trackEventWithLabel(getActivity(), "Share", "ProductShareQqFriends", "");
                        StatUtil.trackEventWithLabel(getActivity(), "Share", sourceFrom == 11 ? "ProductShareQqFriends_package" : "ProductShareQqFriends_local", "");
                    }
                    ShareFragment.this.dismiss();
                    // The Tencent client is created once and kept, so onActivityResult can forward
                    // results to it later.
                    if (tencent == null) {
                        tencent = Tencent.createInstance(ThirdPartyConfig.QQ.appId, BradarixApplication.getInstance());
                    }
                    final Bundle params1 = new Bundle();
                    params1.putInt("req_type", 1);
                    params1.putString("title", shareTitle);
                    params1.putString("summary", shareDescription);
                    params1.putString("targetUrl", shareUrl);
                    // The QQ image is the thumbnail path as given; no size check or drawable
                    // fallback from loadThumbBitmap is applied here.
                    params1.putString("imageLocalUrl", sharePicturePath);

                    if (qqUiListener == null) {
                        qqUiListener = new MyUiListener();
                    }
                    // The result arrives either through qqUiListener directly or via
                    // onActivityResult, which passes the same listener to the SDK.
                    tencent.shareToQQ(getActivity(), params1, qqUiListener);
                }
                break;
            }
        }

        /**
         * 分享到微信
         */
        private void shareToWeChat(String shareUrl) {
            // Writes the static config field before each WeChat share, so any code that reads it
            // afterward sees "share".
            ThirdPartyConfig.WeChat.appSecret = "share";

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDescription;

            // Thumbnail choice follows loadThumbBitmap; the bitmap is then encoded to PNG bytes
            // for the message.
            Bitmap bmp = loadThumbBitmap();

            byte[] thumbData = BitmapUtil.bitmapToPngBytes(bmp, true);
            msg.thumbData = thumbData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession sends to a chat; the Moments method differs only in using
            // WXSceneTimeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            // The API object is created per share with the configured app id; if WeChat is not
            // installed, only a toast is shown and nothing is sent.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), ThirdPartyConfig.WeChat.appId);

            if (wxApi.isWXAppInstalled()) {
                wxApi.sendReq(req);
            } else {
                BradarixToast.toastMsg(R.string.wechat_install_app);
            }
        }
        /**
         * 分享到微信朋友圈
         */
        private void shareToWeChatMoments(String shareUrl) {
            ThirdPartyConfig.WeChat.appSecret = "share";

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDescription;
            Bitmap bitmap = loadThumbBitmap();
            byte[] thumbData = BitmapUtil.bitmapToPngBytes(bitmap, true);
            msg.thumbData = thumbData;



            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi = WXAPIFactory.createWXAPI(getActivity(), ThirdPartyConfig.WeChat.appId);

            if (wxApi.isWXAppInstalled()) {
                wxApi.sendReq(req);
            } else {
                BradarixToast.toastMsg(R.string.wechat_install_app);
            }
        }
        /**
         * 分享到新浪微博
         */
        private void shareToSinaWeibo(String shareUrl) {
            // The Weibo SDK work is left to SinaEntryActivity; this method only packs the text,
            // the tracked URL, the thumbnail bitmap as a Parcelable extra and the big image path.
            Intent intent = new Intent(getActivity(), SinaEntryActivity.class);
            intent.putExtra("title", shareTitle);
            intent.putExtra("description", shareDescription);
            intent.putExtra("actionUrl", shareUrl);

            intent.putExtra("thumb", loadThumbBitmap());
            intent.putExtra("bigImagePath", shareBigImagePath);

            startActivity(intent);
        }

        /**
         * 复制链接
         */
        private void copyLink(String shareUrl) {
            // A local broadcast announces the copy before the clipboard write, so in-app receivers
            // hear of it even though the copy itself happens just after.
            Intent intent = new Intent("com.bradarix.tlx.share.copylink.success");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            ClipboardUtil.copy(shareUrl);
            BradarixToast.toastMsg(R.string.copy_to_clip_broad);
        }
        /**
         * Appends the current millisecond time to the type, giving a unique transaction id per
         * request; for example "webpage" at time 123456 gives "webpage123456", and a null type
         * gives just "123456".
         */
        private String buildTransaction(final String type) {
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type +
                    System.currentTimeMillis();
        }

        /**
         * <pre>
         *        1、传了缩略图地址，且文件存在并小于32kB：解码该文件，解码失败则用客户端默认缩略图；
         *        2、否则如果传了本地图片资源（drawableId > 0），则用该资源；
         *        3、否则显示客户端默认缩略图。
         * </pre>
         */
        private Bitmap loadThumbBitmap() {
            Bitmap bmp = null;

            if (!StringUtil.isEmpty(sharePicturePath)) {
                File file = new File(sharePicturePath);
                // Integer division means the file must be under 32768 bytes: 32767 bytes gives 31
                // and is decoded, while 32768 gives 32 and falls through to the drawable or the
                // logo.
                if (file.exists() && (file.length() / 1024) < 32) {
                    // The file is decoded twice when the first decode succeeds, and the logo is
                    // used if decoding returns null.
                    bmp = BitmapFactory.decodeFile(sharePicturePath)
                            != null ? BitmapFactory.decodeFile(sharePicturePath) :
                            BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                } else if(drawableId>0){
                    bmp =  BitmapFactory.decodeResource(getResources(), drawableId);
                }else {
                    bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                }
            } else {
                if (drawableId > 0){
                    bmp =  BitmapFactory.decodeResource(getResources(), drawableId);
                } else {
                    bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                }
            }
            return bmp;
        }
    }
    /**
     * Receives the outcome of the QQ share and shows a toast for success, failure or cancel.
     */
    private class MyUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // On success a local broadcast tells in-app receivers that the QQ share finished.
            Intent intent = new Intent("com.bradarix.tlx.share.qq.friends.success");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            BradarixToast.toastMsg("分享成功！");
        }

        @Override
        public void onError(UiError uiError) {
            BradarixToast.toastMsg("分享失败！");
        }

        @Override
        public void onCancel() {
            BradarixToast.toastMsg(R.string.sina_share_cancel);
        }
    }
}
