/*
 * Drives the account-security screens under Robolectric against the test backend: finding a
 * forgotten password, changing it by SMS or by the current one, changing the mobile and closing
 * the account. Each test signs up its own fresh mobile with AppTestSupport.signUp, which leaves
 * the app logged in. It then builds each screen from the intent the previous screen started (found
 * with started), fills fields, clicks, and waits with idleUntil for the dialog, toast or finish
 * that follows the backend's reply. SMS codes are read from the backend with smsCode, and
 * wrong(code) gives a six-digit code that differs from the real one. loginAnswer confirms each
 * outcome at the backend itself.
 */
package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.api.accounts.LoginReq;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.ModifyMobileActivity;
import com.bradarix.tlx.module.account.view.impl.ModifyMobileWithWechatActivity;
import com.bradarix.tlx.module.account.view.impl.ModifyPwdByCurrentPwdActivity;
import com.bradarix.tlx.module.account.view.impl.ModifyPwdBySMSActivity;
import com.bradarix.tlx.module.account.view.impl.RegisterActivity;
import com.bradarix.tlx.module.account.view.impl.UserInfoActivity;
import com.bradarix.tlx.module.account.view.impl.fragment.PasswordLoginFragment;
import com.bradarix.tlx.module.setting.view.impl.AccountLogoutActivity;
import com.bradarix.tlx.module.setting.view.impl.SendVerifityCodeActivity;
import com.bradarix.tlx.module.setting.view.impl.SettingActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.AccountInfoStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.signUp;
import static com.bradarix.tlx.AppTestSupport.smsCode;
import static com.bradarix.tlx.AppTestSupport.started;
import static com.bradarix.tlx.AppTestSupport.texts;
import static com.bradarix.tlx.AppTestSupport.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Passwords, the mobile and closing the account, and the error codes their
 * screens act on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
    /**
     * The account store of the running Application, through which tests read, clear and check the
     * login state that the screens change.
     */
    private final AccountInfoStore store = BradarixApplication.getInstance().getAccountInfoStore();

    /**
     * Runs once per class: the backend restarts from its seed, so the mobiles signed up here must
     * differ from one test to another, and the broadcast manager is made anew so earlier classes'
     * screens hear nothing.
     */
    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * Logged out, the password login's "忘记密码" opens the register screen in find-password
     * mode; a wrong code is refused, the right one sets the new password, which then logs in.
     */
    @Test
    public void forgottenPasswordIsSetBySmsCode() throws Exception {
        signUp("13700000006", "abc12345");
        // Logs the app out locally only; the account still exists at the backend, so the login
        // screen opens logged out for an existing mobile.
        store.clearUserInfo();
        FragmentActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        // The login screen hosts its login modes as fragments, and the forget link is looked for
        // only in the PasswordLoginFragment's view.
        for (Fragment tab : account.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PasswordLoginFragment) tab.getView().findViewById(R.id.ll_forget).performClick();
        }
        FragmentActivity find = Robolectric.buildActivity(RegisterActivity.class,
                started(account, RegisterActivity.class).intent).setup().visible().get();
        // A button reading "完成" instead of a register label shows RegisterActivity opened in
        // find-password mode.
        assertEquals("完成", ((TextView) find.findViewById(R.id.btn_register)).getText().toString());

        ((EditText) find.findViewById(R.id.et_phone)).setText("13700000006");
        find.findViewById(R.id.btn_code).performClick();
        // signUp already counted its own SMS as read, so this waits for and returns the code just
        // asked for.
        String code = smsCode("13700000006");
        ((EditText) find.findViewById(R.id.et_code)).setText(wrong(code));
        ((EditText) find.findViewById(R.id.et_password)).setText("xyz98765");
        find.findViewById(R.id.btn_register).performClick();
        idleUntil("the wrong code's alert", () -> texts(lastDialog()).contains("验证码错误"));

        ((EditText) find.findViewById(R.id.et_code)).setText(code);
        find.findViewById(R.id.btn_register).performClick();
        idleUntil("the new password", find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The old password is refused with the backend's message and the new one logs in,
        // answering null.
        assertEquals("手机号或密码错误", loginAnswer("13700000006", "abc12345"));
        assertNull(loginAnswer("13700000006", "xyz98765"));
    }

    /** What the backend answers a password login: null when it logs in, else its message. */
    private static String loginAnswer(String mobile, String password) throws Exception {
        LoginReq req = new LoginReq();
        req.mobile = mobile;
        req.password = password;
        // Slot 0 holds the error message and slot 1 marks that an answer came, so a success leaves
        // the message null yet still ends the wait.
        final String[] answer = {null, null};
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<LoginResp>() {
            @Override
            public void success(LoginResp data, String json) {
                answer[1] = "done";
            }

            @Override
            public void failure(TError error) {
                answer[0] = error.message;
                answer[1] = "done";
            }
        });
        // idleUntil keeps running the main looper, giving the response callback its chance to run;
        // it fails after ten seconds.
        idleUntil("the login's answer", () -> answer[1] != null);
        return answer[0];
    }

    /**
     * From the profile: the SMS password screen checks the mobile before asking for a code,
     * maps a wrong code (570000003) to its own message, and a second code asked for within the minute (540000001) shows the server's
     * message and makes the get-code button usable again; the first code then sets the password.
     */
    @Test
    public void smsPasswordScreenActsOnItsErrorCodes() throws Exception {
        signUp("13700000016", "abc12345");
        FragmentActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        userInfo.findViewById(R.id.csi_setting_modify_password).performClick();
        Intent open = started(userInfo, ModifyPwdBySMSActivity.class).intent;
        FragmentActivity sms = Robolectric.buildActivity(ModifyPwdBySMSActivity.class, open).setup().visible().get();
        EditText mobile = sms.findViewById(R.id.et_current_mobile);
        assertEquals("13700000016", mobile.getText().toString());
        // Ten digits, one short of the prefilled eleven; the screen refuses it with an alert
        // before any code is asked for.
        mobile.setText("1370000001");
        sms.findViewById(R.id.tv_get_code).performClick();
        assertTrue(texts(lastDialog()).contains("手机号格式不正确"));

        // A new screen from the same intent starts again from the account's own mobile.
        sms = Robolectric.buildActivity(ModifyPwdBySMSActivity.class, open).setup().visible().get();
        sms.findViewById(R.id.tv_get_code).performClick();
        String code = smsCode("13700000016");
        ((EditText) sms.findViewById(R.id.et_verify_code)).setText(wrong(code));
        // Focus is put on the new-password field before typing, as a user's typing would.
        shadowOf(sms).setCurrentFocus(sms.findViewById(R.id.et_new_pwd));
        ((EditText) sms.findViewById(R.id.et_new_pwd)).setText("new12345");
        sms.findViewById(R.id.tv_next).performClick();
        idleUntil("the wrong code's alert", () -> texts(lastDialog()).contains("验证码错误，请重试"));

        // A third screen asks for a second code within the minute, which the backend refuses with
        // 540000001.
        FragmentActivity again = Robolectric.buildActivity(ModifyPwdBySMSActivity.class, open).setup().visible().get();
        TextView getCode = again.findViewById(R.id.tv_get_code);
        getCode.performClick();
        // The button is disabled right on the click, before the backend answers, and is enabled
        // again with its label once the refusal shows.
        assertFalse(getCode.isEnabled());
        idleUntil("the refusal", () -> texts(lastDialog()).contains("验证码发送太频繁"));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        ((EditText) again.findViewById(R.id.et_verify_code)).setText(code);
        shadowOf(again).setCurrentFocus(again.findViewById(R.id.et_new_pwd));
        ((EditText) again.findViewById(R.id.et_new_pwd)).setText("new12345");
        again.findViewById(R.id.tv_next).performClick();
        Intent back = started(again, UserInfoActivity.class).intent;
        // Only the CLEAR_TOP bit is masked out and compared, so any other flags on the intent
        // don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertNull(loginAnswer("13700000016", "new12345"));
    }

    /**
     * From the SMS password screen, "通过当前密码修改"; a wrong current password (530000002)
     * shows the screen's own message, the right one changes the password.
     */
    @Test
    public void passwordIsChangedWithTheCurrentOne() throws Exception {
        signUp("13700000007", "abc12345");
        FragmentActivity sms = Robolectric.buildActivity(ModifyPwdBySMSActivity.class).setup().visible().get();
        sms.findViewById(R.id.tv_modify_by_pwd).performClick();
        FragmentActivity change = Robolectric.buildActivity(ModifyPwdByCurrentPwdActivity.class,
                started(sms, ModifyPwdByCurrentPwdActivity.class).intent).setup().visible().get();

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("abc99999");
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText("new12345");
        change.findViewById(R.id.tv_save).performClick();
        idleUntil("the wrong password's alert", () -> texts(lastDialog()).contains("当前密码错误"));

        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("abc12345");
        change.findViewById(R.id.tv_save).performClick();
        // Waiting for the screen to start UserInfoActivity marks the success before the toast is
        // read.
        started(change, UserInfoActivity.class);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNull(loginAnswer("13700000007", "new12345"));
    }

    /**
     * The profile's mobile row checks a code sent to the current mobile (a wrong one is
     * refused), then the new mobile with its own code replaces it.
     */
    @Test
    public void mobileIsChangedAfterCheckingTheOldOne() throws Exception {
        signUp("13700000009", "abc12345");
        FragmentActivity userInfo = Robolectric.buildActivity(UserInfoActivity.class).setup().visible().get();
        userInfo.findViewById(R.id.csi_modify_mobile).performClick();
        FragmentActivity check = Robolectric.buildActivity(ModifyMobileWithWechatActivity.class,
                started(userInfo, ModifyMobileWithWechatActivity.class).intent).setup().visible().get();
        // The check screen shows the account's current mobile.
        assertTrue(texts(check.getWindow().getDecorView()).contains("13700000009"));
        check.findViewById(R.id.tv_get_code).performClick();
        String code = smsCode("13700000009");
        ((EditText) check.findViewById(R.id.et_verify_code)).setText(wrong(code));
        check.findViewById(R.id.tv_next).performClick();
        // Here a wrong code is reported as a toast rather than an alert.
        idleUntil("the wrong code's toast", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) check.findViewById(R.id.et_verify_code)).setText(code);
        check.findViewById(R.id.tv_next).performClick();
        // Only the right code moves on to ModifyMobileActivity, which is built from the intent the
        // check screen started.
        FragmentActivity change = Robolectric.buildActivity(ModifyMobileActivity.class,
                started(check, ModifyMobileActivity.class).intent).setup().visible().get();
        ((EditText) change.findViewById(R.id.et_new_mobile)).setText("13700000019");
        change.findViewById(R.id.tv_get_code).performClick();
        ((EditText) change.findViewById(R.id.et_verify_code)).setText(smsCode("13700000019"));
        change.findViewById(R.id.tv_confirm).performClick();
        idleUntil("the change", change::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000019", store.getMobile());
        // The old mobile is now unknown to the backend, while the new one logs in with the same
        // password.
        assertEquals("该手机号尚未注册", loginAnswer("13700000009", "abc12345"));
        assertNull(loginAnswer("13700000019", "abc12345"));
    }

    /**
     * Settings, account closing, then the code sent to the mobile (a wrong one is refused);
     * the account is closed, the app logged out, and the closed account can't log in again.
     */
    @Test
    public void closedAccountCannotLogInAgain() throws Exception {
        signUp("13700000012", "abc12345");
        FragmentActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        setting.findViewById(R.id.csi_setting_account).performClick();
        // The IntentForResult is kept because the results are handed back by hand further down.
        ShadowActivity.IntentForResult toClose = started(setting, AccountLogoutActivity.class);
        FragmentActivity close = Robolectric.buildActivity(AccountLogoutActivity.class, toClose.intent).setup().visible().get();
        close.findViewById(R.id.tv_logout).performClick();
        ShadowActivity.IntentForResult toVerify = started(close, SendVerifityCodeActivity.class);
        FragmentActivity verify = Robolectric.buildActivity(SendVerifityCodeActivity.class, toVerify.intent).setup().visible().get();
        assertTrue(texts(verify.getWindow().getDecorView()).contains("13700000012"));

        verify.findViewById(R.id.btn_code).performClick();
        String code = smsCode("13700000012");
        ((EditText) verify.findViewById(R.id.et_code)).setText(wrong(code));
        verify.findViewById(R.id.tv_logout).performClick();
        idleUntil("the wrong code's toast", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves the app logged in.
        assertTrue(store.isLoggedIn());

        ((EditText) verify.findViewById(R.id.et_code)).setText(code);
        verify.findViewById(R.id.tv_logout).performClick();
        idleUntil("the closing", verify::isFinishing);
        assertFalse(store.isLoggedIn());
        // Robolectric doesn't deliver results by itself: the verify screen's result code is handed
        // to the closing screen, then RESULT_OK to settings, and each finishes in turn.
        shadowOf(close).receiveResult(toVerify.intent, shadowOf(verify).getResultCode(), null);
        assertTrue(close.isFinishing());
        shadowOf(setting).receiveResult(toClose.intent, Activity.RESULT_OK, null);
        assertTrue(setting.isFinishing());
        // The closed account is unknown to the backend, so its login is refused.
        assertEquals("该手机号尚未注册", loginAnswer("13700000012", "abc12345"));
    }
}
