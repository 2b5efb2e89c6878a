package com.bradarix.tlx;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.bean.api.accounts.RegisterReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in backend on a free loopback port, the main looper run until the
 * backend's answers have arrived, and the texts a screen shows.
 */
public final class AppTestSupport {
    private static BackendServer backend;
    /** How many SMS to each mobile the tests have read. */
    private static final Map<String, Integer> smsRead = new HashMap<>();

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in backend once and points the app at it. Called from @BeforeClass, so the
     * Application already talks to it when it is created.
     */
    public static BackendServer startBackend() {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        BradarixApplication.routeApiHost = backend.url();
        return backend;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The texts of every shown TextView below the view, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view == null) {
            return "";
        }
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The code in the next SMS the stand-in backend "sends" to the mobile, read as a user reads it
     * (the 6 digits after the prefix); waits for an SMS not read yet.
     */
    public static String smsCode(final String mobile) throws Exception {
        final int read = smsRead.containsKey(mobile) ? smsRead.get(mobile) : 0;
        idleUntil("an SMS to " + mobile, () -> backend.smsTo(mobile).size() > read);
        List<String> texts = backend.smsTo(mobile);
        smsRead.put(mobile, texts.size());
        String sms = texts.get(texts.size() - 1);
        int start = sms.indexOf('：') + 1;
        return sms.substring(start, start + 6);
    }

    /** A 6-digit code other than the given one. */
    public static String wrong(String code) {
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /**
     * The next activity of the target class that was started (for a result or not), skipping others
     * such as the splash ad; waits for it.
     */
    public static ShadowActivity.IntentForResult started(Activity from, Class<?> target) throws Exception {
        final ShadowActivity.IntentForResult[] found = {null};
        idleUntil(target.getSimpleName(), () -> {
            ShadowActivity.IntentForResult next;
            while (found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && target.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the first view below root that shows the text. */
    public static void tap(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no view shows " + text, !views.isEmpty());
        views.get(0).performClick();
    }

    /** The window of the dialog shown last (an alert or an action sheet), or null. */
    public static View lastDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /**
     * Registers the mobile with the password through the app's own requests (an SMS code, then
     * RegisterReq), so the app is logged in as the new account.
     */
    public static void signUp(String mobile, String password) throws Exception {
        SendSMSCaptchaReq send = new SendSMSCaptchaReq();
        send.mobile = mobile;
        RequestManager.getInstance().sendRequest(send, new RequestManager.OnResponse<SendSMSCaptchaResp>() {
            @Override
            public void success(SendSMSCaptchaResp data, String json) {
            }

            @Override
            public void failure(TError error) {
                fail(error.message);
            }
        });
        RegisterReq register = new RegisterReq();
        register.mobile = mobile;
        register.password = password;
        register.validateCode = smsCode(mobile);
        RequestManager.getInstance().sendRequest(register, new RequestManager.OnResponse<LoginResp>() {
            @Override
            public void success(LoginResp data, String json) {
            }

            @Override
            public void failure(TError error) {
                fail(error.message);
            }
        });
        idleUntil("the new account's login", () -> BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn());
    }
}
