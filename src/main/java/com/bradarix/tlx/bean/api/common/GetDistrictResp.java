/*
 * Receives the district tree and its version string from the server, and handleResponse copies the
 * tree into three position-indexed lists: provinces, the cities of each province, and the blocks
 * of each city. The three lists start empty and only handleResponse fills them, so their getters
 * return empty lists until it has run.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;

import java.util.ArrayList;

public class GetDistrictResp  implements RequestManager.IResponse {

    @Expose
    @SerializedName("Districts")
    public ArrayList<District> districts;

    @Expose
    @SerializedName("Version")
    public String version;

    /**
     * Entry i is the i-th province of districts, and cityItems.get(i) and blockItems.get(i) belong
     * to it.
     */
    private ArrayList<District> provinceItems = new ArrayList<>();
    private ArrayList<ArrayList<District>> cityItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<District>>> blockItems = new ArrayList<>();

    public ArrayList<District> getProvinceItems() {
        return provinceItems;
    }

    public ArrayList<ArrayList<District>> getCityItems() {
        return cityItems;
    }

    public ArrayList<ArrayList<ArrayList<District>>> getBlockItems() {
        return blockItems;
    }

    public class District {

        @Expose
        @SerializedName("DistrictId")
        public int districtId;

        @Expose
        @SerializedName("DistrictName")
        public String districtName;

        @Expose
        @SerializedName("DistrictType")
        public int districtType;

        @Expose
        @SerializedName("SubDistricts")
        public ArrayList<District> subDistricts;

        /**
         * Returns the name alone, so anything that renders a District as text shows districtName.
         */
        public String toString(){
            return  districtName;
        }
    }

    @Override
    public void handleResponse() {

        // These guards recreate any list that has become null, so the appends below always have a
        // target.
        if (provinceItems == null) {
            provinceItems = new ArrayList<District>();
        }
        if (cityItems == null) {
            cityItems = new ArrayList<ArrayList<District>>();
        }
        if (blockItems == null) {
            blockItems = new ArrayList<ArrayList<ArrayList<District>>>();
        }

        // Flatten the province -> city -> block tree into parallel lists for the picker
        if (ListUtil.size(districts)>0){
            // Example: districts = [P1 with cities C1 (blocks B1, B2) and C2 (no subDistricts), P2
            // with no subDistricts] gives provinceItems [P1, P2], cityItems [[C1, C2], []] and
            // blockItems [[[B1, B2], []], []]. The lists are not cleared first, so a second call
            // appends the same entries again.
            for (District province:districts){
                provinceItems.add(province);
                ArrayList<ArrayList<District>> provinceBlocks = new ArrayList<ArrayList<District>>();
                ArrayList<District> cities = new ArrayList();
                // A null subDistricts on a province or city is treated as an empty list.
                for (District city:province.subDistricts != null ? province.subDistricts : new ArrayList<District>()){
                    cities.add(city);
                    ArrayList<District> cityBlocks = new ArrayList();
                    for (District block:city.subDistricts != null ? city.subDistricts : new ArrayList<District>()){
                        cityBlocks.add(block);
                    }
                    provinceBlocks.add(cityBlocks);
                }
                cityItems.add(cities);
                blockItems.add(provinceBlocks);
            }
        }
    }
}
