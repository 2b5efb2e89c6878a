/*
 * System configuration response holding customer service contact details, a boolean login switch
 * and the flight package bottom document text, each bound to its server JSON key.
 */
package com.bradarix.tlx.bean.api.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetSystemConfigResp {

    @Expose
    @SerializedName("CustomerService")
    public CustomerService customerService;//客服信息

    @Expose
    @SerializedName("EnableJuneyaoLogin")
    public boolean enableJuneyaoLogin;//吉祥登陆功能

    @Expose
    @SerializedName("FlightPackageBottomDoc")
    public String flightPackageBottomDoc;


    /**
     * Inner class holding a phone number, phone service hours, an email and two WeChat values, all
     * kept as raw strings.
     */
    public class CustomerService{
        @Expose
        @SerializedName("ServiceTel")
        public String serviceTel;

        @Expose
        @SerializedName("ServiceTelTime")
        public String serviceTelTime;

        @Expose
        @SerializedName("ServiceEmail")
        public String serviceEmail;

        @Expose
        @SerializedName("WechatService")
        public String wechatService;

        @Expose
        @SerializedName("WechatRss")
        public String wechatRss;
    }

}
