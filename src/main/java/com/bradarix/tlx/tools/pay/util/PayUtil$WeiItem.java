/*
 * Holds the WeChat payment parameters read from JSON. Each field carries an Expose mark and its
 * lowercase JSON key for Gson.
 */
package com.bradarix.tlx.tools.pay.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayUtil$WeiItem
{
  @Expose
  @SerializedName("appid")
  public String appid;
  @SerializedName("noncestr")
  @Expose
  public String noncestr;
  /**
   * The JSON key "package" maps to packageid.
   */
  @Expose
  @SerializedName("package")
  public String packageid;
  @SerializedName("partnerid")
  @Expose
  public String partnerid;
  @SerializedName("prepayid")
  @Expose
  public String prepayid;
  @Expose
  @SerializedName("sign")
  public String sign;
  @SerializedName("timestamp")
  @Expose
  public String timestamp;
}
