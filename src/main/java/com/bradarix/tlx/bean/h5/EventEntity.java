/*
 * Three Gson-exposed strings; under Gson's default naming their capitalized field names become the
 * JSON keys.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class EventEntity {
    @Expose
    public String Category;
    @Expose
    public String Value;
    @Expose
    public String EventId;
}
