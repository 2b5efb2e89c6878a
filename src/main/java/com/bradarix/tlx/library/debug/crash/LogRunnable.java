/*
 * Writes one crash report per call to a new text file under the app's log folder on external
 * storage. run creates the folder and file, then appends device model, OS release, app version,
 * time, exception text and the stack trace, one line at a time, through appendToFile.
 */
package com.bradarix.tlx.library.debug.crash;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogRunnable implements Runnable {
    private Throwable throwable;
    private Context context;
    private String logDir;
    private String appVersion;

    public LogRunnable(Context context, Throwable throwable, String appName, String appVersion) {
        this.context = context;
        this.throwable = throwable;
        // Resolves to the external storage path plus appName and log, ending in a slash because
        // run appends the file name directly.
        this.logDir = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/log/";
        this.appVersion = appVersion;
    }

    /**
     * Opens, seeks to the end, writes UTF-8 bytes and closes on every call; being static
     * synchronized, writes from all instances are serialized. IO errors are printed, not thrown,
     * so one failed line does not stop the later ones.
     */
    private synchronized static void appendToFile(String filePath, String text) {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(filePath, "rw");
            randomAccessFile.seek(randomAccessFile.length());
            randomAccessFile.write(text.getBytes("utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            new File(logDir).mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Files are named by the current millisecond count; two crashes in the same millisecond
        // append to one file, because createNewFile is skipped when it already exists.
        String path = logDir + "log_" + System.currentTimeMillis() + ".txt";
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        appendToFile(path, "手机型号:" + Build.MODEL + "\n");
        appendToFile(path, "系统版本:" + Build.VERSION.RELEASE + "\n");
        appendToFile(path, "应用版本:" + appVersion + "\n");
        appendToFile(path, "\n---------------------------------------\n");
        appendToFile(path, "exception-time;"  + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n");
        appendToFile(path, "exception-Class;" + throwable.toString() + "\n");
        appendToFile(path, "exception-Message;" + throwable.getMessage() + "\n");
        appendToFile(path, "exception-LocalizedMessage;" + throwable.getLocalizedMessage() + "\n");
        appendToFile(path, "\n---------------------------------------\n");
        // Only the top throwable's own frames are written; its causes are not included.
        for (StackTraceElement element : throwable.getStackTrace()) {
            appendToFile(path, element.toString() + "\n");
        }
    }
}
