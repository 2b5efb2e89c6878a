/*
 * Shows the user's QR code and shares it to WeChat chat, WeChat Moments, QQ or Weibo.
 * createContentView encodes the URL from the arguments into a 200dp QR bitmap with the cached
 * avatar in the centre. It renders a second copy over a sharing background, saves that copy to a
 * file on external storage and displays the plain one. Each share button dismisses the dialog,
 * calls onUpdateSuccess on the host, sends the saved file path to its channel and then calls
 * hideLoading. The host activity has to be a UserInfoActivity, since every handler casts
 * getActivity() to it.
 */
package com.bradarix.tlx.module.main.view.impl.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.file.FileUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.tools.share.SinaEntryActivity;
import com.bradarix.tlx.tools.util.QRCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class UserQRCodeDialog extends BradarixDialogFragment {

    /**
     * The plain code shown in the dialog. shareBitmap is the same code over the sharing background
     * and is the image written to imagePath.
     */
    private Bitmap qrCodeBitmap;
    private Bitmap shareBitmap;
    private IWXAPI wxApi;
    private Tencent tencent;
    private MyUiListener uiListener;
    /**
     * Written by the background thread started in compressThumb.
     */
    private byte[] thumbData;
    /**
     * Set in createContentView to the saved share image. The WeChat, QQ and Weibo routes all send
     * this path.
     */
    private String imagePath = "";


    public static UserQRCodeDialog newInstance(String url) {
        UserQRCodeDialog fragment = new UserQRCodeDialog();

        Bundle args = new Bundle();
        args.putString("param_url", url);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);

        View view = createContentView();
        dialog.setContentView(view);

        return dialog;
    }

    private View createContentView() {
        // The avatar file is looked up in the image loader's disk cache by the account's avatar
        // URL. When no file is returned, the bundled default avatar is decoded instead.
        File file = ImageLoader.getInstance().getDiskCache()
                .get(BradarixApplication.getInstance().getAccountInfoStore().getAvatarUrl());

        String s = getArguments().getString("param_url");

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_user_qr_code_dialog, null);
        ImageView ivQrCode = (ImageView) contentView.findViewById(R.id.iv_qr_code);

        Bitmap head = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath())
                : BitmapFactory.decodeResource(getResources(), R.drawable.bg_default_avatar_blue);

        QRCodeUtil.QRCodeBuilder builder = new QRCodeUtil.QRCodeBuilder();
        // Both bitmaps come from one builder. The first getQrBitmap yields the code with the
        // avatar centred; after setBackgroundImage, the same encoded content is rendered again
        // over the background.
        builder.encode(s, DimenUtil.dpToPx(200), DimenUtil.dpToPx(200))
                .setCenterImage(head);
        qrCodeBitmap = builder.getQrBitmap();

        builder.setBackgroundImage(BitmapFactory.decodeResource(getResources(), R.drawable.bg_qrcode_sharing));
        shareBitmap = builder.getQrBitmap();

        // The path is fixed, so every open writes to the same file name. Sharing reads the image
        // from this file rather than from memory.
        imagePath = Environment.getExternalStorageDirectory().getPath() + "/taolx" + File.separator + "user_qr_code.jpg";
        FileUtil.saveBitmap(shareBitmap, imagePath);

        ivQrCode.setImageBitmap(qrCodeBitmap);

        UICallback uiCallback = new UICallback();
        contentView.findViewById(R.id.ll_share_wechat).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_moment).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_qq).setOnClickListener(uiCallback);
        contentView.findViewById(R.id.ll_share_weibo).setOnClickListener(uiCallback);

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams wmlp = dialogWindow.getAttributes();
            // Width is the screen minus 30dp, so 1080px at density 3 gives 990px. The height wraps
            // the content.
            wmlp.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30);
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(wmlp);
        }
    }

    private class UICallback implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Each branch dismisses first, then notifies the host, then shares. The two WeChat
                // branches differ only in the scene: Timeline for Moments, Session for chat.
                case R.id.ll_share_moment:
                    dismiss();

                    UserInfoActivity userInfoActivity = (UserInfoActivity) getActivity();
                    if (userInfoActivity != null) {
                        userInfoActivity.onUpdateSuccess();
                    }

                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case R.id.ll_share_qq:
                    dismiss();

                    userInfoActivity = (UserInfoActivity) getActivity();
                    if (userInfoActivity != null) {
                        userInfoActivity.onUpdateSuccess();
                    }

                    shareToQq();
                    break;
                case R.id.ll_share_weibo:
                    dismiss();

                    userInfoActivity = (UserInfoActivity) getActivity();
                    if (userInfoActivity != null) {
                        userInfoActivity.onUpdateSuccess();
                    }

                    shareToWeibo();
                    break;
                case R.id.ll_share_wechat:
                    dismiss();

                    userInfoActivity = (UserInfoActivity) getActivity();
                    if (userInfoActivity != null) {
                        userInfoActivity.onUpdateSuccess();
                    }

                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                    break;
            }
        }

        private void shareToWeChat(int scene) {
            ThirdPartyConfig.WeChat.appSecret = "share";
            WXImageObject imgObj = new WXImageObject();
            // The message carries the image by file path, so WeChat reads the file saved in
            // createContentView.
            imgObj.imagePath = imagePath;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.thumbData = compressThumb(shareBitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;

            // A new API object is created for each share. When WeChat is not installed, a toast is
            // shown and nothing is sent.
            wxApi = WXAPIFactory.createWXAPI(getContext(), ThirdPartyConfig.WeChat.appId);
            if (wxApi.isWXAppInstalled()) {
                wxApi.sendReq(req);
            } else {
                BradarixToast.toastMsg(R.string.wechat_install_app);
            }

            final UserInfoActivity userInfoActivity = (UserInfoActivity) getActivity();
            if (userInfoActivity != null) {
                userInfoActivity.hideLoading();
            }
        }

        private byte[] compressThumb(final Bitmap bmp) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // The first encode is JPEG at full quality. While the result exceeds 32KB
                    // (32768 bytes), the buffer is cleared, the bitmap is re-encoded as WEBP at
                    // the current quality, and the quality is halved. After the int cast, the WEBP
                    // tries run at 100, 50, 25, 12, 6 and so on.
                    float quality = 100;        //default quality

                    bmp.compress(Bitmap.CompressFormat.JPEG, (int) quality, baos);

                    while (baos.toByteArray().length > 32 * 1024) {
                        baos.reset();
                        bmp.compress(Bitmap.CompressFormat.WEBP, (int) quality, baos);

                        quality /= 2;
                    }
                    thumbData = baos.toByteArray();
                    try {
                        baos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            return thumbData;
        }

        private void shareToQq() {
            // The Tencent instance and its listener are created on the first QQ share and reused
            // on later ones.
            if (tencent == null) {
                tencent = Tencent.createInstance(ThirdPartyConfig.QQ.appId, getContext());
            }

            Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("imageLocalUrl", imagePath);

            if (uiListener == null) {
                uiListener = new MyUiListener();
            }
            tencent.shareToQQ(getActivity(), params, uiListener);

            final UserInfoActivity userInfoActivity = (UserInfoActivity) getActivity();
            if (userInfoActivity != null) {
                userInfoActivity.hideLoading();
            }
        }

        private void shareToWeibo() {
            // Weibo sharing is handed to SinaEntryActivity with an empty title and link and the
            // saved image as the large picture.
            Intent intent = new Intent(getActivity(), SinaEntryActivity.class);
            intent.putExtra("title", "");
            intent.putExtra("actionUrl", "");
            intent.putExtra("bigImagePath", imagePath);
            startActivity(intent);

            final UserInfoActivity userInfoActivity = (UserInfoActivity) getActivity();
            if (userInfoActivity != null) {
                userInfoActivity.hideLoading();
            }
        }

        private String buildTransaction(final String type) {
            // A transaction id is the type followed by the current millis, for example
            // webpage1234567; a null type gives the millis alone.
            return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

    }

    private class MyUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // A successful QQ share is announced in-process by a local broadcast before the
            // success toast, so receivers registered for this action inside the app can react.
            Intent intent = new Intent("com.bradarix.tlx.share.qq.friends.success");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            BradarixToast.toastMsg("分享成功！");
        }

        @Override
        public void onError(UiError uiError) {
            // Failure and cancel only show a toast; no broadcast is sent for them.
            BradarixToast.toastMsg("分享失败！");
        }

        @Override
        public void onCancel() {
            BradarixToast.toastMsg(R.string.sina_share_cancel);
        }
    }

}
