/*
 * Share data made of a URL, a title, a description and two image URLs, each a Gson-exposed string
 * that stays null until set.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class ShareEntity {


    @Expose
    public String shareUrl;
    @Expose
    public String shareTitle;
    @Expose
    public String shareImageUrl;
    @Expose
    public String shareDescription;
    @Expose
    public String shareBigImageUrl;
}
