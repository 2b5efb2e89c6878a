/*
 * Common base for the app's activities: each lifecycle callback logs its name when ConfigStore
 * enables lifecycle logging, and resume and pause report to StatUtil under the page name from
 * initView. An upgrade receiver built in onCreate is registered on the local broadcast manager in
 * onResume and unregistered in onPause, so upgrade checks run only for the resumed activity.
 * finish opens MainActivity when the finishing activity is the last one in its task.
 */
package com.bradarix.tlx.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.BaseActivity;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.main.view.impl.SplashActivity;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.tools.util.UpgradeUtil;

import java.util.List;

public abstract class BradarixBaseActivity<P extends IBasePresenter> extends BaseActivity<P> {
    private LocalBroadcastManager localBroadcastManager;
    private UpgradeReceiver upgradeReceiver;
    private IntentFilter upgradeFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onCreate");
        }

        // Built here because onResume registers these fields on every resume.
        upgradeReceiver = new UpgradeReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        upgradeFilter = new IntentFilter();
        upgradeFilter.addAction("com.bradarix.tlx.upgrade");
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onStart");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView supplies the statistics page name on each resume and pause, so start and end
        // events pair only if it returns the same string both times.
        StatUtil.onResume(this, initView());

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onResume");
        }

        localBroadcastManager.registerReceiver(upgradeReceiver, upgradeFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onPause(this, initView());

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onPause");
        }

        localBroadcastManager.unregisterReceiver(upgradeReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onStop");
        }
    }

    @Override
    protected void onDestroy() {
        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onDestroy");
        }

        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onAttachedToWindow");
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (ConfigStore.isLogLifecycle()) {
            LogUtil.info("LifeCycle", this.getClass().getName() + " onDetachedFromWindow");
        }
    }

    @Override
    @CallSuper
    public void finish() {
        // Runs before super.finish so the task still counts this activity; numActivities equal to
        // 1 means it is the only one left.
        returnToMainIfAlone(this);
        super.finish();
    }

    private static void returnToMainIfAlone(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (mActivityManager != null) {
            // Only the top task is examined. Example: an activity launched alone in a new task has
            // numActivities 1 and is neither MainActivity nor SplashActivity, so MainActivity is
            // started before it closes. If Main or Splash is on top, nothing is launched, which
            // avoids opening a second copy.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);

            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ComponentName cn = runningTaskInfos.get(0).topActivity;

                // 防止重复打开
                if (!cn.getClassName().equals(MainActivity.class.getName())
                        && !cn.getClassName().equals(SplashActivity.class.getName())
                        && runningTaskInfos.get(0).numActivities == 1) {
                    Intent intent = MainActivity.createIntent(context, true);
                    context.startActivity(intent);
                }
            }
        }
    }

    @NonNull
    abstract protected String initView();

    private class UpgradeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every local broadcast with the upgrade action triggers a check against this
            // activity, passing false as the second argument.
            UpgradeUtil.getInstance().checkUpgrade(BradarixBaseActivity.this, false);
        }
    }
}
