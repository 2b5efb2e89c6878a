/*
 * Resolves a color resource id to its packed ARGB int through the application context's resources;
 * an unknown id throws.
 */
package com.bradarix.tlx.library.util.resource;

import android.content.Context;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;

public class ColorResUtil
{
    public static int getColor(int id)
    {
        Context context = ApplicationContextUtil.getContext();
        return context.getResources().getColor(id);
    }
}
