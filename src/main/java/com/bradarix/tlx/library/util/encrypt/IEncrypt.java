/*
 * Declares a two-way string transform: encrypt produces a stored form, and decrypt turns it back.
 */
package com.bradarix.tlx.library.util.encrypt;

public interface IEncrypt
{
    String encrypt(String data);

    String decrypt(String data);
}
