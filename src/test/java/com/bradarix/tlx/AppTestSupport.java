package com.bradarix.tlx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.tlx.bean.api.accounts.LoginReq;
import com.bradarix.tlx.bean.api.accounts.LoginResp;
import com.bradarix.tlx.bean.api.accounts.RegisterReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaReq;
import com.bradarix.tlx.bean.api.accounts.SendSMSCaptchaResp;
import com.bradarix.tlx.bean.api.booking.V13CreateOrderReq;
import com.bradarix.tlx.bean.api.booking.V13CreateOrderResp;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceReq;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsResourcesEntity;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.bradarix.tlx.library.storage.file.impl.FileStore;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ApiResponseStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in backend on a free loopback port, the main looper run until the
 * backend's answers have arrived, the texts a screen shows, taps, the demo user's login and the
 * app's start.
 */
public final class AppTestSupport {
    /** The backend's today (+08:00); the seed counts sale days from it. */
    public static final LocalDate TODAY = LocalDate.now(ZoneOffset.ofHours(8));
    private static BackendServer backend;
    /** How many SMS to each mobile the tests have read. */
    private static final Map<String, Integer> smsRead = new HashMap<>();

    private AppTestSupport() {
    }

    /**
     * Starts a stand-in backend from the seed (stopping the one before) and points the app and
     * its geocoder setting at it. Called from @BeforeClass, so the Application already talks to it
     * when it is created, and each test class starts from the seed. The screens of earlier
     * classes are left open (Robolectric destroys none), so the process-wide LocalBroadcastManager
     * is made anew: their receivers hear no broadcast of this class.
     */
    public static BackendServer startBackend() {
        if (backend != null) {
            backend.stop();
        }
        backend = BackendServer.start(0);
        smsRead.clear();
        BradarixApplication.routeApiHost = backend.url();
        ThirdPartyConfig.GoogleGeoCode.host = backend.url();
        try {
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
     * Taps the shown view with this text (or, when none shows it whole, the first that contains
     * it), or the nearest clickable view that holds it, as a finger would.
     */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            ArrayList<View> views = new ArrayList<>();
            root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
            view = views.isEmpty() ? null : views.get(0);
        }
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

    /**
     * The content of the popup a tap opened (after any short delay the tap takes first), once it
     * shows and is laid out.
     */
    public static View popup() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idleUntil("the popup", () -> popup.isShowing() && !texts(popup.getContentView()).isEmpty());
        return popup.getContentView();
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
     * Starts the app as the launcher does (SplashActivity, then the MainActivity it starts) and
     * returns the main screen. What the main screen opens by itself (a splash advert) is taken off
     * the queue of started activities.
     */
    public static FragmentActivity launchMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bradarix.tlx");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /**
     * Signs the user in as the password login does (its request, whose answer stores the account)
     * and waits until the app counts as logged in.
     */
    public static void login(String mobile, String password) throws Exception {
        LoginReq req = new LoginReq();
        req.mobile = mobile;
        req.password = password;
        send(req, LoginResp.class);
        idleUntil("the login", () -> BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn());
    }

    /**
     * The system WebView of the activity's H5 container (the X5 stand-in wraps one).
     */
    public static WebView webView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A page's bridge call, made as the page's script makes it: through the object JSBridgeX adds
     * to the page, with an event name, JSON data and a callback id. Returns the answer the bridge
     * then runs in the page, as "code data", e.g. "200 {\"isLogin\":false}"; with no callback id
     * the page waits for none, and null is returned once the main looper is idle.
     */
    public static String pageCall(Activity activity, String event, String dataJson, String callbackId) throws Exception {
        final WebView webView = webView(activity);
        JSBridgeX.NativeReceiver page = (JSBridgeX.NativeReceiver) shadowOf(webView).getJavascriptInterface("JSBridgeXNative");
        page.postMessage(event, dataJson, callbackId);
        if (callbackId.isEmpty()) {
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        }
        final String answer = "_invokeCallback('" + callbackId + "',";
        idleUntil("the page's answer to " + event, () -> pageScript(webView).contains(answer));
        Matcher m = Pattern.compile("_invokeCallback\\('[^']*',(-?\\d+),'(.*)'\\);$").matcher(pageScript(webView));
        return m.find() ? m.group(1) + " " + m.group(2) : null;
    }

    /**
     * The script the bridge last ran in the page, its string literals unescaped.
     */
    public static String pageScript(WebView webView) {
        String script = String.valueOf(shadowOf(webView).getLastLoadedUrl());
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < script.length(); i++) {
            char c = script.charAt(i);
            if (c == '\\' && i + 1 < script.length()) {
                char next = script.charAt(++i);
                if (next == 'u') {
                    out.append((char) Integer.parseInt(script.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    out.append(next == 'n' ? '\n' : next);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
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

    /** The screen built from the intent that starts it, as Android builds it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The screen of this class that the activity started next (others passed over), opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return open(type, started(from, type).intent);
    }

    /**
     * Opens the picker that the screen started for a result, taps the text there and hands the
     * picker's answer back to the screen.
     */
    public static void pick(Activity from, Class<? extends Activity> type, String text) throws Exception {
        Intent request = started(from, type).intent;
        Activity picker = open(type, request);
        View screen = picker.getWindow().getDecorView();
        idleUntil(text, () -> texts(screen).contains(text));
        tap(screen, text);
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The shown fragment of the type, among the activity's fragments and theirs; waits for it. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        idleUntil(type.getSimpleName(), () -> {
            List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size() && found.isEmpty(); i++) {
                if (type.isInstance(all.get(i))) {
                    found.add(type.cast(all.get(i)));
                }
                all.addAll(all.get(i).getChildFragmentManager().getFragments());
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The window of the dialog fragment shown under the tag; waits for it. */
    public static View dialog(FragmentManager fragments, String tag) throws Exception {
        idleUntil(tag, () -> fragments.findFragmentByTag(tag) != null);
        return ((DialogFragment) fragments.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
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
        SendSMSCaptchaReq captcha = new SendSMSCaptchaReq();
        captcha.mobile = mobile;
        send(captcha, SendSMSCaptchaResp.class);
        RegisterReq register = new RegisterReq();
        register.mobile = mobile;
        register.password = password;
        register.validateCode = smsCode(mobile);
        send(register, LoginResp.class);
        idleUntil("the new account's login", () -> BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn());
    }

    /** Logs the demo user in (see login(mobile, password)). */
    public static void login() throws Exception {
        login("13800138000", "abc123456");
    }

    /**
     * MainActivity as the launcher opens it in a new process of a fresh install, with its profile
     * tab tapped and shown.
     */
    public static ActivityController<MainActivity> openProfileTab() throws Exception {
        freshInstall();
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.rb_profile).performClick();
        View screen = main.get().getWindow().getDecorView();
        idleUntil("the profile tab", () -> texts(screen).contains("常用旅客"));
        return main;
    }

    /** MainActivity as the launcher opens it in a new process. */
    public static ActivityController<MainActivity> startMain() {
        Intent intent = MainActivity.createIntent(RuntimeEnvironment.getApplication(), false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
    }

    /**
     * No answers stored yet, as on a fresh install: ApiResponseStore keeps the first test's
     * application, so its answers would outlive the test (e.g. a splash advert on every start);
     * and no place found yet: LocalStore keeps it on external storage, which outlives the test.
     */
    public static void freshInstall() {
        ApiResponseStore.clear();
        File local = new File(FileStore.getExternalStorageDir(), "com.bradarix.tlx/data/data.xml");
        try {
            if (local.exists()) {
                Files.write(local.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Books the item for the adults on the day as the travel-info and order screens do (its
     * realtime price, then the order with that amount, the contact and the passengers), and
     * returns the new order's number.
     */
    public static String placeOrder(int productId, int itemId, int productMinType, LocalDate day, int adults) throws Exception {
        V13SelectedProductsResourcesEntity resource = new V13SelectedProductsResourcesEntity();
        resource.resourceId = itemId;
        resource.resourceType = productMinType;
        V13ResourcePriceTypesEntity adult = com.bradarix.tlx.library.network.parser.Parser.fromJson(
                "{\"PriceType\":1,\"PriceTypeName\":\"成人\",\"Copies\":" + adults + "}", V13ResourcePriceTypesEntity.class);
        resource.resourcePriceTypes = new ArrayList<>(java.util.Collections.singletonList(adult));
        V13SelectedProductsEntity product = new V13SelectedProductsEntity();
        product.productId = productId;
        product.productItemId = itemId;
        product.productMinType = productMinType;
        product.startDate = new org.joda.time.DateTime(day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        product.selectedResources = new ArrayList<>(java.util.Collections.singletonList(resource));
        V13RealtimeCalculatePriceReq priceReq = new V13RealtimeCalculatePriceReq();
        priceReq.selectedProducts = new ArrayList<>(java.util.Collections.singletonList(product));
        V13RealtimeCalculatePriceResp price = send(priceReq, V13RealtimeCalculatePriceResp.class);
        V13CreateOrderReq order = new V13CreateOrderReq();
        order.orderProInfoList = priceReq.selectedProducts;
        order.baseInfo = new V13CreateOrderReq.OrderBaseInfo();
        order.baseInfo.linker = "王小明";
        order.baseInfo.linkerMobile = "13800138000";
        order.baseInfo.paymentPrice = price.payableAmount;
        order.baseInfo.originalAmount = price.originalAmount;
        order.orderPassengers = new ArrayList<>();
        return send(order, V13CreateOrderResp.class).orderNo;
    }

    /** The answer of the app's request, sent through RequestManager; fails on an error. */
    public static <T> T send(RequestManager.IRequest request, final Class<T> type) throws Exception {
        final List<T> answer = new ArrayList<>();
        RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<T>() {
            @Override
            public java.lang.reflect.Type getResponseType() {
                return type;
            }

            @Override
            public void success(T data, String json) {
                answer.add(data);
            }

            @Override
            public void failure(TError error) {
                fail(error.code + " " + error.message);
            }
        });
        idleUntil("the answer to " + request.getClass().getSimpleName(), () -> !answer.isEmpty());
        return answer.get(0);
    }

    /** Types the text into the form row (a CommonEditSettingItem) of the screen, in place of what it held. */
    public static void type(Activity screen, int row, String text) {
        ((com.bradarix.tlx.widget.item.CommonEditSettingItem) screen.findViewById(row)).getEditText().setText(text);
    }
}
