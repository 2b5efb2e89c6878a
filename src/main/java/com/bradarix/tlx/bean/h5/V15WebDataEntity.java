/*
 * Web page data: a URL, a page code, a mode and an untyped Object payload whose runtime type
 * callers must check before casting.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V15WebDataEntity {
    @Expose
    public String url;
    @Expose
    public long pageCode;
    @Expose
    public int mode;
    @Expose
    public Object data;
}
