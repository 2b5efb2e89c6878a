/*
 * Holds one shared Context behind a weak reference and serves it to utilities such as
 * ClipboardUtil and DimenUtil. setContext must run before any other method, because contextRef
 * starts out null. Once the Context has been collected, getContext and getProcessName throw, while
 * isAppInBackground answers false.
 */
package com.bradarix.tlx.library.util.context;

import android.app.ActivityManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public class ApplicationContextUtil {
    /**
     * Weak, so it can clear at any time; every reader checks get() for null.
     */
    private static WeakReference<Context> contextRef;

    public static void setContext(Context context){
        if(context == null){
            throw new IllegalArgumentException("context cannot be null!");
        }

        contextRef = new WeakReference<>(context);
    }

    public static Context getContext(){
        Context context = contextRef.get();

        if(context == null){
            throw new IllegalArgumentException("context cannot be null!");
        }
        return context;
    }

    /**
     * to test if application is in background
     */
    public static boolean isAppInBackground(){
        boolean isInBackground;

        Context context = contextRef.get();
        if(context == null){
            isInBackground = false;
        }else{
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // Only the top task is queried; the app counts as backgrounded when that task's
                // top activity belongs to another package. A null or empty list, or no
                // ActivityManager, gives false.
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                isInBackground = runningTasks != null && !runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
            }else{
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    public static String getProcessName(){
        Context context = contextRef.get();

        if(context == null){
            throw new IllegalArgumentException("context cannot be null!");
        }

        String processName = "";
        // Matches the current pid against the running processes. Returns an empty string when the
        // list is null or nothing matches.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(manager.getRunningAppProcesses() != null){
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        return processName;
    }


}
