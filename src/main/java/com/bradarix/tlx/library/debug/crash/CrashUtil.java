/*
 * Acts as an uncaught-exception handler that writes a crash log, then kills the process for
 * out-of-memory failures or hands the exception to the default handler that existed when this
 * instance was created. Logging runs synchronously on the crashing thread through LogRunnable.
 */
package com.bradarix.tlx.library.debug.crash;

import android.content.Context;
import android.os.Process;

public class CrashUtil implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so installing this object as the default handler afterwards does
     * not make it delegate to itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler =
            Thread.getDefaultUncaughtExceptionHandler();
    private Context context;
    private String appName;
    private String appVersion;

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            Runnable logRunnable = new LogRunnable(context, throwable, appName, appVersion);
            logRunnable.run();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (isOutOfMemory(throwable)) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Process.killProcess(Process.myPid());
            } else if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    // Walks up to 15 levels of the cause chain looking for an OutOfMemoryError
    private boolean isOutOfMemory(Throwable e) {
        if (e != null) {
            // Example: a RuntimeException caused by an OutOfMemoryError fails the first check,
            // steps to its cause and returns true on the second pass; a throwable that is its own
            // cause stops the walk.
            Throwable ex = e.getCause();
            for (int i = 0; i < 15; i++) {
                if (e instanceof OutOfMemoryError) {
                    return true;
                }
                if (ex != null && ex != e) {
                    e = ex;
                    ex = ex.getCause();
                } else {
                    break;
                }
            }
        }
        return false;
    }
}
