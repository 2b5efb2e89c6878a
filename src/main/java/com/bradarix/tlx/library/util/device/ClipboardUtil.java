/*
 * Copies plain text to the system clipboard and reads it back, using the Context held by
 * ApplicationContextUtil, which must be set first.
 */
package com.bradarix.tlx.library.util.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.StringRes;

import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

public class ClipboardUtil {
    public static void copy(String str){
        ClipboardManager cmb = (ClipboardManager)ApplicationContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "ClipboardUtil" is the clip's label, not part of the copied text.
        cmb.setPrimaryClip(ClipData.newPlainText("ClipboardUtil", str));
    }

    public static void copy(@StringRes int stringRes){
        ClipboardManager cmb = (ClipboardManager)ApplicationContextUtil.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("ClipboardUtil", StringUtil.getString(stringRes)));
    }

    public static CharSequence paste(){
        Context context = ApplicationContextUtil.getContext();

        ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cmb.getPrimaryClip();
        // An empty clipboard reads as an empty string rather than null; only the first item is
        // coerced to text.
        if (clip == null) {
            return "";
        }
        return clip.getItemAt(0).coerceToText(context);
    }
}
