/*
 * Share data made of message, URL, title, image and thumbnail strings, all Gson-exposed and null
 * until set.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V15ShareEntity {
    @Expose
    public String message;
    @Expose
    public String url;
    @Expose
    public String title;
    @Expose
    public String image;
    @Expose
    public String thumbnail;
}
