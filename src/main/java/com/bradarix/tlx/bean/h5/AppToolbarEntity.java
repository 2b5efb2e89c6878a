/*
 * Three Gson-exposed toolbar flags, each false until set.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class AppToolbarEntity {
    @Expose
    public boolean isWhiteColor;
    @Expose
    public boolean isFullScreen;
    @Expose
    public boolean isScroll;
}
