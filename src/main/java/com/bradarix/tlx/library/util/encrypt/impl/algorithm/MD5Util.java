package com.bradarix.tlx.library.util.encrypt.impl.algorithm;

import java.security.MessageDigest;

public final class MD5Util
{
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes of data, as 32 lowercase hex characters. A null input is hashed as
     * the empty string.
     */
    public static String md5(String data)
    {
        String result = "";

        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest((data == null ? "" : data).getBytes("utf-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++)
            {
                chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
            }
            result = new String(chars);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
