package com.bradarix.tlx;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.bean.api.accounts.LoginReq;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in backend on a free loopback port, the main looper run until the
 * backend's answers have arrived, and the texts a screen shows.
 */
public final class AppTestSupport {
    private static BackendServer backend;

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
     * The program's start: the launcher intent opens SplashActivity, whose next screen is
     * MainActivity, shown with its home tab.
     */
    public static FragmentActivity launchMain() {
        // A new process starts with no tab selected; Robolectric keeps statics between tests.
        MainActivity.currentTab = -1;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradarix.tlx");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
    }

    /**
     * Logs the demo user in as the login screen does: LoginReq to the backend, whose LoginResp
     * fills AccountInfoStore.
     */
    public static void login() throws Exception {
        LoginReq req = new LoginReq();
        req.mobile = "13800138000";
        req.password = "abc123456";
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<LoginResp>() {
            @Override
            public void success(LoginResp resp, String key) {
            }

            @Override
            public void failure(TError error) {
                fail("login: " + error.message);
            }
        });
        idleUntil("the login", () -> BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn());
    }

    /**
     * Taps the shown view with this text, or the nearest clickable view that holds it, as a
     * finger would.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view shows " + text + " in:\n" + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Flings the list down, as a finger would, until it shows the text (a list that pages loads
     * its next page when the fling stops at its end); fails when it never does.
     */
    public static void scrollTo(RecyclerView list, String text) throws Exception {
        for (int i = 0; i < 40 && find(list, text) == null; i++) {
            list.smoothScrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (find(list, text) == null) {
            fail("the list does not show " + text + ", only:\n" + texts(list));
        }
    }

    /** Flings the list down to its end; true when its last row is the bottom sign of a list that is done. */
    public static boolean scrollToEnd(RecyclerView list) throws Exception {
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            list.smoothScrollBy(0, list.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        View sign = list.findViewById(R.id.iv_sign);
        return sign != null && sign.isShown();
    }

    /** The first shown TextView whose text is the given one, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The texts of every shown TextView below the view, one per line.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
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
}
