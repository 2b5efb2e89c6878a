/*
 * Request to create a pre-sale order under a presale rule, sent to the wireless presale order
 * path. It carries the amount, copies, a real-name flag, contact details and a passenger list.
 * validate checks only the contact fields, in a fixed order, and returns the first failure.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class CreatePreSaleOrderReq implements RequestManager.IRequest, RequestManager.IValidate {

    /** 产品卖价 **/
    @Expose
    @SerializedName("TotalAmount")
    public double totalAmount;

    /** 规则ID **/
    @Expose
    @SerializedName("PresaleRuleId")
    public int presaleRuleId;
    /** 联系人 **/
    @Expose
    @SerializedName("Linker")
    public String linker;
    /** 联系人手机 **/
    @Expose
    @SerializedName("LinkerMobile")
    public String linkerMobile;
    /** 联系人邮箱 **/
    @Expose
    @SerializedName("LinkerMail")
    public String linkerMail;
    /** 是否实名 **/
    @Expose
    @SerializedName("IsRealName")
    public boolean isRealName;
    /** 份数 **/
    @Expose
    @SerializedName("Copies")
    public int copies;

    /**
     * Passenger details for the order; validate neither inspects this list nor compares its size
     * with copies.
     */
    @Expose
    @SerializedName("PassengerMessages")
    public List<OrderPassengerEntity> passengers;




    @Override
    public String getPath() {
        return Path.Wireless.createPresaleOrder;
    }

    @Override
    public TError validate() {

        // Checks stop at the first failure, so an empty contact name reports -12001 before any
        // mobile error is considered.
        if (StringUtil.isEmpty(linker)) {
            return new TError(-12001, "联系人不能为空");
        }

        // Length counts chars: a 2-character or 10-character name passes, while a 1-character or
        // 11-character name fails with code -12001 and the localized length message.
        if (linker.length() < 2 || linker.length() > 10) {
            return new TError(-12001, StringUtil.getString(R.string.profile_passenger_err_cn_name_length));
        }


        if (StringUtil.isEmpty(linkerMobile)) {
            return new TError(-12002, "联系人号码不能为空");
        }

        if (!StringUtil.isPhoneNumber(linkerMobile)) {
            return new TError(-12003, "手机号码格式错误");
        }

        // Email is optional here. An empty value skips the format check, and only a non-empty
        // value must satisfy StringUtil.isEmail.
        if (!StringUtil.isEmpty(linkerMail)) {
            if (!StringUtil.isEmail(linkerMail)) {
                return new TError(-12004, "邮箱格式错误");
            }
        }

        return TError.create(0, "成功");

    }
}
