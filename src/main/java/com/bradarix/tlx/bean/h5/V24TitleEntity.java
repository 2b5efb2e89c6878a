/*
 * A title and subtitle string pair, exposed to Gson.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class V24TitleEntity {
    @Expose
    public String title;
    @Expose
    public String subtitle;
}
