/*
 * A toolbar style code plus a flag for always displaying the title.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V15ToolbarStyleEntity {
    @Expose
    public int style;
    @Expose
    public boolean alwaysDisplayTitle;
}
