/*
 * Wraps one ProductList, which pairs a Category with a Destination, all as Gson-exposed fields.
 * The three holders are inner classes, so creating one with new needs an enclosing
 * ProductListEntity. JSON keys follow the field names, such as DestID and CategoryName.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

public class ProductListEntity {
    @Expose
    public ProductList productList;



    public class ProductList {
        @Expose
        public Category category;
        @Expose
        public Destination destination;

    }

    public class Destination {
        @Expose
        public String DestID;
        @Expose
        public String DestType;
        @Expose
        public String RangeNameCN;
        @Expose
        public int SortNo;
    }

    public class Category {
        @Expose
        public String CategoryName;
        @Expose
        public String CategoryIcon;
        @Expose
        public String CategoryID;
    }

}
