/*
 * Presale response with three Gson fields; @SerializedName pins each JSON key, so renaming a field
 * leaves the wire format unchanged.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PresaleDetailResp {

    @SerializedName("Deposit")
    @Expose
    public int Deposit;
    @SerializedName("SubscribeStartDateTime")
    @Expose
    public long SubscribeStartDateTime;
    @SerializedName("SaleCombinaisonRuleID")
    @Expose
    public int SaleCombinaisonRuleID;
}
