/*
 * Starts installation of an APK file and chooses by API level between an AndPermission install
 * request, a FileProvider content URI, and a plain file URI handed to the system installer.
 */
package com.bradarix.tlx.tools.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bradarix.BradarixApplication;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class InstallUtil {
    /**
     * 内部通过,判断手机版本api号触发不同的判断逻辑
     */
    public static void installApk(Context context, File file) {
        // From Android 8 the install is handed entirely to AndPermission; the branch below runs
        // only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AndPermission.with(context)
                    .install()
                    .file(file)
                    .start();
        } else {
            Uri uri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.bradarix.tlx.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent intent_install = new Intent();
            // The intent is started from the application object rather than an activity, which
            // requires NEW_TASK. READ_URI lets the installer open the content URI.
            intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent_install.setAction(Intent.ACTION_VIEW);
            intent_install.setDataAndType(uri, "application/vnd.android.package-archive");
            try {
                BradarixApplication.getInstance().startActivity(intent_install);
            } catch (ActivityNotFoundException exception) {
                exception.printStackTrace();
            }
        }
    }
}
