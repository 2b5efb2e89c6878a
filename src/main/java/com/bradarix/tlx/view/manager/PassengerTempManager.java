/*
 * Tracks the passenger choices made on a selection screen: which passenger ids are selected, in
 * order, and which document id each passenger uses. Document choices are edited in a working map.
 * copyRealMap2Temp loads that map from the committed one, and copyTempMap2Real commits it back, so
 * edits are discarded simply by not copying. The selected list and the committed map are static,
 * shared through getInstance by every caller, and clear empties all collections.
 */
package com.bradarix.tlx.view.manager;

import com.bradarix.tlx.api.passenger.QueryPassengerResp.PassengerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerTempManager {

    /*
     * Fields
     */
    private static PassengerTempManager _instance;
    /**
     * Committed mapping from passenger id to document id; being static, it is the same map for
     * every instance.
     */
    public static Map<Integer, Integer> usedIDDTypeMap = new HashMap<>();
    public static List<Integer> selectedList = new ArrayList<>();
    private Map<Integer, Integer> tempIDTypeMap = new HashMap<>();
    /**
     * Document type values that getUsedType accepts when it picks a default document for a
     * passenger.
     */
    public List<Integer> IDTypes = new ArrayList<>();

    /**
     * Get Instance
     */
    public static PassengerTempManager getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (_instance == null) {
            _instance = new PassengerTempManager();
        }
        return _instance;
    }

    /**
     * Add One Selected
     */
    public void addOneSelected(int pID) {
        // Removing and then adding again moves an already selected id to the end, so there are no
        // duplicates and the order follows the latest selection. The cast to Integer makes remove
        // work by value and not by index.
        if (selectedList.contains(pID)) {
            selectedList.remove((Integer) pID);
        }
        selectedList.add(pID);
    }

    /**
     * Add Used IDDType
     */
    public void addUsedIDType(int pID, int idType) {
        if (tempIDTypeMap.containsKey(pID)) {
            tempIDTypeMap.remove(pID);
        }
        tempIDTypeMap.put(pID, idType);
    }

    /**
     * Clear
     */
    public void clear() {
        tempIDTypeMap.clear();
        usedIDDTypeMap.clear();
        selectedList.clear();
        if (IDTypes != null) {
            IDTypes.clear();
        }
    }

    /**
     * Copy Real Map To Temp Map
     */
    public void copyRealMap2Temp() {
        tempIDTypeMap.clear();
        tempIDTypeMap.putAll(usedIDDTypeMap);
    }

    /**
     * Copy Temp Map To Real Map
     */
    public void copyTempMap2Real() {
        // Replaces the committed choices wholesale, so a passenger missing from the working map
        // loses its committed document.
        usedIDDTypeMap.clear();
        usedIDDTypeMap.putAll(tempIDTypeMap);
    }

    /**
     * Get Selected Count
     */
    public int getSelectedCount() {
        return selectedList.size();
    }

    /**
     * Get Selected List
     */
    public List<Integer> getSelectedList() {
        // Returns the live static list, so changes made by a caller alter the shared selection.
        return selectedList;
    }

    /**
     * Get Used IDDType Map
     */
    public Map<Integer, Integer> getUsedIDDTypeMap() {
        return usedIDDTypeMap;
    }

    /**
     * Get Used Type
     */
    public List getUsedType(PassengerEntity p) {
        // Returns a raw list: [-1] when no document fits, otherwise [passengerID, matching
        // document]. A passenger whose stored choice matches none of its documents yields only
        // [passengerID].
        List result = new ArrayList();
        if (p.idtype == null || p.idtype.size() == 0) {
            result.add(-1);
            return result;
        }
        if (tempIDTypeMap.containsKey(p.passengerID)) {
            result.add(p.passengerID);
            for (int i = 0; i < p.idtype.size(); i++) {
                if (tempIDTypeMap.get(p.passengerID).intValue() == p.idtype.get(i).id) {
                    result.add(p.idtype.get(i));
                    break;
                }
            }
            return result;
        } else {
            // With no stored choice, the first document whose type value is in IDTypes is chosen
            // and recorded in the working map, so later calls take the branch above. For example,
            // with IDTypes [2] and documents of types 1 and 2, the second document is picked.
            for (int i = 0; i < p.idtype.size(); i++) {
                if (IDTypes.contains(p.idtype.get(i).typeID.getValue())) {
                    tempIDTypeMap.put(p.passengerID, p.idtype.get(i).id);
                    result.add(p.passengerID);
                    result.add(p.idtype.get(i));
                    break;
                }
            }
            // Nothing matched IDTypes, so -1 marks that there is no usable document, and nothing
            // is stored for the passenger.
            if (result.size() == 0) {
                result.add(-1);
            }
            return result;
        }
    }

    /**
     * Is Passenger Selected
     */
    public boolean isPassengerSelected(PassengerEntity p) {
        return selectedList.contains(p.passengerID);
    }

    /**
     * Remove One Selected
     */
    public void removeOneSelected(int pID) {
        if (selectedList.contains(pID)) {
            selectedList.remove((Integer) pID);
        }
    }

}
