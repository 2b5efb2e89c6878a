/*
 * Downloads offline web packages in the background as a JobIntentService job. The intent built by
 * OfflineResourcesHelper carries the target folder and the package list. Each package is
 * downloaded and then unzipped on an AsyncTask; it is registered if the unzip succeeds, and it is
 * counted through onPackageDownloaded whatever the outcome.
 */
package com.bradarix.tlx.tools.webview;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import com.bradarix.tlx.bean.api.common.PackageDetailListEntity;
import com.bradarix.tlx.library.util.zip.ZipUtils;
import com.bradarix.tlx.tools.network.client.RequestManager;

import java.util.ArrayList;

public class DownloadService extends JobIntentService {
    public static void enqueueDownload(Context context, Intent intent) {
        // JobIntentService expects the same job id, here 2, on every enqueue to this service.
        enqueueWork(context, DownloadService.class, 2, intent);
    }
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        String dirPath = intent.getStringExtra("destPath");
        ArrayList<PackageDetailListEntity> packages = intent.getParcelableArrayListExtra("downloadList");
        for (PackageDetailListEntity entity : packages) {
            downloadPackage(dirPath, entity.downloadUrl, entity.packageName, entity.md5, entity.path);
        }

    }

    public void downloadPackage(String path, final String url, final String packageName, final String md5, final String pathKey) {
        RequestManager.getInstance().download(url, path, new RequestManager.IDownloadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long current, long max) {

            }

            @Override
            public void onFinish(final boolean success) {
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        // The archive name is the URL's last segment, e.g. .../pkg/home.zip gives
                        // home.zip. It is looked up and unzipped in hybridDir, not in the path
                        // argument.
                        String filename = url.substring(url.lastIndexOf("/") + 1);

                        try {
                            if (success && ZipUtils.unzip(OfflineResourcesHelper.hybridDir + filename, OfflineResourcesHelper.hybridDir, true, false)) {
                                OfflineResourcesHelper.getInstance().registerPackage(packageName, md5, pathKey);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Called after success and failure alike, so the helper's finished count
                        // can reach its pending count.
                        OfflineResourcesHelper.getInstance().onPackageDownloaded();
                        return null;
                    }
                }.execute();
            }
        });
    }
}
