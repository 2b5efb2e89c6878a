/*
 * Holds the query-passenger response and, once it arrives, fills in each passenger's birthday from
 * a mainland ID card. Unlike ModifyPassengerReq, this pass never changes gender.
 */
package com.bradarix.tlx.bean.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.constant.Enum;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class QueryPassengerResp implements RequestManager.IResponse {
    @Expose
    @SerializedName("Total")
    public int total;
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerEntity> passengers;

    @Override
    public void handleResponse() {
        /**用身份证算出生日期*/
        for (PassengerEntity passenger : passengers) {
            for (IDTypeEntity idType : passenger.idTypes) {
                if (idType.typeID.equals(Enum.IDType.ID_CARD) && StringUtil.isValidIdCard(idType.idNumber)){
                    try {
                        int year = Integer.valueOf(idType.idNumber.substring(6,10));
                        int month = Integer.valueOf(idType.idNumber.substring(10,12));
                        int dayOfMonth = Integer.valueOf(idType.idNumber.substring(12,14));
                        // Uses the same characters and fixed +08:00 midnight as
                        // ModifyPassengerReq. For example, characters 6–13 of "19850615" give 15
                        // June 1985 00:00 +08:00.
                        passenger.birthday = new DateTime(year,month,dayOfMonth,0,0, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0)).getMillis();
                        // Stops at the first usable ID card, so any later cards on the same
                        // passenger are ignored.
                        break;
                    }catch (NumberFormatException e){
                        LogUtil.info("parse idNumber " + idType.idNumber + " throws NumberFormatException!");
                        // Also stops after a parse failure: the birthday keeps its server value
                        // and no later card is tried.
                        break;
                    }

                }
            }
        }


    }
}
