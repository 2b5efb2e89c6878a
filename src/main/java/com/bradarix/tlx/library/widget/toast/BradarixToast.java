/*
 * Shows toast messages from anywhere through static calls, using the application context so no
 * Activity is needed. The three public overloads share one static Toast: each cancels the one
 * still held, builds a new one through the private makeText helpers and shows it, so a new message
 * replaces the last one instead of queuing behind it.
 */
package com.bradarix.tlx.library.widget.toast;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

/**
 * 针对Toast的封装
 */
public class BradarixToast {

    public static final int LONG_TIME = Toast.LENGTH_LONG;
    public static final int SHORT_TIME = Toast.LENGTH_SHORT;

    /**
     * Last toast shown, null before the first call; every public overload reads and replaces it.
     */
    private static Toast toast;

    /**
     * 显示toast（短时间）
     */
    public static void toastMsg(CharSequence msg) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = toastMsg(ApplicationContextUtil.getContext(), msg);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param duration 指定显示时长
     */
    public static void toastMsg(CharSequence msg, int duration) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        toast = toastMsg(ApplicationContextUtil.getContext(), msg, duration);
        toast.show();
    }

    /**
     * 显示toast
     *
     * @param resId 资源文件中string字段的id
     */
    public static void toastMsg(@StringRes int resId) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // The resource id is turned into text first, so the short-duration helper can be reused.
        toast = toastMsg(ApplicationContextUtil.getContext(), StringUtil.getString(resId));
        toast.show();
    }

    /**
     * 显示toast（短时间）
     *
     * @param context 父Activity，Fragment，Application均可以引用
     */
    private static Toast toastMsg(Context context, CharSequence msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示toast（自定义时长）
     *
     * @param context  父Activity，Fragment，Application均可以引用
     * @param duration 指定显示时长
     */
    private static Toast toastMsg(Context context, CharSequence msg, int duration) {
        return Toast.makeText(context, msg, duration);
    }

}
