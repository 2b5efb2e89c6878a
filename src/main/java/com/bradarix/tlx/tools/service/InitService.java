/*
 * Runs app start-up work on the JobIntentService worker thread instead of the caller's thread.
 * start enqueues the given intent under job id 1. onHandleWork then turns logging off and
 * initializes app ids. After that it sets up crash reporting with the device id, email and
 * nickname, starts offline resources with the lifecycle callbacks, and finally initializes the X5
 * web environment.
 */
package com.bradarix.tlx.tools.service;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;

import com.crashlytics.android.Crashlytics;
import com.tencent.smtt.sdk.QbSdk;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.tools.webview.OfflineResourcesHelper;

import io.fabric.sdk.android.Fabric;

public class InitService extends JobIntentService {

    public static void start(Context context, Intent work) {
        enqueueWork(context, InitService.class, 1, work);
    }

    @Override
    protected void onHandleWork(@Nullable Intent intent) {
        LogUtil.setEnabled(false);
        // Must run before getAppDeviceId below, which reads the ids it sets.
        BradarixApplication.getInstance().initIds();
        // Fabric is started before the Crashlytics user setters so they apply to the running
        // Crashlytics kit.
        Fabric.with(ApplicationContextUtil.getContext(), new Crashlytics());
        Crashlytics.setUserIdentifier(BradarixApplication.getInstance().getAppDeviceId());
        Crashlytics.setUserEmail(BradarixApplication.getInstance().getAccountInfoStore().getEmail());
        Crashlytics.setUserName(BradarixApplication.getInstance().getAccountInfoStore().getNickname());
        initOfflineResources();
        initX5();
    }

    private void initX5() {
        // Passes a null callback, so initialization completion is not observed here.
        QbSdk.initX5Environment(this, null);
    }

    private void initOfflineResources() {
        OfflineResourcesHelper.getInstance().initialize();
        BradarixApplication.getInstance().registerLifecycleCallbacks();
    }

}
