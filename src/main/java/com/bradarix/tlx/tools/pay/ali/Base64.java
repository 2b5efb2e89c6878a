/*
 * Builds the Base64 lookup tables once, at class load. decodeTable maps ASCII codes 0..127 to
 * 6-bit values and holds -1 for any other character. encodeTable maps the values 0..63 back to
 * characters.
 */
package com.bradarix.tlx.tools.pay.ali;

public final class Base64 {

    private static byte[] decodeTable = new byte[128];
    private static char padChar = '=';

    private static char[] encodeTable = new char[64];


    static {
        int i;
        // Every code starts at -1, so any character the later loops skip stays marked as outside
        // the alphabet.
        for (i = 0; i < 128; ++i)
            decodeTable[i] = (byte)(-1);

        // Maps 'A'..'Z' to 0..25, so 'C' becomes 2.
        for (i = 'Z'; i >= 'A'; --i)
            decodeTable[i] = (byte)(i - 'A');

        for (i = 'z'; i >= 'a'; --i)
            decodeTable[i] = (byte)((i - 'a') + 26);

        for (i = '9'; i >= '0'; --i)
            decodeTable[i] = (byte)((i - '0') + 52);

        decodeTable['+'] = 62;

        int k = 47;
        decodeTable[k] = 63;

        for (i = 0; i <= 25; ++i)
            encodeTable[i] = (char)('A' + i);

        for (i = 26; i <= 51; ++i)
            encodeTable[i] = (char)((i - 26) + 97);

        for (i = 52; i <= 61; ++i)
            encodeTable[i] = (char)((i - 52) + 48);

        encodeTable[62] = '+';
        // The character '?' has code 63, so this fills the last slot of encodeTable.
        encodeTable['?'] = '/';
    }

}
