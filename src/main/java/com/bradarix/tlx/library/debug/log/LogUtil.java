/*
 * Wraps android.util.Log with a global on/off switch and appends the caller's class, method, file
 * and line to each message. Public debug, info and error methods delegate to private print
 * methods, which look up the caller on the current stack; the one-argument overloads use the fixed
 * default tag.
 */
package com.bradarix.tlx.library.debug.log;

import android.util.Log;

public class LogUtil {
    private LogUtil() {

    }

    private static String tag = "LogUtil";
    /**
     * Gates every debug, info and error call; starts true.
     */
    private static boolean enabled = true;

    /**
     * 设置启用
     */
    public static void setEnabled(boolean enabled) {
        LogUtil.enabled = enabled;
    }

    /**
     * 获取启用
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取Tag
     */
    public static String getTag() {
        return tag;
    }

    public static void debug(String message) {
        // Depth 3 skips getCallerLocation, the print method and this public method, landing on the
        // code that called debug; adding another wrapper layer would shift it.
        printDebug(getTag(), message, 3);
    }

    public static void debug(String tag, String message) {
        printDebug(tag, message, 3);
    }


    private static void printDebug(String tag, String message, int callerDepth) {
        if (isEnabled()) {
            Log.d(tag, message + getCallerLocation(callerDepth));
        }
    }

    public static void info(String tag, String message) {
        printInfo(tag, message, 3);
    }

    // Splits long messages into 3000-character chunks
    private static void printInfo(String tag, String message, int callerDepth) {
        if (isEnabled()) {
            // Example with 7000 characters: ranges 0 to 3000 and 3000 to 6000 are logged in the
            // loop, then 6000 to 7000 is logged with the caller location; a 3000-character message
            // skips the loop. A null message throws here.
            int msgLength = message.length();
            int splitLength = 3000;
            int point1 = 0;
            int point2 = splitLength;
            while (point2 < msgLength) {
                Log.i(tag, message.substring(point1, point2));
                point1 = point2;
                point2 += splitLength;
            }
            Log.i(tag, message.substring(point1) + getCallerLocation(callerDepth));
        }
    }

    public static void info(String message) {
        printInfo(getTag(), message, 3);
    }

    public static void error(String tag, String message) {
        printError(tag, message, 3);
    }

    private static void printError(String tag, String message, int callerDepth) {
        if (isEnabled()) {
            Log.e(tag, message + getCallerLocation(callerDepth));
        }
    }

    private static String getCallerLocation(int callerDepth) {
        StringBuffer info = new StringBuffer();
        StackTraceElement[] traces = new Throwable().getStackTrace();
        // Falls back when the stack is too shallow to contain the requested frame.
        if (traces.length <= callerDepth) {
            return "{at unknown}";
        }
        StackTraceElement callerTrace = traces[callerDepth];
        info.append("   {at ").append(callerTrace.getClassName()).append(".")
                .append(callerTrace.getMethodName()).append("(")
                .append(callerTrace.getFileName()).append(":")
                .append(callerTrace.getLineNumber()).append(")}");

        return info.toString();
    }
}
