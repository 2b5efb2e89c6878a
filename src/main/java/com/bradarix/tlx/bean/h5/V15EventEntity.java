/*
 * An event with category, key and value strings plus a free-form org.json JSONObject payload.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

import org.json.JSONObject;

public class V15EventEntity {
    @Expose
    public String category;
    @Expose
    public String key;
    @Expose
    public String value;
    @Expose
    public JSONObject data;
}
