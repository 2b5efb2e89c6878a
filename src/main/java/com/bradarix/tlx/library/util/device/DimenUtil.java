/*
 * Converts dp to pixels and reads screen metrics, all through the Context from
 * ApplicationContextUtil. Screen size is fetched once and cached for both width and height, while
 * density is read fresh on each call. Navigation bar height depends on hasNavigationBar, which
 * reads the platform flag and lets the qemu.hw.mainkeys system property override it. Status bar
 * height is read by reflection on internal resources and falls back to 0 on any failure.
 */
package com.bradarix.tlx.library.util.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DimenUtil {
    /*
    convert view and element dimensions
     */

    // convert dp to pixel
    public static int dpToPx(float dp){
        DisplayMetrics displayMetrics = ApplicationContextUtil.getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values: 3dp at density 1.5 is 4.5 + 0.5 =
        // 5.0, giving 5 px rather than 4.
        int px = (int)(dp * displayMetrics.density + 0.5f);
        return px;
    }

    /*
    cached screen size
     */
    private static Point screenSize;

    public static int getScreenWidth(){
        if(screenSize == null) {
            screenSize = new Point();
            ((WindowManager) ApplicationContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }

    public static int getScreenHeight(){
        if(screenSize == null) {
            screenSize = new Point();
            ((WindowManager) ApplicationContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.y;
    }

    public static float getDensity(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)ApplicationContextUtil.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    public static int getNavigationBarHeight(){
        int result = 0;
        if(hasNavigationBar(ApplicationContextUtil.getContext())) {
            Resources resources = ApplicationContextUtil.getContext().getResources();
            // getIdentifier returns 0 when the framework dimen is absent, and the height then
            // stays 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean hasNavigationBar(Context context){
        boolean hasNavigationBar = false;
        Resources resources = context.getResources();
        // When the framework flag exists, qemu.hw.mainkeys "1" forces false and "0" forces true,
        // and any other value keeps the flag. Without the flag, a permanent menu key means there
        // is no navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id!=0){
            hasNavigationBar = resources.getBoolean(id);
            String qemuKeys = getQemuKeysProperty();
            if("1".equals(qemuKeys)){
                hasNavigationBar = false;
            }else if("0".equals(qemuKeys)){
                hasNavigationBar = true;
            }
        } else {
            if(ViewConfiguration.get(context).hasPermanentMenuKey())
                hasNavigationBar = false;
            else
                hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    private static String getQemuKeysProperty(){
        String qemuKeys = null;
        // Below KitKat, or if the reflective call throws, this returns null and the resource flag
        // stands.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // android.os.SystemProperties is not public API, so its get method is reached by
                // reflection.
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                Method get = systemProperties.getDeclaredMethod("get", String.class);

                get.setAccessible(true);
                qemuKeys = (String) get.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                // ignore
            }
        }
        return qemuKeys;
    }

    /**
     * 获取顶部状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the status_bar_height id from the internal R$dimen class, then resolves it to
            // pixels; any exception leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());

            Resources resources = ApplicationContextUtil.getContext().getResources();
            result = resources.getDimensionPixelSize(x);

            result = result > 0 ? result : 0;
        } catch (Exception ex) {

        }
        return result;
    }
}
