/*
 * Saves and loads one string in a plain file, t_config.ini, under FileStore's external storage
 * directory. save Base64-encodes the content, then wraps it as a three-digit length, the encoded
 * text and an MD5 checksum. load reverses both steps and yields null when the checksum does not
 * match or the packed text cannot be split.
 */
package com.bradarix.tlx.tools.store;

import android.util.Base64;

import com.bradarix.tlx.library.storage.file.impl.FileStore;
import com.bradarix.tlx.library.util.encrypt.impl.algorithm.MD5Util;
import com.bradarix.tlx.library.util.string.StringUtil;

/**
 * 设备信息存储
 */
public class DeviceStore
{
    private static String configFilePath = FileStore.getExternalStorageDir() + "/t_config.ini";

    public static void save(String content)
    {
        String d = encodeBase64(content);
        d = pack(d);
        FileStore.write(configFilePath, d);
    }
    public static String load()
    {
        String d = FileStore.read(configFilePath);
        d = unpack(d);
        // Any exception during decoding is caught and printed, leaving the result null.
        return decodeBase64(d);
    }

    private static String encodeBase64(String o)
    {
        byte[] bytes = o.getBytes();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private static String decodeBase64(String o)
    {
        String result = null;
        try
        {
            byte[] base64Array = Base64.decode(o, Base64.DEFAULT);
            result = new String(base64Array, "UTF8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // 三位长度前缀 + 内容 + MD5校验
    private static String pack(String content)
    {
        String l = content.length() + "";
        // The length is padded to three digits: 7 becomes "007", 42 becomes "042" and 128 stays
        // "128".
        if (l.length() == 1)
            l = "00" + l;
        else if (l.length() == 2)
            l = "0" + l;

        String check = MD5Util.md5(content);

        l = l.concat(content).concat(check);
        return l;
    }

    private static String unpack(String packed)
    {
        String result = null;
        if (!StringUtil.isEmpty(packed))
        {
            try
            {
                String l = packed.substring(0, 3);
                int lInt = Integer.parseInt(l);
                // Exactly the declared number of characters after the prefix is taken as content,
                // and everything after it is the checksum. Short or non-numeric input throws, is
                // caught, and leaves the result null.
                String c = packed.substring(3, lInt + 3);
                String check = packed.substring(lInt + 3);

                String newCheck = MD5Util.md5(c);
                if (newCheck.equals(check))
                    result = c;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }
}
