/*
 * Implements IEncrypt as an identity pass-through: both methods return their argument unchanged,
 * null included.
 */
package com.bradarix.tlx.library.util.encrypt.impl;

import com.bradarix.tlx.library.util.encrypt.IEncrypt;

public class DefaultEncrypt implements IEncrypt
{
    @Override
    public String encrypt(String data)
    {
        return data;
    }

    @Override
    public String decrypt(String data)
    {
        return data;
    }
}
