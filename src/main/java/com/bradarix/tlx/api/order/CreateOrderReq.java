/*
 * Request that creates an order at Path$Order.CREATE_ORDER from base contact info, package orders
 * and a coupon, and needs user info. validate checks the contact fields in turn, then sorts
 * passengers into adult or child by age and compares those totals with baseInfo. It returns the
 * first TError found, or else the base class result.
 */
package com.bradarix.tlx.api.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Path$Order;
import com.bradarix.tlx.tools.util.DateUtil;
import com.bradarix.tlx.tools.util.StringUtil;

import java.util.List;

public class CreateOrderReq extends TaoRequest<CreateOrderResp> {

    @Override
    protected String getPath() {
        return Path$Order.CREATE_ORDER;
    }

    @Override
    protected boolean needUserInfo() {
        return true;
    }

    /**
     * Checks run in a fixed order and only the first failure is returned, so super.validate runs
     * only when every local check passes. baseInfo and packageOrders must be non-null before this
     * runs.
     */
    @Override
    protected TError validate() {
        TError check;
        if (StringUtil.isEmpty(baseInfo.linker)) {
            check = new TError(-12001, "联系人不能为空");
        } else if (baseInfo.linker.length() < 2 || baseInfo.linker.length() > 10) {
            check = new TError(-12001, StringUtil.getStringRes(R.string.bradarix_data_check_3));
       } else if (StringUtil.isEmpty(baseInfo.linkerMobile)) {
            check = new TError(-12002, "联系人号码不能为空");
        } else if (!StringUtil.isMobile(baseInfo.linkerMobile)) {
            check = new TError(-12005, "手机号码格式错误");
        } else if (!StringUtil.isEmpty(baseInfo.linkerMail) && !StringUtil.isEmail(baseInfo.linkerMail)) {
            check = new TError(-12006, "邮箱格式错误");
        } else if (packageOrders.get(0).Items.get(0).Passengers.size()==0) {
            check = new TError(-12004, "旅客信息不能为空");
        } else {
            int adultTotal = 0;
            int childTotal = 0;
            for (CreateOrderReq$PackageOrderEntity item : packageOrders) {
                for (CreateOrderReq$PackageItemEntity itemItem : item.Items) {
                    for (OrderPassengerEntity passenger : itemItem.Passengers) {
                        // passengers are counted by their age on the last day of the trip
                        if (DateUtil.isAdult(itemItem.DepDate.plusDays(itemItem.Days - 1), passenger.dateOfBirth)) {
                            adultTotal++;
                        } else {
                            // Any passenger not judged adult counts as a child, so infants add to
                            // childTotal.
                            childTotal++;
                        }
                    }
                }
            }

            // Example: baseInfo with 2 adults and 1 child, and passengers aged as 2 adults and 2
            // non-adults, passes this check but fails the child count.
            if (baseInfo.adultCount != adultTotal) {
                check = new TError(-12004, "成人数量不符");
            } else if (baseInfo.childCount != childTotal) {
                check = new TError(-12004, "儿童数量不符");
            } else {
                check = super.validate();
            }
        }
        return check;
    }


    @Expose
    @SerializedName("BaseInfo")
    public CreateOrderReq$BaseInfoEntity baseInfo;

    @Expose
    @SerializedName("PackageOrderList")
    public List<CreateOrderReq$PackageOrderEntity> packageOrders;

    @Expose
    @SerializedName("Coupon")
    public CreateOrderReq$CouponEntity coupon;
}
