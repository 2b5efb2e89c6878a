/*
 * Order-creation input: delivery and email flags, productID and productMinType, selected products,
 * id types, adult, child and room counts, and an end date, all Gson-exposed. The lists and endDate
 * start as null and the counts start at zero.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class V23CreateOrderEntity {
    @Expose
    public boolean isHasDelivery;
    @Expose
    public boolean isNeedEmail;
    @Expose
    public int productID;
    @Expose
    public int productMinType;
    @Expose
    public ArrayList<V13SelectedProductsEntity> selectedProductsEntities;
    @Expose
    public ArrayList<Integer> idTypes;
    @Expose
    public int adultCount;
    @Expose
    public int childCount;
    @Expose
    public int roomCount;
    @Expose
    public DateTime endDate;
}
