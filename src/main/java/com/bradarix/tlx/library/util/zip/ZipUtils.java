package com.bradarix.tlx.library.util.zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives, such as the bundled and downloaded H5 packages, into a directory. The
 * entries keep their paths, so an archive holding "hybrid/a.html" extracted into files/ gives
 * files/hybrid/a.html.
 */
public class ZipUtils
{
    private static final int BUFFER_SIZE = 8192;

    /**
     * Same as unzip(zipFilePath, destDirPath, deleteZip, true): existing files are overwritten.
     */
    public static boolean unzip(String zipFilePath, String destDirPath, boolean deleteZip)
    {
        return unzip(zipFilePath, destDirPath, deleteZip, true);
    }

    /**
     * Extracts every entry of the archive under destDirPath, creating directories as needed.
     *
     * @param deleteZip delete the archive afterwards, whether extraction succeeded or not (a
     *                  broken download is of no further use)
     * @param overwrite replace files that already exist; when false they are kept as they are
     * @return false when the archive is missing or unreadable, or an entry could not be written.
     * Entries whose path would leave destDirPath (such as "../x") are skipped.
     */
    public static boolean unzip(String zipFilePath, String destDirPath, boolean deleteZip, boolean overwrite)
    {
        if (zipFilePath == null || destDirPath == null)
        {
            return false;
        }

        File zipFile = new File(zipFilePath);
        if (!zipFile.isFile())
        {
            return false;
        }

        boolean result = true;
        ZipInputStream zis = null;
        try
        {
            File destDir = new File(destDirPath);
            if (!destDir.exists() && !destDir.mkdirs())
            {
                return false;
            }
            String destCanonical = destDir.getCanonicalPath() + File.separator;

            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            byte[] buffer = new byte[BUFFER_SIZE];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null)
            {
                File target = new File(destDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(destCanonical))
                {
                    continue;
                }

                if (entry.isDirectory())
                {
                    if (!target.exists() && !target.mkdirs())
                    {
                        result = false;
                    }
                    continue;
                }

                if (target.exists() && !overwrite)
                {
                    continue;
                }

                File parent = target.getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs())
                {
                    result = false;
                    continue;
                }

                if (!writeEntry(zis, target, buffer))
                {
                    result = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }
        finally
        {
            closeQuietly(zis);
            if (deleteZip)
            {
                zipFile.delete();
            }
        }
        return result;
    }

    private static boolean writeEntry(InputStream in, File target, byte[] buffer)
    {
        OutputStream out = null;
        try
        {
            out = new FileOutputStream(target);
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
