/*
 * Sets up the application process. onCreate records the singleton and context. Then, only in the
 * main process, it starts the analytics SDKs, the image loader, the Gson adapters and InitService.
 * The class also owns the device id and a 32-character session key, which initIds resolves lazily
 * from ConfigStore, DeviceStore or a new UUID and writes back to those stores. These two values
 * give the keys for AccountInfoStore and LocalStore, and other members clear WebView data and
 * watch for returns to the foreground.
 */
package com.bradarix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.network.parser.GsonTypeAdapter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.file.FileUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.serializer.CabinClassTypeSerializer;
import com.bradarix.tlx.tools.network.serializer.DateTimeSerializer;
import com.bradarix.tlx.tools.network.serializer.DestTypeSerializer;
import com.bradarix.tlx.tools.network.serializer.GenderSerializer;
import com.bradarix.tlx.tools.network.serializer.IDTypeSerializer;
import com.bradarix.tlx.tools.network.serializer.OrderStatusSerializer;
import com.bradarix.tlx.tools.network.serializer.OutBoundOrDomesticSerializer;
import com.bradarix.tlx.tools.network.serializer.PassengerTypeSerializer;
import com.bradarix.tlx.tools.network.serializer.RouteTypeSerializer;
import com.bradarix.tlx.tools.service.InitService;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.store.DeviceStore;
import com.bradarix.tlx.tools.store.LocalStore;
import com.bradarix.tlx.tools.store.V16WebInfoStore;
import com.bradarix.tlx.tools.store.WebInfoStore;
import com.bradarix.tlx.tools.util.AppStringUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.tools.webview.OfflineResourcesHelper;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Application entry point. Only the main process "com.bradarix.tlx" runs the full setup in initApp.
 * Any other process of the app keeps just the instance and context.
 */
public class BradarixApplication extends MultiDexApplication {
    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static BradarixApplication instance;
    public boolean enabled = true;
    public int status = 0;
    private String deviceId;
    private String sessionKey;
    private AccountInfoStore accountInfoStore;
    private LocalStore localStore;
    public static String routeApiHost = "https://routeapi.travel.example";
    public static String mobileHost = "https://m.travel.example";
    /**
     * Holds what isAppInBackground returned at the last pause or resume; a true value makes the
     * next resume schedule an offline resource update check.
     */
    private boolean inForeground = false;



    /**
     * 获得AppContext实例
     */
    public static synchronized BradarixApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debug("onCreate");
        // Assigned before ApplicationContextUtil and initApp run, so anything they reach through
        // getInstance finds this object.
        instance = this;
        ApplicationContextUtil.setContext(instance);

        initApp();
    }

    private void initApp() {
        String currentProcessName = ApplicationContextUtil.getProcessName();
        // Secondary processes of the app stop here, so the SDKs, image loader, Gson adapters and
        // InitService start only in the main process.
        if (!currentProcessName.equals("com.bradarix.tlx")) {
            return;
        }

        StatUtil.initSdks(getApplicationContext(), false);
        BradarixImageLoader.getInstance().init(ApplicationContextUtil.getContext());
        // Adapters are registered before InitService is started, so Parser is configured by the
        // time the service is launched.
        registerGsonAdapters();

        /*****初始化配置数据*****/
        Intent initIntent = new Intent(this, InitService.class);
        InitService.start(this, initIntent);
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public void setStatus(int i) {
        status = i;
    }

    /**
     * Created once and keyed by the session key; getSessionKey runs initIds first if the key is
     * still empty.
     */
    synchronized public AccountInfoStore getAccountInfoStore() {
        if (null == accountInfoStore) {
            accountInfoStore = new AccountInfoStore(getSessionKey());
        }

        return accountInfoStore;
    }

    synchronized public LocalStore getLocalStore() {
        if (null == localStore) {
            // computeSessionKey sets the regenerate flag, so when the key was computed on this
            // install the device id becomes the password; otherwise the session key is used.
            // substring(0, 32) needs at least 32 characters, and a key built by computeSessionKey
            // is exactly 32.
            String password = ConfigStore.isLocalStoreKeyRegenerate() ? getAppDeviceId() : getSessionKey();
            password = password.substring(0, 32);

            localStore = new LocalStore(password);
        }

        return localStore;
    }

    public String getAppDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            initIds();
        }

        return deviceId;
    }

    private String getSessionKey() {
        if (TextUtils.isEmpty(sessionKey)) {
            initIds();
        }

        return sessionKey;
    }

    /**
     * The device id is looked up in ConfigStore, then DeviceStore, and otherwise a fresh UUID is
     * saved to both. If the id was not already in ConfigStore, a new session key is computed and
     * saved as the user token. If it was, the stored token is reused and only recomputed when
     * empty. Example: ConfigStore wiped but DeviceStore kept, so the old id is copied back into
     * ConfigStore and a new key is derived from it.
     */
    synchronized public void initIds() {
        deviceId = ConfigStore.getDeviceId();

        if (StringUtil.isEmpty(deviceId)) {
            deviceId = DeviceStore.load();

            if (StringUtil.isEmpty(deviceId)) {
                deviceId = AppStringUtil.generateDeviceUuid(this);
                ConfigStore.setDeviceId(deviceId);
                DeviceStore.save(deviceId);
            } else {
                ConfigStore.setDeviceId(deviceId);
            }

            computeSessionKey();
            ConfigStore.setUserToken(sessionKey);
        } else {
            sessionKey = ConfigStore.getUserToken();

            if (StringUtil.isEmpty(sessionKey)) {
                computeSessionKey();
                ConfigStore.setUserToken(sessionKey);
            }
        }
    }

    /**
     * Prefers the id in DeviceStore, which then replaces both the in-memory and the ConfigStore
     * copies. If DeviceStore is empty, the current in-memory deviceId is written to it instead.
     * The session key is left unchanged.
     */
    public void refreshDeviceId() {
        String storedDeviceId = DeviceStore.load();

        if (StringUtil.isEmpty(storedDeviceId)) {
            DeviceStore.save(deviceId);
        } else {
            ConfigStore.setDeviceId(storedDeviceId);
            deviceId = storedDeviceId;
        }
    }

    /**
     * Only registers the callbacks when called; onCreate does not call it.
     */
    public void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
                inForeground = ApplicationContextUtil.isAppInBackground();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The flag was set at the previous pause or resume, so the check is scheduled when
                // that earlier call reported the app as in the background.
                if (inForeground) {
                    OfflineResourcesHelper.getInstance().scheduleUpdateCheck(false);
                }

                inForeground = ApplicationContextUtil.isAppInBackground();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Wipes WebView state for both the system WebView and the Tencent X5 engine; any exception
     * stops the remaining steps and is only printed.
     */
    public void clearWebData() {
        // TencentX5应用日志、应用数据、cache缓存；
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
            // Before Lollipop, cookie removal is wrapped in CookieSyncManager start and stop. From
            // Lollipop on, CookieManager is called directly with null callbacks, so removal
            // finishes asynchronously without notice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
                cookieSyncManager.startSync();
                android.webkit.CookieManager.getInstance().removeAllCookie();
                android.webkit.CookieManager.getInstance().removeSessionCookie();
                cookieSyncManager.stopSync();

                com.tencent.smtt.sdk.CookieSyncManager tencentX5CookieSyncManager = com.tencent.smtt.sdk.CookieSyncManager.createInstance(this);
                tencentX5CookieSyncManager.startSync();
                com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
                com.tencent.smtt.sdk.CookieManager.getInstance().removeSessionCookie();
                tencentX5CookieSyncManager.stopSync();
            } else {
                // 清除所有缓存
                CookieManager.getInstance().flush();
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().removeSessionCookies(null);

                com.tencent.smtt.sdk.CookieManager.getInstance().flush();
                com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
                com.tencent.smtt.sdk.CookieManager.getInstance().removeSessionCookies(null);
            }

            // Paths are built from the parent of the files directory, which is the app's data
            // root, so the second call removes the whole databases directory and not only the
            // WebView databases.
            FileUtil.deleteDirectory(getFilesDir().getParent() + "/app_webview/");
            FileUtil.deleteDirectory(getFilesDir().getParent() + "/databases/");

            WebInfoStore.clear();
            V16WebInfoStore.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each adapter pairs a type with the serializer Parser uses for it, and Parser.init receives
     * the complete list in one call.
     */
    private void registerGsonAdapters() {
        ArrayList<GsonTypeAdapter> adapters = new ArrayList<>();
        adapters.add(new GsonTypeAdapter(DateTime.class, new DateTimeSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.Gender.class, new GenderSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.IDType.class, new IDTypeSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.OrderStatus.class, new OrderStatusSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.DestType.class, new DestTypeSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.OutBoundOrDomestic.class, new OutBoundOrDomesticSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.CabinClassType.class, new CabinClassTypeSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.RouteType.class, new RouteTypeSerializer()));
        adapters.add(new GsonTypeAdapter(com.bradarix.tlx.tools.network.constant.Enum.PassengerType.class, new PassengerTypeSerializer()));

        Parser.init(adapters);
    }

    /**
     * Sets the regenerate flag first, so getLocalStore switches to the device id as its password.
     * A hash shorter than 32 characters is padded with the device id and then cut to exactly 32.
     * Example: a 20-character hash plus a 36-character id gives 56 characters, trimmed to 32. If
     * anything throws, including substring on a key still under 32, a random 32-character
     * alphanumeric key is used.
     */
    synchronized private void computeSessionKey() {
        ConfigStore.setLocalStoreKeyRegenerate(true);

        try {
            sessionKey = AppStringUtil.hashPassword(deviceId);

            if (StringUtil.length((CharSequence) sessionKey) < 32) {
                sessionKey += deviceId;
            }

            sessionKey = sessionKey.substring(0, 32);
        } catch (Exception e) {
            sessionKey = StringUtil.randomAlphanumeric(32);
            e.printStackTrace();
        }
    }
}
