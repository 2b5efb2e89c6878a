package com.bradarix.tlx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.module.account.view.impl.AccountLoginActivity;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.account.view.impl.RegisterActivity;
import com.bradarix.tlx.module.account.view.impl.fragment.JuneYaoLoginFragment;
import com.bradarix.tlx.module.account.view.impl.fragment.PasswordLoginFragment;
import com.bradarix.tlx.module.order.view.impl.CouponListActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.wxapi.WXEntryActivity;
import com.tencent.tauth.QQLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.lastDialog;
import static com.bradarix.tlx.AppTestSupport.smsCode;
import static com.bradarix.tlx.AppTestSupport.started;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static com.bradarix.tlx.AppTestSupport.wrong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in: SMS code, password, partner-airline member, WeChat and QQ, and register,
 * each from the screen that opens it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
    private static final int[] CODE_BOXES = {R.id.et_i, R.id.et_ii, R.id.et_iii, R.id.et_iv, R.id.et_v, R.id.et_vi};

    private final AccountInfoStore store = BradarixApplication.getInstance().getAccountInfoStore();

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    /**
     * Logged out, the profile tab shows no counts and its coupons open the SMS login with the
     * coupon list as the redirect; a wrong code is refused, the right one logs in, goes on to the
     * coupons and the profile tab shows the user.
     */
    @Test
    public void smsCodeLoginGoesOnToTheRedirect() throws Exception {
        FragmentActivity main = AppTestSupport.startMain().get();
        View mainScreen = main.getWindow().getDecorView();
        main.findViewById(R.id.rb_profile).performClick();
        idleUntil("the login entry", () -> texts(mainScreen).contains("登录/注册"));
        assertTrue(texts(mainScreen).contains("－\n优惠券\n－\n预售券"));
        main.findViewById(R.id.rl_coupon).performClick();

        Intent next = started(main, LoginViewActivity.class).intent;
        FragmentActivity login = Robolectric.buildActivity(LoginViewActivity.class, next).setup().visible().get();
        login.findViewById(R.id.tv_agreement).performClick();
        assertEquals(BradarixApplication.mobileHost + Path.Wap.copyrightPolicy,
                started(login, V15WebViewActivity.class).intent.getStringExtra("url"));

        EditText phone = login.findViewById(R.id.et_phone);
        phone.setText("23800138000");
        assertTrue(texts(phone.getRootView()).contains("手机号必须以1开头"));
        assertFalse(login.findViewById(R.id.tv_next).isEnabled());
        phone.setText("13800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
        login.findViewById(R.id.tv_next).performClick();
        String code = smsCode("13800138000");

        typeCode(login, wrong(code), 0);
        idleUntil("the wrong code's message", () -> texts(login.getWindow().getDecorView()).contains("验证码错误"));
        assertFalse(store.isLoggedIn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A backspace held on the empty third box clears the second box only, and the code typed
        // on from there logs in.
        typeCode(login, code.substring(0, 2), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        Thread.sleep(150);
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(code.substring(0, 1), ((EditText) login.findViewById(CODE_BOXES[0])).getText().toString());
        typeCode(login, code.substring(1), 1);
        idleUntil("the login", login::isFinishing);
        assertEquals(10001, store.getUserId());
        started(login, CouponListActivity.class);
        idleUntil("the user on the profile tab", () -> texts(mainScreen).contains("旅行家小明"));
    }

    /** Types the digits into the code boxes, from this box on. */
    private static void typeCode(Activity login, String digits, int from) {
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) login.findViewById(CODE_BOXES[from + i])).setText(digits.substring(i, i + 1));
        }
    }

    /**
     * The SMS login's other way in opens the password login; its local check and a wrong
     * password are refused, the right one logs in and both screens close.
     */
    @Test
    public void passwordLogin() throws Exception {
        FragmentActivity login = Robolectric.buildActivity(LoginViewActivity.class).setup().visible().get();
        login.findViewById(R.id.tv_other_login).performClick();
        ShadowActivity.IntentForResult other = started(login, AccountLoginActivity.class);
        FragmentActivity account = Robolectric.buildActivity(AccountLoginActivity.class, other.intent).setup().visible().get();

        typePassword(account, PasswordLoginFragment.class, "13800138000", "abc12");
        assertTrue(texts(lastDialog()).contains("密码长度应为6-16位"));
        typePassword(account, PasswordLoginFragment.class, "13800138000", "abc123457");
        idleUntil("the wrong password's alert", () -> texts(lastDialog()).contains("手机号或密码错误"));
        assertFalse(store.isLoggedIn());

        typePassword(account, PasswordLoginFragment.class, "13800138000", "abc123456");
        idleUntil("the login", account::isFinishing);
        assertEquals(10001, store.getUserId());
        assertEquals("旅行家小明", store.getNickname());
        shadowOf(login).receiveResult(other.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    /** Types into the login tab of the given kind (both tabs share one layout) and taps 登录. */
    private static void typePassword(FragmentActivity account, Class<?> tab, String mobile, String password) {
        View page = null;
        for (Fragment fragment : account.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) page = fragment.getView();
        }
        ((EditText) page.findViewById(R.id.et_account)).setText(mobile);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /**
     * With partner login switched on by the backend's system configs (loaded by the home tab),
     * a member bound to an account logs straight in; a wrong password is refused.
     */
    @Test
    public void boundPartnerMemberLogsIn() throws Exception {
        FragmentActivity account = partnerLogin();
        typePassword(account, JuneYaoLoginFragment.class, "8800012345", "jx000000");
        idleUntil("the wrong password's alert", () -> texts(lastDialog()).contains("会员账号或密码错误"));

        typePassword(account, JuneYaoLoginFragment.class, "demo@travel.example", "jx123456");
        idleUntil("the login", account::isFinishing);
        assertEquals(10001, store.getUserId());
    }

    /** A member bound to no account binds a mobile in the register screen and is logged in. */
    @Test
    public void unboundPartnerMemberBindsAMobile() throws Exception {
        FragmentActivity account = partnerLogin();
        typePassword(account, JuneYaoLoginFragment.class, "8800067890", "jx654321");
        ShadowActivity.IntentForResult bind = started(account, RegisterActivity.class);
        assertEquals(4, bind.intent.getIntExtra("param_target", 0));
        assertEquals("JX880002", bind.intent.getStringExtra("param_third_user_id"));

        bindMobile(bind.intent, "13912345678");
        shadowOf(account).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        assertEquals("13912345678", store.getMobile());
        assertTrue(store.isLoggedIn());
    }

    /**
     * The password login's second tab, as a user reaches it after the app has started: the home
     * tab stores the system configs, which switch the tab on, in the background.
     */
    private static FragmentActivity partnerLogin() throws Exception {
        AppTestSupport.startMain();
        idleUntil("the partner login switched on", ConfigStore::isEnableJuneYaoLogin);
        FragmentActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        tap(account.findViewById(R.id.login_indicator_bar), "吉祥账户");
        assertEquals(1, ((ViewPager) account.findViewById(R.id.login_view_pager)).getCurrentItem());
        return account;
    }

    /**
     * Fills the register screen opened in a bind mode with the mobile and its SMS code (a wrong one
     * first) and binds; the screen closes with RESULT_OK.
     */
    private static void bindMobile(Intent intent, String mobile) throws Exception {
        FragmentActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().visible().get();
        assertEquals(View.GONE, ((View) register.findViewById(R.id.et_password).getParent()).getVisibility());
        ((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
        register.findViewById(R.id.btn_code).performClick();
        String code = smsCode(mobile);
        ((EditText) register.findViewById(R.id.et_code)).setText(wrong(code));
        register.findViewById(R.id.btn_register).performClick();
        idleUntil("the wrong code's alert", () -> texts(lastDialog()).contains("验证码错误"));
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        register.findViewById(R.id.btn_register).performClick();
        idleUntil("the binding", register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
    }

    /**
     * WeChat answers through the app's WXEntryActivity with its user's code; the identity is
     * not yet bound, so a mobile is bound to it, and the next WeChat login goes straight in.
     */
    @Test
    public void weChatLoginBindsOnceThenGoesStraightIn() throws Exception {
        ActivityController<AccountLoginActivity> first = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible();
        FragmentActivity account = first.get();
        weChatAnswers(account);
        ShadowActivity.IntentForResult bind = started(account, RegisterActivity.class);
        assertEquals(3, bind.intent.getIntExtra("param_target", 0));
        assertEquals(0, bind.intent.getIntExtra("param_bind_type", -1));
        assertFalse(store.isLoggedIn());

        bindMobile(bind.intent, "13700000004");
        shadowOf(account).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        int uid = store.getUserId();
        assertTrue(store.isBindWechat());

        // Its WeChat receiver lives in the process-wide LocalBroadcastManager until it is destroyed.
        first.destroy();

        store.clearUserInfo();
        ActivityController<AccountLoginActivity> second = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible();
        weChatAnswers(second.get());
        idleUntil("the second WeChat login", second.get()::isFinishing);
        assertEquals(uid, store.getUserId());
        assertEquals("13700000004", store.getMobile());
        second.destroy();
    }

    /** Taps the WeChat button and lets WeChat's answer reach the app's WXEntryActivity. */
    private static void weChatAnswers(FragmentActivity account) throws Exception {
        account.findViewById(R.id.tv_weixin_login).performClick();
        Intent answer = started(account, WXEntryActivity.class).intent;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
    }

    /** With QQ: QQ's sign-in screen answers as an activity result; the new identity is bound. */
    @Test
    public void qqLoginBindsAMobile() throws Exception {
        FragmentActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        account.findViewById(R.id.tv_qq_login).performClick();
        ShadowActivity.IntentForResult signIn = started(account, QQLoginActivity.class);
        Activity qq = Robolectric.buildActivity(QQLoginActivity.class, signIn.intent).setup().get();
        shadowOf(account).receiveResult(signIn.intent, shadowOf(qq).getResultCode(), shadowOf(qq).getResultIntent());

        ShadowActivity.IntentForResult bind = started(account, RegisterActivity.class);
        assertEquals(1, bind.intent.getIntExtra("param_bind_type", -1));
        bindMobile(bind.intent, "13700000014");
        shadowOf(account).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(account.isFinishing());
        assertTrue(store.isBindQq());
    }

    /**
     * The password login's "注册" opens the register screen; a weak password and a mobile that
     * is already registered are refused, a new mobile with its code registers and is logged in.
     */
    @Test
    public void registerLogsTheNewAccountIn() throws Exception {
        FragmentActivity account = Robolectric.buildActivity(AccountLoginActivity.class).setup().visible().get();
        tap(account.getWindow().getDecorView(), "注册");
        ShadowActivity.IntentForResult open = started(account, RegisterActivity.class);
        FragmentActivity register = Robolectric.buildActivity(RegisterActivity.class, open.intent).setup().visible().get();
        register.findViewById(R.id.tv_agreement).performClick();
        started(register, V15WebViewActivity.class);

        fillRegister(register, "13800138000", "123456", "abc123456");
        idleUntil("the registered mobile's alert", () -> texts(lastDialog()).contains("该手机号已注册"));

        EditText phone = register.findViewById(R.id.et_phone);
        phone.setText("13700000005");
        register.findViewById(R.id.btn_code).performClick();
        String code = smsCode("13700000005");
        fillRegister(register, "13700000005", code, "abcdefgh");
        assertTrue(texts(lastDialog()).contains("密码需同时包含字母和数字"));
        fillRegister(register, "13700000005", code, "abc12345");
        idleUntil("the registration", register::isFinishing);

        shadowOf(account).receiveResult(open.intent, shadowOf(register).getResultCode(), null);
        assertTrue(account.isFinishing());
        assertTrue(store.isLoggedIn());
        assertEquals("13700000005", store.getMobile());
        assertNotEquals(10001, store.getUserId());
    }

    private static void fillRegister(Activity register, String mobile, String code, String password) {
        ((EditText) register.findViewById(R.id.et_phone)).setText(mobile);
        ((EditText) register.findViewById(R.id.et_code)).setText(code);
        ((EditText) register.findViewById(R.id.et_password)).setText(password);
        register.findViewById(R.id.btn_register).performClick();
    }
}
