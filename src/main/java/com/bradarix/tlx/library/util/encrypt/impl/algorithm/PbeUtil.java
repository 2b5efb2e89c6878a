/*
 * Holds one static 8-byte seed from SecureRandom, generated once when the class loads.
 */
package com.bradarix.tlx.library.util.encrypt.impl.algorithm;

import java.security.SecureRandom;

public final class PbeUtil
{
    private static byte[] seed = new SecureRandom().generateSeed(8);

}
