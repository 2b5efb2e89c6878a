/*
 * Pairs a list of package items with one travel-info entity; both are Gson-exposed and null until
 * set.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class V24ProductPackageEntity  {
    @Expose
    public ArrayList<V24PackageDetailEntity> items;
    @Expose
    public V24PackageTravelInfoEntity travelInfoEntity;
}
