package com.bradarix.tlx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.api.accounts.UserInfoReq;
import com.bradarix.tlx.bean.api.accounts.UserInfoRespHandle;
import com.bradarix.tlx.module.account.view.impl.EditAvatarActivity;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.share.SinaEntryActivity;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.bradarix.tlx.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.signUp;
import static com.bradarix.tlx.AppTestSupport.started;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile, the avatar, logging out and the QR code. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
    private final AccountInfoStore store = BradarixApplication.getInstance().getAccountInfoStore();

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /** The profile tab, logged in as the account the test made. */
    private static FragmentActivity profileTab(String shown) throws Exception {
        FragmentActivity main = AppTestSupport.openProfileTab().get();
        idleUntil(shown, () -> texts(main.getWindow().getDecorView()).contains(shown));
        return main;
    }

    /**
     * The profile tab's "个人信息" shows the user from the backend; a malformed email is
     * refused, a new nickname and email are saved and shown; WeChat is bound and unbound.
     */
    @Test
    public void profileIsEditedAndWeChatBoundAndUnbound() throws Exception {
        signUp("13700000008", "abc12345");
        FragmentActivity main = profileTab("13700000008");
        main.findViewById(R.id.csi_profile_user_info).performClick();
        ShadowActivity.IntentForResult open = started(main, UserInfoActivity.class);
        FragmentActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class, open.intent).setup().visible().get();
        CommonEditSettingItem nickName = userInfo.findViewById(R.id.cesi_setting_nick_name);
        CommonEditSettingItem email = userInfo.findViewById(R.id.cesi_setting_email);
        idleUntil("the user's info", () -> "13700000008".equals(nickName.getInputText()));

        nickName.getEditText().setText("小旅行家");
        email.getEditText().setText("me@travel");
        userInfo.findViewById(R.id.tv_next).performClick();
        assertTrue(texts(lastDialog()).contains("邮箱格式不正确"));
        email.getEditText().setText("me@travel.example");
        userInfo.findViewById(R.id.tv_next).performClick();
        idleUntil("the saving", userInfo::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertTrue(texts(main.getWindow().getDecorView()).contains("小旅行家"));
        assertEquals("me@travel.example", userInfoFromBackend().email);

        ActivityController<UserInfoActivity> bindScreen = Robolectric.buildActivity(UserInfoActivity.class).setup().visible();
        FragmentActivity again = bindScreen.get();
        again.findViewById(R.id.csi_setting_bind_wechat).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, started(again, WXEntryActivity.class).intent).setup();
        idleUntil("the binding", () -> "微信绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(userInfoFromBackend().isBindingWeChat);

        again.findViewById(R.id.csi_setting_bind_wechat).performClick();
        tap(lastDialog(), "解除绑定");
        assertTrue(texts(lastDialog()).contains("真的要解除绑定吗？"));
        tap(lastDialog(), "确定");
        idleUntil("the unbinding", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(userInfoFromBackend().isBindingWeChat);
        assertFalse(store.isBindWechat());
        // Its WeChat receiver lives in the process-wide LocalBroadcastManager until it is destroyed.
        bindScreen.destroy();
    }

    /** What the backend answers UserInfoReq for the app's session. */
    private static UserInfoRespHandle userInfoFromBackend() throws Exception {
        return AppTestSupport.send(new UserInfoReq(), UserInfoRespHandle.class);
    }

    /**
     * The avatar's action sheet asks the gallery for an image; the picked image (a content
     * Uri, as Android hands it back) is cropped and saved by EditAvatarActivity and the profile tab
     * shows the saved file. A second change in the same session shows too, though the saved file
     * keeps its name. A third, whose file can't be written, is not reported as saved.
     */
    @Test
    public void avatarIsPickedCroppedAndShown() throws Exception {
        signUp("13700000010", "abc12345");
        FragmentActivity main = profileTab("13700000010");
        ImageView avatar = main.findViewById(R.id.riv_avatar);
        int[] colors = {Color.rgb(30, 120, 200), Color.rgb(200, 60, 30), Color.rgb(30, 160, 60)};
        for (int i = 0; i < colors.length; i++) {
            avatar.performClick();
            tap(lastDialog(), "从手机相册选取");
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            while (!Intent.ACTION_GET_CONTENT.equals(pick.intent.getAction())) {
                pick = shadowOf(main).getNextStartedActivityForResult();
            }

            Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (7 + i));
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
            shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

            ShadowActivity.IntentForResult edit = started(main, EditAvatarActivity.class);
            assertEquals(picked.toString(), edit.intent.getStringExtra("param_avatar_path"));
            FragmentActivity editor = Robolectric.buildActivity(EditAvatarActivity.class, edit.intent).setup().visible().get();
            ImageView image = editor.findViewById(R.id.iv_avatar);
            idleUntil("the picked image", () -> image.getDrawable() instanceof BitmapDrawable);
            File saved = new File(ConfigStore.avatarRawPath);
            File inTheWay = new File(saved, "in-the-way");
            if (i == 2) {
                // A folder in the saved file's place can't be written over, so the crop is not reported as saved.
                saved.delete();
                inTheWay.mkdirs();
            }
            editor.findViewById(R.id.tv_confirm).performClick();
            assertTrue(editor.isFinishing());
            if (i == 2) {
                inTheWay.delete();
                saved.delete();
                assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
                break;
            }
            assertTrue(saved.length() > 0);

            Drawable shown = avatar.getDrawable();
            shadowOf(main).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
            idleUntil("the new avatar", () -> avatar.getDrawable() instanceof BitmapDrawable && avatar.getDrawable() != shown);
        }
    }

    /**
     * Settings' "退出登录", first cancelled, then confirmed: the backend ends the session,
     * the store is cleared, and the profile tab shows the login entry. The old token is stale
     * now: a screen that still sends it gets 700000006, and the app logs out.
     */
    @Test
    public void logoutEndsTheSession() throws Exception {
        signUp("13700000011", "abc12345");
        String token = store.getUserToken();
        int uid = store.getUserId();
        FragmentActivity main = profileTab("13700000011");
        main.findViewById(R.id.csi_profile_setting).performClick();
        FragmentActivity setting = Robolectric.buildActivity(SettingActivity.class,
                started(main, SettingActivity.class).intent).setup().visible().get();

        setting.findViewById(R.id.tv_logout).performClick();
        assertTrue(texts(lastDialog()).contains("真的要退出吗？"));
        tap(lastDialog(), "取消");
        assertTrue(store.isLoggedIn());
        setting.findViewById(R.id.tv_logout).performClick();
        tap(lastDialog(), "确定");
        idleUntil("the logout", setting::isFinishing);
        assertFalse(store.isLoggedIn());
        idleUntil("the login entry", () -> texts(main.getWindow().getDecorView()).contains("登录/注册"));

        final boolean[] loggedOut = {false};
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("com.bradarix.tlx.logout"));
        store.setUserToken(token);
        store.setUserId(uid);
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        idleUntil("the stale token's logout", () -> loggedOut[0]);
        assertFalse(store.isLoggedIn());
    }

    /**
     * The profile's QR code encodes the register page with the user's id; sharing it to QQ
     * sends the saved image, and fails when the image is gone; sharing it to Weibo hands the
     * saved image on.
     */
    @Test
    public void qrCodeCarriesTheRegisterLink() throws Exception {
        signUp("13700000013", "abc12345");
        FragmentActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        View content = qrCodeDialog(userInfo);
        Bitmap qr = ((BitmapDrawable) ((ImageView) content.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(BradarixApplication.mobileHost + Path.Wap.registerPage + "?traceid=" + store.getUserId()
                + "&tracechannel=qrcode", text);

        File image = new File(Environment.getExternalStorageDirectory(), "taolx/user_qr_code.jpg");
        assertTrue(image.delete());
        content.findViewById(R.id.ll_share_qq).performClick();
        assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
        qrCodeDialog(userInfo).findViewById(R.id.ll_share_qq).performClick();
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());

        qrCodeDialog(userInfo).findViewById(R.id.ll_share_weibo).performClick();
        Intent share = started(userInfo, SinaEntryActivity.class).intent;
        assertTrue(new File(share.getStringExtra("bigImagePath")).length() > 0);
    }

    /** The QR code dialog that the user-info screen's QR row opens, shown. */
    private static View qrCodeDialog(FragmentActivity userInfo) throws Exception {
        userInfo.findViewById(R.id.csi_qr_code).performClick();
        idleUntil("the QR code", () -> userInfo.getSupportFragmentManager().findFragmentByTag("UserQRCodeDialog") != null);
        DialogFragment dialog = (DialogFragment) userInfo.getSupportFragmentManager().findFragmentByTag("UserQRCodeDialog");
        return dialog.getDialog().getWindow().getDecorView();
    }
}
