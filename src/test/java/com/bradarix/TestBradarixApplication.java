package com.bradarix;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The Application of the tests and of the start command. Robolectric takes it in place of the
 * manifest's BradarixApplication by its name. It does the host's part that a device has done
 * before any app starts, mounting external storage with its public folders (Pictures, ...)
 * inside it, and then starts the app as usual.
 */
public class TestBradarixApplication extends BradarixApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        super.onCreate();
    }
}
