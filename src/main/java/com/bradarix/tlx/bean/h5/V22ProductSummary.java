/*
 * Holds only productMinType, a Gson-exposed int that defaults to zero.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V22ProductSummary {
    @Expose
    public int productMinType;
}
