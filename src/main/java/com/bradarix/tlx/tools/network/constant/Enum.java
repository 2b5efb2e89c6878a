/*
 * Groups nested enums that map between integer codes, text labels and constants for products, trip
 * scope, destinations, cabins, payments, passengers, routes, orders, ID documents and gender. Most
 * enums pair a getValue code with a getName label. Each lookup method scans values() in
 * declaration order, returns the first match, and falls back to a default constant instead of
 * null. PayType alone has no lookup methods.
 */
package com.bradarix.tlx.tools.network.constant;

/**
 * All of the enums are used to make code readable.
 */
public final class Enum {


    /**
     * Codes are neither in declaration order nor contiguous, mixing small codes with four- and
     * five-digit ones. Each code appears once, so a lookup by value matches at most one constant.
     */
    public enum ProductMinType {
        UNKNOWN(0, "Secret"),
        FLIGHT(1, "FLIGHT"),
        HOTEL(2, "HOTEL"),
        WIFI(3, "WIFI"),
        INSURANCE(4, "Insurance"),
        TRANSFER(5, "Transfer"),

        GROUND_ENTRANCEMENT(6008, "Ground_Yule"),
        GROUND_COUPON(6001, "Ground_Coupon"),
        GROUND_MANAGER(6002, "Ground_manager"),
        NEARBY(6003, "NEARBY"),
        GROUND_PHONE_CARD(6004, "Ground_PhoneCard"),
        GROUND_TRAFFIC_CARD(6005, "Ground_TrafficCard"),
        GROUND_FOOD(6006, "Ground_Food"),
        GROUND_SHOPPING(6007, "Ground_Shopping"),

        UPGRADE(9, "UPGRADE"),
        VIP_WAITING_ROOM(10, "VIPWAITTINGROOM"),
        TICKET(11001, "TICKET"),
        TICKET_CITY(11002, "TICKET_City"),
        TICKET_ONE_COUNTRY(11003, "TICKET_OneCountry"),
        TICKET_MUL_COUNTRY(11004, "TICKET_MulCountry"),
        VIP_THOROUGHFARE(18, "VIPTHOROUGHFARE"),
        PACKAGE(16, "PACKAGE"),
        LOCAL_TRAVEL(21, "LocalTravel"),
        GIFT(22, "GIFT"),
        VISA(8, "VISA"),
        TRAFFIC_CITY_TICKET(12001, "TRAFFICCITYTICKET"),
        TRAFFIC_ONE_COUNTRY_TICKET(12002, "TRAFFICONECOUNTRYTICKET"),
        TRAFFIC_MULTI_COUNTRY_TICKET(12003, "TRAFFICMUTICOUNTRYTICKET"),

        FLIGHT_X(1601, "FLIGHTX"),
        HOTEL_X(1602, "HOTELX");


        private int value;
        private String name;

        /**
         * Returns the label passed to the constructor, not Enum.name(). For example,
         * VIP_WAITING_ROOM.getName() is "VIPWAITTINGROOM", while name() gives "VIP_WAITING_ROOM".
         */
        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        ProductMinType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Matches the label ignoring case, so "hotel" returns HOTEL. A null or unmatched name
         * returns UNKNOWN, because equalsIgnoreCase(null) is false; "secret" in any case also
         * matches UNKNOWN directly.
         */
        public static ProductMinType getProductMinTypeWithName(String pName) {
            for (ProductMinType value : ProductMinType.values()) {
                if (value.getName().equalsIgnoreCase(pName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        /**
         * The scan compares codes, not positions, so 6008 returns GROUND_ENTRANCEMENT even though
         * it is declared before 6001. A code with no constant, such as 7, returns UNKNOWN.
         */
        public static ProductMinType getProductMinTypeWithValue(int pvalue) {
            for (ProductMinType value : ProductMinType.values()) {
                if (value.getValue() == pvalue) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }


    /**
     * Codes run contiguously from 0 to 4, with UNKNOWN at 0.
     */
    public enum OutBoundOrDomestic {
        UNKNOWN(0, "unknown"),
        DOMESTIC(1, "Domestic"),
        OUT_BOUND(2, "OutBound"),
        HONG_KONG_AND_MACAU(3, "HongKongAndMaucu"),
        TAI_WAN(4, "TaiWan");
        private int value;
        private String name;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        OutBoundOrDomestic(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Label lookup that ignores case, so "outbound" gives OUT_BOUND. A null or unmatched label
         * gives UNKNOWN.
         */
        public static OutBoundOrDomestic getOutSeasWithName(String oName) {
            for (OutBoundOrDomestic value : OutBoundOrDomestic.values()) {
                if (value.getName().equalsIgnoreCase(oName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        public static OutBoundOrDomestic getOutSeasWithValue(int ovalue) {
            for (OutBoundOrDomestic value : OutBoundOrDomestic.values()) {
                if (value.getValue() == ovalue) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Codes are distinct powers of two from 1 to 512, while UNKNOWN uses -1.
     */
    public enum DestType {
        UNKNOWN(-1, "Secret"),
        CONTINENT(1, "CONTINENT"),
        REGION(2, "REGION"),
        COUNTRY(4, "COUNTRY"),
        PROVINCE(8, "PROVINCE"),
        CITY(16, "CITY"),
        BUSINESS_CIRCLES(32, "BUSINESS_CIRCLES"),
        SCENIC(64, "SCENIC"),
        SCENIC_SPOT(128, "SCENIC_SPOT"),
        AIRLINE(256, "AIRLINE"),
        AIRPORT(512, "AIRPORT");

        private int value;
        private String name;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        DestType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public static DestType getDestTypeWithName(String dName) {
            for (DestType value : DestType.values()) {
                if (value.getName().equalsIgnoreCase(dName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        /**
         * Compares with ==, so a combined code such as 16 | 32 = 48 matches nothing and returns
         * UNKNOWN; it is not split into CITY and BUSINESS_CIRCLES.
         */
        public static DestType getDestTypeWithValue(int dvalue) {
            for (DestType value : DestType.values()) {
                if (value.getValue() == dvalue) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * F, C and Y carry codes 0 to 2, and the third constructor argument is a Chinese display
     * label. The fallback constant is spelled Unknown and has code -1.
     */
    public enum CabinClassType {
        Unknown(-1, "unknown", "未知"),
        F(0, "F", "头等舱"),
        C(1, "C", "公务舱"),
        Y(2, "Y", "经济舱");

        private int value;
        private String name;
        private String cnName;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getCnName() {
            return cnName;
        }

        CabinClassType(int value, String name, String cnName) {
            this.value = value;
            this.name = name;
            this.cnName = cnName;
        }

        /**
         * "y" returns Y through equalsIgnoreCase. A null or unmatched name returns Unknown.
         */
        public static CabinClassType getCabinClassTypeWithName(String cabinName) {
            for (CabinClassType value : CabinClassType.values()) {
                if (value.getName().equalsIgnoreCase(cabinName)) {
                    return value;
                }
            }
            return Unknown;
        }

        public static CabinClassType getCabinClassTypeWithValue(int cabinValue) {
            for (CabinClassType value : CabinClassType.values()) {
                if (value.getValue() == cabinValue) {
                    return value;
                }
            }
            return Unknown;
        }
    }

    /**
     * Ids run from 1 to 3, and this enum has neither a lookup method nor a fallback constant.
     */
    public enum PayType {
        ALI_PAY(1, "AliPay"),
        WE_CHAT_PAY(2, "WeChatPay"),
        UNION_PAY(3, "UnionPay");

        private int id;
        private String name;

        PayType(int id, String name) {
            this.id = id;
            this.name = name;
        }


        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }

    public enum PassengerType {
        UNKNOWN(-1, "Secret"),
        ADT(0, "ADT"),
        CHD(1, "CHD"),
        INF(2, "INF");

        private int value;
        private String name;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        PassengerType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        /**
         * Unlike most lookups here, this one uses case-sensitive equals, so "adt" returns UNKNOWN
         * while "ADT" returns ADT.
         */
        public static PassengerType getPassengerTypeWithName(String passengerTypeName) {
            for (PassengerType value : PassengerType.values()) {
                if (value.getName().equals(passengerTypeName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        public static PassengerType getPassengerTypeWithValue(int passengerTypeValue) {
            for (PassengerType value : PassengerType.values()) {
                if (value.getValue() == passengerTypeValue) {
                    return value;
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * The constructor takes the label first and the code second, the reverse of the other enums.
     */
    public enum RouteType {
        UNKNOWN("Secret", -1),
        OW("OW", 0),
        RT("RT", 1);


        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }

        RouteType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Case-sensitive like PassengerType: "ow" gives UNKNOWN, while "OW" gives OW.
         */
        public static RouteType getRouteTypeWithName(String routeTypeName) {
            for (RouteType value : RouteType.values()) {
                if (value.getName().equals(routeTypeName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        public static RouteType getRouteTypeWithValue(int routeTypeValue) {

            for (RouteType value : RouteType.values()) {
                if (value.getValue() == routeTypeValue) {
                    return value;
                }
            }

            return UNKNOWN;
        }
    }

    /**
     * Each status carries a package label and a single-product label. The single-product label
     * repeats (VERIFYING and CONFIRMING share one), so that label alone cannot identify a status.
     */
    public enum OrderStatus {

        // 套装订单状态
        UNKNOWN          (0, "Secret"     , "未知",       "未知"),
        SUBMITTED        (1, "SUBMITTED"  , "等待付款",    "等待付款"),
        VERIFYING        (2, "VERIFYING"  , "支付成功，确认中",  "支付成功"),
        CONFIRMING       (3, "CONFIRMING" , "行程确认，出票中",  "支付成功"),
        CONFIRMED        (4, "CONFIRMED"  , "已出票",      "已确认"),
        COMPLETED        (5, "COMPLETED"  , "已出行",      "已结束"),
        CANCELLED        (6, "CANCELLED"  , "已取消",      "已取消"),
        AllREFUND        (7, "AllREFUND"  , "退款成功，已取消", "退款成功，已取消");


        private final int value;
        private final String name;
        private final String packageCnName;
        private final String singleProductName;

        OrderStatus(int value, String name, String packageCnName, String singleProductName) {
            this.value = value;
            this.name = name;
            this.packageCnName =packageCnName;
            this.singleProductName = singleProductName;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the packageCnName field, which is the third constructor argument.
         */
        public String getPackageName() {
            return packageCnName;
        }

        public String getSingleProductName() {
            return singleProductName;
        }

        /**
         * Matches the English label ignoring case, so "allrefund" returns AllREFUND. Null or
         * unmatched input returns UNKNOWN.
         */
        public static OrderStatus getOrderStatusWithName(String orderStatusName) {
            for (OrderStatus value : OrderStatus.values()) {
                if (value.getName().equalsIgnoreCase(orderStatusName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        /**
         * Codes run contiguously from 0 to 7, so 8 or any negative value returns UNKNOWN.
         */
        public static OrderStatus getOrderStatusWithValue(int orderStatusValue) {
            for (OrderStatus value : OrderStatus.values()) {
                if(value.getValue() == orderStatusValue) {
                    return value;
                }
            }
            return UNKNOWN;
        }

    }

    /**
     * Code 5 is not used, and HOME_SHIP_PERMIT and MTP_CARD both have an empty English label.
     */
    public enum IDType {
        UNKNOWN(-1, "Secret", "未知"),
        ID_CARD(0, "IDCard", "身份证"),
        PASSPORT(1, "Passport", "护照"),
        TAIWAN_PASS(2, "TaiwanPass", "台湾通行证"),
        HOUSEHOLD_REGISTRATION(3, "HouseholdRegistration", "户口本"),
        HONG_KONG_AND_MACAU_PASS(4, "HongKongAndMaucuPass", "港澳通行证"),
        HOME_SHIP_PERMIT(6, "", "回乡证"),
        MTP_CARD(7, "", "台胞证");

        /**
         * Holds every constant except UNKNOWN, in declaration order.
         */
        static IDType[] validIdTypes = {
                ID_CARD,
                PASSPORT,
                TAIWAN_PASS,
                HOUSEHOLD_REGISTRATION,
                HONG_KONG_AND_MACAU_PASS,
                HOME_SHIP_PERMIT,
                MTP_CARD
        };

        private final int value;
        private final String enName;
        private final String cnName;

        IDType(int value, String enName, String cnName) {
            this.value = value;
            this.enName = enName;
            this.cnName = cnName;
        }
        public int getValue() {
            return value;
        }
        public String getEnName() {
            return enName;
        }
        public String getCnName() {
            return cnName;
        }

        /**
         * Because two constants share "", getIDTypeWithEnName("") returns HOME_SHIP_PERMIT, the
         * first one declared, and can never return MTP_CARD. Null returns UNKNOWN.
         */
        public static IDType getIDTypeWithEnName(String enName) {
            for(IDType value:IDType.values()) {
                if(value.getEnName().equalsIgnoreCase(enName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }
        /**
         * Case folding changes nothing in these Chinese labels, so this behaves as an exact match.
         * UNKNOWN's own label also matches UNKNOWN.
         */
        public static IDType getIDTypeWithCnName(String cnName) {
            for(IDType value:IDType.values()) {
                if(value.getCnName().equalsIgnoreCase(cnName)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        public static IDType getIDTypeWithValue(int idValue) {
            for(IDType value:IDType.values()) {
                if(value.getValue() == idValue) {
                    return value;
                }
            }
            return UNKNOWN;
        }
        /**
         * Returns the validIdTypes array field itself.
         */
        public static IDType[] validValues(){
            return validIdTypes;
        }

        /**
         * String concatenation and logging show the Chinese label instead of the constant name.
         * name() is unchanged, so Enum.valueOf still needs the constant name.
         */
        @Override
        public String toString() {
            return getCnName();
        }
    }

    /**
     * There is no separate unknown constant; SECRET, with code 2 and an empty code string, is the
     * fallback for every lookup.
     */
    public enum Gender {
        MALE(0, "M", "男"),
        FEMALE(1, "F", "女"),
        SECRET(2, "", "保密");

        private final int value;
        private final String code;
        private final String cnName;

        Gender(int value, String code, String cnName) {
            this.value = value;
            this.code = code;
            this.cnName = cnName;
        }

        public int getValue() {
            return value;
        }
        public String getCode() {
            return code;
        }
        public String getCnName() {
            return cnName;
        }

        /**
         * Any unmatched value, such as 5, returns SECRET, the same result as passing 2.
         */
        public static Gender getGenderWithValue(int value) {
            for(Gender gender:Gender.values()) {
                if(gender.getValue() == value) {
                    return gender;
                }
            }
            return SECRET;
        }
        /**
         * "m" gives MALE. "" matches SECRET directly, and null or unmatched codes also return
         * SECRET.
         */
        public static Gender getGenderWithCode(String code) {
            for(Gender gender:Gender.values()) {
                if(gender.getCode().equalsIgnoreCase(code)) {
                    return gender;
                }
            }
            return SECRET;
        }
        public static Gender getGenderWithCnName(String cnName) {
            for(Gender gender:Gender.values()) {
                if(gender.getCnName().equalsIgnoreCase(cnName)) {
                    return gender;
                }
            }
            return SECRET;
        }

        /**
         * As in IDType, toString yields the Chinese label rather than the constant name.
         */
        @Override
        public String toString() {
            return getCnName();
        }
    }

}
