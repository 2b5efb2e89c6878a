/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, carrying ciphertext as
 * Base64 without line breaks. Both methods derive the key and the IV from the same password bytes,
 * so decrypt only reverses encrypt when it is given the same password.
 */
package com.bradarix.tlx.library.util.encrypt.impl.algorithm;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil
{
    public static String encrypt(String data, String password)
    {
        // On any failure the catch logs the exception and this unchanged input is returned.
        String result = data;

        try
        {
            // The UTF-8 bytes of the password are the raw AES key, so they must be 16, 24 or 32
            // bytes long; any other length makes init throw.
            byte[] bytes = password.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] clear = data.getBytes("utf-8");
            byte[] iv = new byte[16];
            // The IV is the first 16 key bytes, so the same data and password always give the same
            // ciphertext.
            System.arraycopy(bytes, 0, iv, 0, 16);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] cipherResult = cipher.doFinal(clear);
            result = Base64.encodeToString(cipherResult, Base64.NO_WRAP);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public static String decrypt(String data, String password)
    {
        String result = data;

        try
        {

            byte[] bytes = password.getBytes("utf-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            byte[] cipherData = Base64.decode(data, Base64.NO_WRAP);
            byte[] iv = new byte[16];
            System.arraycopy(bytes, 0, iv, 0, 16);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            byte[] plainResult = cipher.doFinal(cipherData);
            // The plaintext bytes are decoded with the platform default charset, while encrypt
            // encoded the text with UTF-8.
            result = new String(plainResult);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
