package com.bradarix.tlx.web;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.AppTestSupport;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.service.InitService;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.webview.DownloadService;
import com.bradarix.tlx.tools.webview.OfflineResourcesHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bundled H5 package unpacked on the first start, newer packages from the backend's list
 * downloaded and unzipped into files/hybrid/, and own-host pages served from those files.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {
    private static final String ABOUT_US = BradarixApplication.mobileHost + Path.Wap.aboutUs;
    /** The MD5 the bundled package's config.json gives it. */
    private static final String BUNDLED_MD5 = "db0ab854f736fb8eca104c28f1b8626e";
    /** The job id DownloadService enqueues its work under. */
    private static final int DOWNLOAD_JOB = 2;

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void bundledPackageIsServedUntilTheBackendListsAnotherMd5() throws Exception {
        // The host's part: the app's files folder exists.
        new File(OfflineResourcesHelper.filesDir).mkdirs();
        File hybrid = new File(OfflineResourcesHelper.hybridDir);

        start();
        assertTrue(served(ABOUT_US).contains("版本 1"));

        // The check after the start lists the package with another MD5: it is downloaded again.
        Intent download = check();
        assertNotNull("a package whose MD5 differs is downloaded", download);
        runDownload(download);
        AppTestSupport.idleUntil("the updated package list",
                () -> !read(new File(hybrid, "config.json")).contains(BUNDLED_MD5));
        assertTrue(served(ABOUT_US).contains("版本 2"));

        // An earlier version left a package the backend no longer lists. On the next start the
        // package with the backend's MD5 is kept as it is and the other one is removed.
        File kept = new File(hybrid, "aboutus/kept.txt");
        Files.write(kept.toPath(), new byte[]{1});
        File stale = new File(hybrid, "oldsale");
        stale.mkdirs();
        Files.write(new File(stale, "index.html").toPath(), "<p>old</p>".getBytes(StandardCharsets.UTF_8));
        String config = read(new File(hybrid, "config.json"));
        Files.write(new File(hybrid, "config.json").toPath(), config.replace("]",
                ",{\"Path\":\"/app/oldsale\",\"PackageName\":\"oldsale\",\"MD5\":\"0f\"}]").getBytes(StandardCharsets.UTF_8));
        start();
        assertTrue(served("https://m.travel.example/app/oldsale/").contains("old"));
        assertNull("a package with the same MD5 is not downloaded", check());
        AppTestSupport.idleUntil("the stale package removed", () -> !stale.exists());
        assertTrue(kept.exists());
        AppTestSupport.idleUntil("the package list without it",
                () -> !read(new File(hybrid, "config.json")).contains("oldsale"));
        assertNull(served("https://m.travel.example/app/oldsale/"));
    }

    /** A start of the app's process: the system runs the InitService job the Application enqueued. */
    private static void start() throws Exception {
        InitService init = Robolectric.buildService(InitService.class).create().get();
        Method work = InitService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(init, new Intent());
    }

    /**
     * Lets the update check that a start schedules run and answer; returns the download work it
     * hands the system, or null when it hands none.
     */
    private static Intent check() throws Exception {
        // The time of the last check is kept to the server's second, so a check in the same second
        // as the one before (in this test or another) would store the same time: start from none.
        ConfigStore.setLastQueryOfflineH5PackageTime(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppTestSupport.idleUntil("the package list from the backend", () -> lastCheck() != 0);
        if (jobs().getPendingJob(DOWNLOAD_JOB) == null) {
            return null;
        }
        Field work = OfflineResourcesHelper.class.getDeclaredField("serviceIntent");
        work.setAccessible(true);
        return (Intent) work.get(OfflineResourcesHelper.getInstance());
    }

    /** The system runs the enqueued DownloadService work, and the job is done. */
    private static void runDownload(Intent work) throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Method handle = DownloadService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, work);
        jobs().cancel(DOWNLOAD_JOB);
    }

    /** What the H5 container hands the web engine for the URL, or null when it loads from the network. */
    private static String served(String url) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V15WebViewActivity.class).putExtra("url", url);
        V15WebViewActivity page = Robolectric.buildActivity(V15WebViewActivity.class, intent).setup().get();
        WebView view = AppTestSupport.webView(page);
        WebResourceResponse response = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, url);
        return response == null ? null : new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static long lastCheck() {
        return ConfigStore.getLastQueryOfflineH5PackageTime();
    }

    private static JobScheduler jobs() {
        return (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
