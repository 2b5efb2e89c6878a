/*
 * Keeps local copies of web packages under filesDir/hybrid and maps page URLs onto them.
 * initialize runs only in the main process: it extracts the bundled archive once, loads
 * config.json into two maps, and five seconds later asks the server for the current package list.
 * applyPackageList compares MD5s, deletes changed or removed packages and hands changed ones to
 * DownloadService. config.json is then rewritten either at once, or by onPackageDownloaded when
 * the last download is counted. The two maps and the two counters are shared with
 * DownloadService's callbacks, and the counter methods are synchronized on the instance.
 */
package com.bradarix.tlx.tools.webview;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.bradarix.tlx.bean.api.common.H5PackageFullQueryReq;
import com.bradarix.tlx.bean.api.common.H5PackageFullQueryResp;
import com.bradarix.tlx.bean.api.common.PackageDetailListEntity;
import com.bradarix.tlx.library.storage.file.impl.FileStore;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.file.FileUtil;
import com.bradarix.tlx.library.util.zip.ZipUtils;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineResourcesHelper {
    /**
     * Computed when the class loads, so the application context must already be available by then.
     */
    public static final String filesDir = ApplicationContextUtil.getContext().getFilesDir().getPath();
    public static final String hybridDir = filesDir + "/hybrid/";
    public static final String configPath = hybridDir + "config.json";

    private static OfflineResourcesHelper instance;
    private Handler handler;
    private Intent serviceIntent;
    /**
     * Maps package name to MD5; its keys are also the names of the package folders under
     * hybridDir.
     */
    private ConcurrentHashMap<String, String> packageMd5s = new ConcurrentHashMap<>();
    /**
     * Maps a URL path prefix to the package whose folder serves it.
     */
    private ConcurrentHashMap<String, String> pathToPackage = new ConcurrentHashMap<>();
    /**
     * Reset by applyPackageList and compared by onPackageDownloaded to detect the last finished
     * download.
     */
    private int pendingCount = 0;
    private int finishedCount = 0;
    private boolean enabled = false;

    private OfflineResourcesHelper() {
    }

    public static OfflineResourcesHelper getInstance() {
        if (instance == null) {
            synchronized (OfflineResourcesHelper.class) {
                if (instance == null) {
                    instance = new OfflineResourcesHelper();
                }
            }
        }
        return instance;
    }

    public void initialize() {
        // Other processes leave enabled false, so scheduleUpdateCheck does nothing there.
        if (!ApplicationContextUtil.getProcessName().equals("com.bradarix.tlx")) {
            return;
        }
        enabled = true;

        // The flag is set only after the copy and unzip succeed, so a failed extraction is retried
        // on the next launch.
        if (!ConfigStore.isOfflineH5PackageInit()) {
            extractBundledPackage();
        }

        loadAndCheckUpdate();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Reads config.json, a JSON array of objects with PackageName, MD5 and Path. For example,
     * {"Path":"/m/shop","PackageName":"shop","MD5":"a1"} gives shop→a1 and /m/shop→shop. The maps
     * are cleared first, so a read or parse error leaves them empty or partly filled.
     */
    private void loadConfig() {
        pathToPackage.clear();
        packageMd5s.clear();
        try {
            String json = FileStore.read(configPath);
            JSONArray config = new JSONArray(json);
            int length = config.length();
            for (int i = 0; i < length; i++) {
                JSONObject controller = config.getJSONObject(i);
                packageMd5s.put(controller.getString("PackageName"), controller.getString("MD5"));
                pathToPackage.put(controller.getString("Path"), controller.getString("PackageName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void extractBundledPackage() {
        AssetManager assetManager = ApplicationContextUtil.getContext().getAssets();
        try {
            // Removes any earlier extraction so that no stale package files remain.
            FileUtil.deleteFile(hybridDir);

            // Copies the asset to filesDir/hybrid.zip in 1 KB chunks; try-with-resources closes
            // both streams before the unzip.
            try (InputStream is = assetManager.open("hybrid.zip");
                 FileOutputStream fos = new FileOutputStream(new File(filesDir + "/hybrid.zip"))) {
                int len;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            }
            ZipUtils.unzip(filesDir + "/hybrid.zip", filesDir, true);

            ConfigStore.setOfflineH5PackageInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAndCheckUpdate() {
        // The config must be loaded before the server check, so that the MD5 comparison sees the
        // packages already on disk.
        loadConfig();
        scheduleUpdateCheck(true);
    }

    public void fetchPackageList() {
        H5PackageFullQueryReq req = new H5PackageFullQueryReq();
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<H5PackageFullQueryResp>() {
            @Override
            public void success(H5PackageFullQueryResp h5PackageFullQueryResp, String s) {
                handleQueryResult(h5PackageFullQueryResp, s);
            }

            void handleQueryResult(final H5PackageFullQueryResp resp, String message) {
                // Moves applyPackageList off the calling thread because it deletes files and
                // writes the config. Failures are ignored, and nothing is fetched again until
                // scheduleUpdateCheck runs again.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        applyPackageList(resp);
                        return null;
                    }
                }.execute();
            }

            @Override
            public void failure(TError error) {
            }
        });
    }

    private synchronized void applyPackageList(H5PackageFullQueryResp resp) {
        finishedCount = 0;
        pendingCount = 0;

        // 保存所有文件夹路径
        HashMap<String, String> paths = new HashMap<>();

        // 需要下载的包
        ArrayList<PackageDetailListEntity> downloadPackages = new ArrayList<>();
        for (PackageDetailListEntity entity : resp.packages) {
            // 如果包不存在或者md5不一样，则安排下载
            if (!entity.md5.equals(packageMd5s.get(entity.packageName))) {
                // Dropping the entries stops isOfflineUrl and resolveLocalUrl from pointing into
                // the deleted folder until registerPackage re-adds them after the unzip.
                packageMd5s.remove(entity.packageName);
                pathToPackage.remove(entity.path);
                pendingCount++;

                FileUtil.deleteFile(hybridDir + entity.packageName);
                downloadPackages.add(entity);
            }
            // Records every path the server lists, changed or not, so the loop below can tell
            // which local packages are gone.
            paths.put(entity.path, entity.packageName);
        }

        // 抛列表给下载服务去下载
        if (pendingCount != 0) {
            // pendingCount is final by now. Since onPackageDownloaded is synchronized on the same
            // instance, it cannot count a download until this method returns.
            startDownloadService(hybridDir, downloadPackages);
        }


        // 移除服务器上已删除的包
        ArrayList<String> pendingRemoveKeys = new ArrayList<>();
        // A snapshot of the keys fixes the set that is checked while entries are removed below.
        for (String key : pathToPackage.keySet()) {
            pendingRemoveKeys.add(key);
        }

        for (String key : pendingRemoveKeys) {
            if (!paths.containsKey(key)) {
                // The folder and MD5 lookups read pathToPackage.get(key), so they must run before
                // the entry is removed.
                FileUtil.deleteFile(hybridDir + pathToPackage.get(key));
                packageMd5s.remove(pathToPackage.get(key));
                pathToPackage.remove(key);
            }
        }

        // 没有需要下载的包，则更新config
        if (pendingCount == 0) {
            try {
                JSONArray config = new JSONArray();
                for (String key : pathToPackage.keySet()) {
                    JSONObject o = new JSONObject();
                    o.put("Path", key);
                    o.put("PackageName", pathToPackage.get(key));
                    o.put("MD5", packageMd5s.get(pathToPackage.get(key)));
                    config.put(o);
                }
                FileStore.write(configPath, config.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 更新最新查询包信息的时间
        ConfigStore.setLastQueryOfflineH5PackageTime(AppDateUtil.getServerTime().getMillis());
    }

    private void startDownloadService(String dirPath, ArrayList<PackageDetailListEntity> packages) {
        serviceIntent = new Intent(ApplicationContextUtil.getContext(), DownloadService.class);
        serviceIntent.putExtra("destPath", dirPath);
        serviceIntent.putParcelableArrayListExtra("downloadList", packages);
        DownloadService.enqueueDownload(ApplicationContextUtil.getContext(), serviceIntent);
    }

    private void stopDownloadService() {
        ApplicationContextUtil.getContext().stopService(serviceIntent);
    }

    /**
     * True when the URL path contains any package name anywhere as a substring, e.g.
     * /m/shop/list.html contains shop. A malformed URL gives false.
     */
    public boolean isOfflineUrl(String url) {
        try {
            URL u = new URL(url);
            for (String key : packageMd5s.keySet()) {
                if (u.getPath().contains(key)) {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "" when no key matches or the URL is malformed. A key matches only at a segment
     * boundary. With key /m/shop and package shop, the path /m/shop gives hybridDir +
     * shop/index.html, /m/shop/ gives the same file, and /m/shop/a.html gives shop/a.html. The
     * path /m/shopping does not match, because the character after the key is not '/'.
     */
    public String resolveLocalUrl(String url) {
        String newUrl = "";
        try {
            URL u = new URL(url);

            for (String key : pathToPackage.keySet()) {
                if (u.getPath().startsWith(key) && (u.getPath().length() == key.length()
                        || key.endsWith("/") || u.getPath().charAt(key.length()) == '/')) {
                    String suffix = "";
                    if (u.getPath().equals(key)) {
                        suffix = "/index.html";
                    } else if (u.getPath().equals(key + "/")) {
                        suffix = "index.html";
                    }
                    newUrl = hybridDir + u.getPath().replaceFirst(key, pathToPackage.get(key)) + suffix;
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return newUrl;
    }

    /**
     * Called by DownloadService after a successful unzip; the config file is not written here.
     */
    public void registerPackage(final String packageName, String md5, String path) {
        pathToPackage.put(path, packageName);
        packageMd5s.put(packageName, md5);
    }

    /**
     * Counts each finished download, success or failure. When the count equals pendingCount,
     * config.json is rebuilt from the maps and the service is stopped. For example, with 3
     * pending, 2 successes and 1 failure, the third call writes a config holding the two new
     * packages and the unchanged ones, but not the failed one.
     */
    public synchronized void onPackageDownloaded() {
        finishedCount++;
        if (finishedCount == pendingCount) {
            // 更新config
            try {
                JSONArray config = new JSONArray();
                for (String key : pathToPackage.keySet()) {
                    JSONObject o = new JSONObject();
                    o.put("Path", key);
                    o.put("PackageName", pathToPackage.get(key));
                    o.put("MD5", packageMd5s.get(pathToPackage.get(key)));
                    config.put(o);
                }
                FileStore.write(configPath, config.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            stopDownloadService();
        }
    }

    /**
     * The Handler is created lazily on the main looper. With checkAtStart the fetch runs after 5
     * seconds. Otherwise it is skipped when no query has been recorded or when the last one is
     * under an hour old. For example, 30 minutes gives 1,800,000 < 3,600,000 and returns, while 61
     * minutes posts a fetch.
     */
    public void scheduleUpdateCheck(boolean checkAtStart) {
        if (!enabled) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (checkAtStart) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchPackageList();
                }
            }, 5000);
        } else {
            // 尚无查询记录，或上次查询包列表时间到现在不足60分钟，不需要继续查询
            if (ConfigStore.getLastQueryOfflineH5PackageTime() == 0 ||
                    AppDateUtil.getServerTime().getMillis() - ConfigStore.getLastQueryOfflineH5PackageTime() < 60 * 60 * 1000) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fetchPackageList();
                }
            });
        }
    }
}
