package com.bradarix.tlx.library.util.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class FileUtil
{
    /**
     * True only for an existing regular file. A null or empty path gives false.
     */
    public static boolean isFileExists(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * Deletes a file, or a directory together with everything under it. A path that does not
     * exist counts as deleted and gives true.
     */
    public static boolean deleteFile(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /**
     * Deletes the directory and everything under it. A trailing separator in the path is allowed.
     * A missing directory gives true; a path that names a regular file is left alone and gives
     * false.
     */
    public static boolean deleteDirectory(String path)
    {
        if (path == null || path.length() == 0)
        {
            return false;
        }
        File dir = new File(path);
        if (!dir.exists())
        {
            return true;
        }
        if (!dir.isDirectory())
        {
            return false;
        }
        return deleteRecursively(dir);
    }

    /**
     * Writes the bitmap to path, creating missing parent directories and replacing an existing
     * file. The format follows the extension: .png is PNG, anything else JPEG, at quality 100. The bitmap is not recycled. Returns false on a null bitmap or any I/O error.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path)
    {
        if (bitmap == null || path == null || path.length() == 0)
        {
            return false;
        }

        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith(".png"))
        {
            format = Bitmap.CompressFormat.PNG;
        }

        FileOutputStream out = null;
        try
        {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs())
            {
                return false;
            }
            out = new FileOutputStream(file);
            boolean result = bitmap.compress(format, 100, out);
            out.flush();
            return result;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean deleteRecursively(File file)
    {
        if (!file.exists())
        {
            return true;
        }
        boolean result = true;
        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            if (children != null)
            {
                for (File child : children)
                {
                    result &= deleteRecursively(child);
                }
            }
        }
        return file.delete() && result;
    }
}
