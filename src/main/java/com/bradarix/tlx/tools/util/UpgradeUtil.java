/*
 * Checks the server for a newer app build and, if one exists, walks the user through downloading
 * and installing it. checkUpgradeWithListener sends the installed package name and version code.
 * Its response callback stores the download URLs and version text in the singleton's fields, then
 * calls showUpgradeDialog. The dialog's positive button opens a progress dialog and calls
 * startDownload. startDownload tries each URL in turn, installs the APK when a download succeeds,
 * and offers a browser download when every URL has failed. Each UI step reads the Activity through
 * activityRef and casts it to FragmentActivity, so the Activity passed to the check must be one.
 */
package com.bradarix.tlx.tools.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.webkit.URLUtil;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.api.common.VerifyUpgradeReq;
import com.bradarix.tlx.bean.api.common.VerifyUpgradeResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.widget.dialog.UpgradeFragmentDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class UpgradeUtil {
    /**
     * APKs are kept in a folder on external storage; the path is fixed when the singleton is
     * built.
     */
    private final String apkDir = Environment.getExternalStorageDirectory().getPath() + "/taolx/apk/";
    private String apkName;
    private ProgressDialog progressDialog;

    /**
     * Created eagerly, so every field below is shared by all checks; each new check replaces the
     * Activity and the stored response data.
     */
    private static final UpgradeUtil instance = new UpgradeUtil();
    /**
     * Held weakly so a pending request does not keep a finished Activity alive; every UI step does
     * nothing once it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set true on a failed request or package lookup, and to the server's forced flag after a
     * successful one. checkUpgradeWithListener returns its value as it stands when the request is
     * sent, before that request's response arrives.
     */
    private boolean forceUpgrade = false;
    /**
     * When true, an optional upgrade is offered only once per version code, tracked by a
     * ConfigStore flag.
     */
    private boolean forceCheck;
    private List<String> downloadUrls;
    /**
     * The response's version code as text, used as the key of that ConfigStore flag.
     */
    private String versionCodeText;
    private UpgradeFragmentDialog upgradeDialog;
    /**
     * Kept so that a new request can cancel the previous request of the same kind.
     */
    private Object downloadRequestHandle;
    private Object verifyRequestHandle;

    public static UpgradeUtil getInstance() {
        return instance;
    }


    /**
     * The Boolean is unboxed for the call below, so passing null throws a NullPointerException.
     */
    public boolean checkUpgrade(Activity activity, Boolean forceCheck) {
        return checkUpgradeWithListener(activity, forceCheck, null);
    }

    public boolean checkUpgradeWithListener(Activity activity, boolean forceCheck, final IUpgradeListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.forceCheck = forceCheck;

        // Created up front so the later download has a target folder; the mkdirs result is ignored
        // and an existing folder is left as it is.
        File dir = new File(apkDir);
        dir.mkdirs();

        try {
            // Cancels a verify request still outstanding from an earlier call before sending a new
            // one.
            if (verifyRequestHandle != null) {
                RequestManager.getInstance().cancel(verifyRequestHandle);
            }

            VerifyUpgradeReq req = new VerifyUpgradeReq();
            req.appPackageName = BradarixApplication.getInstance().getPackageName();
            // If the package lookup throws NameNotFoundException, no request is sent and
            // forceUpgrade is set to true.
            req.versionCode = BradarixApplication.getInstance().getPackageManager().getPackageInfo(req.appPackageName, PackageManager.GET_CONFIGURATIONS).versionCode;

            verifyRequestHandle = RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<VerifyUpgradeResp>() {
                @Override
                public void success(VerifyUpgradeResp verifyUpgradeResp, String message) {
                    handleVerifyResult(verifyUpgradeResp, message);
                }

                void handleVerifyResult(VerifyUpgradeResp resp, String message) {
                    // Clears stored web data each time the server's cache version rises above the
                    // stored count. For example, stored 3 and server 4 clears the data and stores
                    // 4, while a later response of 4 leaves it alone.
                    if (resp.cacheVersion > ConfigStore.getWebviewCount()) {
                        ConfigStore.setWebviewCount(resp.cacheVersion);
                        BradarixApplication.getInstance().clearWebData();
                    }

                    downloadUrls = resp.downloadUrls;
                    // Resetting the index makes a new download start from the first URL.
                    downloadIndex = 0;
                    // Must be set before showUpgradeDialog runs, because that method uses it as
                    // the flag key.
                    versionCodeText = "" + resp.versionCode;

                    if (listener != null) {
                        // The listener receives true when no upgrade is available.
                        listener.onNoUpgrade(!resp.isCanUpgrade);
                    }
                    // 如果存在新版，则弹出升级提示
                    if (resp.isCanUpgrade) {
                        showUpgradeDialog(resp.isForceUpgrade, resp.updateContent);
                        forceUpgrade = resp.isForceUpgrade;
                    }
                }

                @Override
                public void failure(TError error) {
                    // A failed request marks the upgrade as forced for later calls and passes the
                    // error message on to the listener.
                    forceUpgrade = true;
                    if (listener != null) {
                        listener.onError(error.message);
                    }
                }
            });


        } catch (PackageManager.NameNotFoundException e) {
            forceUpgrade = true;
            e.printStackTrace();
        }

        return forceUpgrade;
    }

    /**
     * Forced dialogs cannot be dismissed and are shown on every check. Optional ones are
     * cancelable; when forceCheck is set they are shown only if this version's flag is unset, and
     * the condition reduces to !forceCheck || !flag. Nothing is shown while the app is in the
     * background or the Activity is finishing.
     */
    public void showUpgradeDialog(boolean isForce, String content) {
        if (isForce) {
            upgradeDialog = UpgradeFragmentDialog.newInstance(content, true, new UpgradeFragmentDialog.OnCustomClickListener() {
                @Override
                public void onPositiveClick() {
                    // With no download URLs the button does nothing.
                    if (ListUtil.size(downloadUrls) > 0) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("正在连接服务器");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMax(100);
                            // The progress dialog cannot be cancelled, so a forced download cannot
                            // be interrupted by the user.
                            progressDialog.setCancelable(false);
                            progressDialog.show();
                            startDownload();
                        }
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
            upgradeDialog.setCancelable(false);
            Activity activity = activityRef.get();
            if (activity != null && !ApplicationContextUtil.isAppInBackground() && !activity.isFinishing()) {
                upgradeDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "alert");
            }
        } else if ((forceCheck && !ConfigStore.getFlag(versionCodeText)) || !forceCheck) {
            upgradeDialog = UpgradeFragmentDialog.newInstance(content, false, new UpgradeFragmentDialog.OnCustomClickListener() {
                @Override
                public void onPositiveClick() {
                    if (ListUtil.size(downloadUrls) > 0) {
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setMessage("正在连接服务器");
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setMax(100);
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            startDownload();
                        }
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });

            upgradeDialog.setCancelable(true);
            Activity activity = activityRef.get();
            if (activity != null && !ApplicationContextUtil.isAppInBackground() && !activity.isFinishing()) {
                upgradeDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "alert");
                // The flag is set only when the dialog is actually shown, so a check made in the
                // background offers the upgrade again later.
                ConfigStore.setFlag(versionCodeText, true);
            }
        }
    }

    private int downloadIndex;

    /**
     * Works through downloadUrls from downloadIndex onward: a non-network URL or a failed download
     * advances the index and recurses. Once the index passes the end, the index is reset to 0, the
     * progress dialog is closed and the browser prompt is shown.
     */
    private void startDownload() {
        if (downloadIndex < ListUtil.size(downloadUrls)) {
            if (URLUtil.isNetworkUrl(downloadUrls.get(downloadIndex))) {
                String url = downloadUrls.get(downloadIndex);
                int nameStart = url.lastIndexOf("/") + 1;
                int nameEnd = url.lastIndexOf(".");
                // The name is the last path segment with its final extension replaced by .apk. A
                // URL ending /files/app-1.2.apk gives app-1.2.apk; when the last dot comes before
                // the last slash, as in /get/latest, the whole segment is kept, giving latest.apk.
                apkName = url.substring(nameStart, nameEnd >= nameStart ? nameEnd : url.length()) + ".apk";

                File file = new File(apkDir + apkName);
                // Removes an old copy so that the exists() check after the download refers to the
                // new file.
                if (file.exists()) {
                    file.delete();
                }

                // The download is started only on API levels above 15.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    if (downloadRequestHandle != null) {
                        RequestManager.getInstance().cancel(downloadRequestHandle);
                    }

                    downloadRequestHandle = RequestManager.getInstance().download(downloadUrls.get(downloadIndex), apkDir, new RequestManager.IDownloadListener() {
                        @Override
                        public void onStart() {
                            progressDialog.setMessage("正在下载");
                            progressDialog.setIndeterminate(false);
                        }

                        @Override
                        public void onProgress(long current, long max) {
                            // Progress is a percentage of bytes done; for example, 512 of 2048
                            // gives 25.
                            progressDialog.setProgress((int) (current * 100 / max));
                        }

                        @Override
                        public void onFinish(boolean success) {
                            if (success) {
                                Activity activity = activityRef.get();
                                if (activity != null) {
                                    progressDialog.dismiss();

                                    // Re-shows the upgrade dialog, then launches the installer for
                                    // the file at apkDir + apkName if it exists.
                                    upgradeDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "alert");
                                    File file = new File(apkDir + apkName);
                                    if (file.exists()) {
                                        InstallUtil.installApk(activity, file);
                                    }
                                }
                            } else {
                                // A failed download moves on to the next URL.
                                downloadIndex++;
                                startDownload();
                            }
                        }
                    });
                }
            } else {
                downloadIndex++;
                startDownload();
            }
        } else {
            downloadIndex = 0;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The prompt always uses the first URL in the list.
            showBrowserDownloadAlert(downloadUrls.get(0));
        }
    }

    /**
     * The prompt cannot be dismissed. Its positive button opens the URL with an ACTION_VIEW
     * intent; its negative button kills the app's background processes and then the current
     * process.
     */
    private void showBrowserDownloadAlert(final String downloadUrl) {
        AlertFragment alertFragment = AlertFragment.newInstance("未能正常下载，是否调用浏览器下载？", "退出", "去下载", new AlertFragment.OnCustomClickListener() {
            @Override
            public void onPositiveClick() {
                Uri uri = Uri.parse(downloadUrl);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.startActivity(it);
                }
            }

            @Override
            public void onNegativeClick() {
                Activity activity = activityRef.get();
                if (activity != null) {
                    ((ActivityManager) activity.getSystemService(
                            Context.ACTIVITY_SERVICE)).killBackgroundProcesses(
                            BradarixApplication.getInstance().getPackageName());
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }, "提示");
        alertFragment.setCancelable(false);
        Activity activity = activityRef.get();
        if (activity != null && !ApplicationContextUtil.isAppInBackground() && !activity.isFinishing()) {
            alertFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "browserAlert");
        }
    }

    /**
     * Both methods are called from the verify request callbacks in checkUpgradeWithListener.
     */
    public interface IUpgradeListener {
        void onError(String msg);

        void onNoUpgrade(boolean isLatest);
    }
}
