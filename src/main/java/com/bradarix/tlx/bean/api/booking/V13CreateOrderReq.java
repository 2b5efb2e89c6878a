/*
 * Order-creation request with base info, delivery info, selected products, an optional coupon and
 * passengers, posted to the wireless create-order path. Two flags and a passenger count, set by
 * the caller, steer validate. validate checks contact, email, postal and passenger rules in that
 * order. It returns the first failure as a TError, or code 0 when every check passes.
 */
package com.bradarix.tlx.bean.api.booking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Path;

import java.util.List;

public class V13CreateOrderReq implements RequestManager.IRequest, RequestManager.IValidate {


    /**
     * 是否需要邮寄
     */
    public boolean isNeedPost;
    /**
     * 是否需要邮件收取
     */
    public boolean isNeedEmail;
    /**
     * 订单基本信息
     */
    @Expose
    @SerializedName("OrderBaseInfo")
    public OrderBaseInfo baseInfo;
    /**
     * 运单配送实体
     */
    @Expose
    @SerializedName("OrderDeliveryInfo")
    public OrderDeliveryInfo deliveryInfo;


    /**
     * 选择的产品列表
     */
    @Expose
    @SerializedName("OrderProductInfos")
    public List<V13SelectedProductsEntity> orderProInfoList;


    /**
     * 优惠信息实体
     */
    @Expose
    @SerializedName("OrderCouponInfo")
    public CouponInfoEntity coupon;


    /**
     * 乘客集合
     */
    @Expose
    @SerializedName("OrderPassengerInfos")
    public List<OrderPassengerEntity> orderPassengers;


    @Override
    public String getPath() {
        return Path.Wireless.createOrder;
    }


    @Override
    public TError validate() {


        // baseInfo is dereferenced without a null check, so it must be set before validate is
        // called.
        if (StringUtil.isEmpty(baseInfo.linker)) {
            return new TError(-12001, "请填写联系人姓名");
        }

        // This is the same 2-to-10 character rule as the pre-sale order: a 10-character name
        // passes and an 11-character name fails.
        if (baseInfo.linker.length() < 2 || baseInfo.linker.length() > 10) {
            return new TError(-12001, StringUtil.getString(R.string.profile_passenger_err_cn_name_length));
        }

        if (StringUtil.isEmpty(baseInfo.linkerMobile)) {
            return new TError(-12002, "请填写联系人手机号");
        }

        if (!StringUtil.isPhoneNumber(baseInfo.linkerMobile)) {
            return new TError(-12003, "手机号格式错误");
        }

        // Email is mandatory only when isNeedEmail is set: an empty value gives -12002 and a
        // malformed address gives -12004. With the flag off, linkerMail is not checked at all.
        if (isNeedEmail) {
            if (StringUtil.isEmpty(baseInfo.linkerMail)) {
                return new TError(-12002, "请填写联系邮箱");

            }

            if (!StringUtil.isEmail(baseInfo.linkerMail)) {
                return new TError(-12004, "邮箱格式错误");
            }
        }

        // A postal address is required only when isNeedPost is set, and then deliveryInfo must be
        // non-null. A missing province name or street address fails; city, district, receiver and
        // post code are not checked here.
        if (isNeedPost) {
            if (StringUtil.isEmpty(deliveryInfo.provinceName)
                    ||
                    StringUtil.isEmpty(deliveryInfo.address)) {
                return new TError(-12005, "请填写邮寄地址");
            }
        }


        // Passenger checks run only for a positive passengerCount. Zero or a negative count skips
        // them, even if passengers were supplied.
        if (baseInfo.passengerCount > 0) {
            if (ListUtil.isEmpty(orderPassengers)) {
                return new TError(-12008, "请完善旅客信息");
            }
            // The list must match the count exactly: a passengerCount of 3 with two entries
            // returns -12006.
            if (baseInfo.passengerCount != orderPassengers.size()) {
                return new TError(-12006, "每位旅客信息都要提供哦");
            }


            // The duplicate check visits every ordered pair (i, j) with i != j. If entries 0 and 1
            // share both certType and certNo, the pair i=0, j=1 returns -12007 at once. certType
            // and certNo must be non-null for equals to be called.
            if (ListUtil.size(orderPassengers) > 1) {


                for (int i = 0; i < ListUtil.size(orderPassengers); i++) {

                    for (int j = 0; j < ListUtil.size(orderPassengers); j++) {
                        if (j != i) {


                            if (orderPassengers.get(j).certType.equals(orderPassengers.get(i).certType)) {
                                if (orderPassengers.get(j).certNo.equals(orderPassengers.get(i).certNo)) {
                                    return new TError(-12007, "一个证件号对应一位旅客哦，不要选重啦");
                                }
                            }


                        }
                    }

                }

            }


        }


        return TError.create(0, "成功");
    }


    public static class OrderBaseInfo {


        /**
         * 支付金额
         */
        @Expose
        @SerializedName("PayableAmount")
        public double paymentPrice;

        /**
         * 玩乐原价总金额
         */
        @Expose
        @SerializedName("OriginalAmount")
        public double originalAmount;

        /**
         * 联系人
         */
        @Expose
        @SerializedName("Linker")
        public String linker;


        @Expose
        @SerializedName("LinkerMobile")
        public String linkerMobile;

        @Expose
        @SerializedName("LinkerMail")
        public String linkerMail;


        @Expose
        @SerializedName("Remark")
        public String remark;


        /**
         * For example, set this to 2 when two passengers are supplied; if it stays 0, every
         * passenger check is skipped.
         */
        public int passengerCount;
    }


    /**
     * Receiver and mailing address; each region level (province, city, district) has both an id
     * field and a name field.
     */
    public static class OrderDeliveryInfo {

        @Expose
        @SerializedName("Receiver")
        public String receiver;

        @Expose
        @SerializedName("ReceiverMobile")
        public String receiverMobile;

        @Expose
        @SerializedName("ProvinceID")
        public int provinceID;

        @Expose
        @SerializedName("ProvinceName")
        public String provinceName;

        @Expose
        @SerializedName("CityID")
        public int cityID;

        @Expose
        @SerializedName("CityName")
        public String cityName;

        @Expose
        @SerializedName("DistrictID")
        public int districtID;

        @Expose
        @SerializedName("DistrictName")
        public String districtName;

        @Expose
        @SerializedName("Address")
        public String address;


        @Expose
        @SerializedName("PostCode")
        public String postCode;

    }

}
