package com.bradarix.tlx.module.passenger.view.impl;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows lower-case Latin letters as upper case in the pinyin name fields. Only the display
 * changes; the text itself keeps what was typed.
 */
public class A2bigA extends ReplacementTransformationMethod {
    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
