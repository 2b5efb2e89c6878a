/*
 * Declares marker annotation types, each named for a kind of integer code. Because they are nested
 * in an interface, they are implicitly public and static. All have SOURCE retention and no
 * elements, so the compiler discards them: they appear neither in class files nor through
 * reflection. Their effect is limited to source and to tools that read it.
 */
package com.bradarix.tlx.tools.network.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IntReference {

    /**
     * The empty body means an annotated element carries no extra data, and nothing here restricts
     * which int values it may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PickupType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface AddressType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TipPointTime {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface TravelCrowdType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ChooseDateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DirectionType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ScenesType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DateType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CouponDeductionMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CouponPromotionMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CouponStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PayOrderStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PreSaleButtonStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PreSaleCouponStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SortDirection {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SortingFieldType {
    }

    /**
     * This type is distinct from Enum.ProductMinType, and the same goes for PassengerType and
     * OrderStatus. A file that imports both simple names must qualify one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ProductMinType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ResourceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ProductType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface ModuleType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PassengerType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface OrderProductType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PayStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface OrderStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface OrderType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface DateMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PriceMode {
    }
}
