/*
 * A key and value string pair with a long maxAge, exposed to Gson.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V16LocalDataEntity {
    @Expose
    public String key;
    @Expose
    public String value;
    @Expose
    public long maxAge;
}
