package com.bradarix.tlx;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;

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

    /**
     * Taps the first shown TextView below the view whose text is the given text: the view itself,
     * or the nearest clickable parent. Fails when no such text is shown.
     */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen:\n" + texts(root));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
