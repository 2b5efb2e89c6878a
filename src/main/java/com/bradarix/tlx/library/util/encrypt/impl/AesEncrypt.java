/*
 * Adapts AesUtil to IEncrypt by binding one key at construction and passing it on every call.
 * AesUtil already catches its own failures and returns the input, so the catches here only see
 * exceptions that escape that call.
 */
package com.bradarix.tlx.library.util.encrypt.impl;

import com.bradarix.tlx.library.util.encrypt.IEncrypt;
import com.bradarix.tlx.library.util.encrypt.impl.algorithm.AesUtil;

/**
 * Package_name : com.bradarix.tlx.library.util.encrypt.impl
 */
public class AesEncrypt implements IEncrypt
{
    /**
     * Passed to AesUtil as the password on each call; a null key or a key of the wrong length
     * makes each call return its input unchanged.
     */
    private String key;

    public AesEncrypt(String key)
    {
        this.key = key;
    }

    @Override
    public String encrypt(String data)
    {
        try
        {
            data = AesUtil.encrypt(data, key);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public String decrypt(String data)
    {
        try
        {
            data = AesUtil.decrypt(data, key);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return data;
    }
}
