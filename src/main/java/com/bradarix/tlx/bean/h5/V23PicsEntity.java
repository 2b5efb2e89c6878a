/*
 * An int pos plus two string lists, urls and descriptions, exposed to Gson.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class V23PicsEntity {
    @Expose
    public int pos;
    @Expose
    public ArrayList<String> urls;
    @Expose
    public ArrayList<String> descriptions;
}
