/*
 * Carries a list of toolbar items, a single item, and two integers, index and location.
 * V15ToolbarItemEntity is an inner class, so building one with new needs an enclosing instance.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

import java.util.List;

public class V15ToolbarItemsEntity {
    @Expose
    public List<V15ToolbarItemEntity> items;
    @Expose
    public int index;
    @Expose
    public int location;
    @Expose
    public V15ToolbarItemEntity item;

    public class V15ToolbarItemEntity {
        @Expose
        public String eventName;
        @Expose
        public String customText;
        @Expose
        public int itemIndex;
    }
}
