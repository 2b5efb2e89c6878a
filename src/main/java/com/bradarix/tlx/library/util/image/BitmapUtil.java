/*
 * Compresses a bitmap to PNG bytes in memory and can recycle it afterward; a recycled bitmap must
 * not be used by the caller again.
 */
package com.bradarix.tlx.library.util.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Package_name : com.bradarix.tlx.library.util.image
 */
public class BitmapUtil
{
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        if(recycle)
        {
            bitmap.recycle();
        }

        byte[] result = out.toByteArray();

        try
        {
            out.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
