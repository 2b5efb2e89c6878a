package com.bradarix;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The Application of the tests and of the start command. Robolectric takes it in place of the
 * manifest's BradarixApplication by its name. It does the host's part that a device has done
 * before any app starts: mounting external storage, which stays at one place (target/sdcard) as
 * a device's does, with its public folders (Pictures, ...) inside it; then it starts the app as
 * usual.
 */
public class TestBradarixApplication extends BradarixApplication {
    private static final Path SDCARD = Paths.get("target", "sdcard").toAbsolutePath();

    @Override
    public void onCreate() {
        SDCARD.toFile().mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(SDCARD);
        ShadowEnvironment.setExternalStoragePublicDirectory(SDCARD);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        super.onCreate();
    }
}
