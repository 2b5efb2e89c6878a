/*
 * Holds the relative request paths used by the network layer as static strings, in three groups: a
 * top-level upload path, the Wireless API endpoints, and the Wap page paths. Each Wireless
 * endpoint is the private root "/WirelessServer" followed by a controller and an action. None of
 * the strings includes a scheme or host, so callers must join them to a base address. Every field
 * is public static but not final, so any code can reassign one at runtime, and all later readers
 * see the new value.
 */
package com.bradarix.tlx.tools.network.constant;

public final class Path {

    /**
     * Sits outside both nested classes and has no "/WirelessServer" prefix, so it is used exactly
     * as written against whatever base the caller supplies.
     */
    public static String fileUploadPath = "/file/upload";

    /**
     * Static fields here are initialised in textual order when the class is first used. Each
     * endpoint string is concatenated once at that point, so a later change to wirelessServerRoot
     * does not alter them.
     */
    public static final class Wireless {

        /**
         * Must stay declared above every field that uses it. A simple-name reference to a static
         * field declared later in the same class is an illegal forward reference and will not
         * compile.
         */
        private static String wirelessServerRoot = "/WirelessServer";

        /*---------首页--------*/

        public static String priceCalendar = wirelessServerRoot + "/Shopping/PriceCalendarV2";
        /**
         * Each value is the root plus "/Controller/Action". For example, "/WirelessServer" +
         * "/Shopping/ResourceConfirmDetailV2" gives
         * "/WirelessServer/Shopping/ResourceConfirmDetailV2". The action text is sent verbatim, so
         * its spelling, including any V2 suffix, is part of the route.
         */
        public static String resourceConfirmDetail = wirelessServerRoot + "/Shopping/ResourceConfirmDetailV2";
        public static String productSearch = wirelessServerRoot + "/Shopping/ProductSearchV2";
        public static String recommendProductSearch = wirelessServerRoot + "/Shopping/RecommendProductSearchV2";
        /**
         * HomeProductSearch and HomeEntranceQuery carry no V2 suffix, unlike the neighbouring
         * search endpoints. The names are not uniform, so copy the exact string rather than
         * inferring it from its siblings.
         */
        public static String homeProductSearch = wirelessServerRoot + "/Shopping/HomeProductSearch";
        public static String homeEntranceQuery = wirelessServerRoot + "/Shopping/HomeEntranceQuery";
        public static String productRange = wirelessServerRoot + "/Shopping/GetProductRangeV2";
        public static String productCategory = wirelessServerRoot + "/Shopping/GetProductCategoryV2";
        public static String recommendKeyword = wirelessServerRoot + "/Shopping/GetRecommendKeyword";
		public static String keywordSearch = wirelessServerRoot + "/Shopping/KeywordSearch";
        public static String keywordMatch = wirelessServerRoot + "/Shopping/KeywordMatch";
        /**
         * multiItemPriceCalendar and multiItemResourceConfirm are separate routes from
         * priceCalendar and resourceConfirmDetail; sharing the Shopping segment does not make them
         * interchangeable.
         */
        public static String multiItemPriceCalendar = wirelessServerRoot + "/Shopping/MultiItemPriceCalendar";
        public static String multiItemResourceConfirm = wirelessServerRoot + "/Shopping/MultiItemResourceConfirm";
        public static String canBookingPriceTypes = wirelessServerRoot + "/Shopping/CanBookingPriceTypes";


        /*-----购物车-----*/

        public static String realtimeCalculatePrice = wirelessServerRoot + "/Booking/RealtimeCalculatePriceV2";
        /**
         * createOrder and createPresaleOrder are distinct Booking routes; both use V2 action
         * names, like realtimeCalculatePrice.
         */
        public static String createOrder = wirelessServerRoot + "/Booking/CreateOrderV2";
        public static String createPresaleOrder = wirelessServerRoot + "/Booking/CreatePresaleOrderV2";


        /*-----登录注册-----*/


        public static String register = wirelessServerRoot + "/Accounts/RegisterV2";
        public static String login = wirelessServerRoot + "/Accounts/LoginV2";
        public static String loginSmsCaptcha = wirelessServerRoot + "/Accounts/LoginSMSCaptchaV2";
        public static String loginThirdParty = wirelessServerRoot + "/Accounts/LoginThirdPartyV2";
        /**
         * logout ("/Accounts/LogoutV2") and logoff ("/Accounts/Logoff") are two different routes
         * with similar names, so check which one a caller means before swapping them.
         */
        public static String logout = wirelessServerRoot + "/Accounts/LogoutV2";
        public static String sendSmsCaptcha = wirelessServerRoot + "/Accounts/SendSMSCaptchaV2";
        public static String logoff = wirelessServerRoot + "/Accounts/Logoff";
        public static String resetPassword = wirelessServerRoot + "/Accounts/ResetPasswordV2";
        public static String findPassword = wirelessServerRoot + "/Accounts/FindPasswordV2";
        public static String queryUserInfo = wirelessServerRoot + "/Accounts/QueryUserInfoV2";
        public static String modifyUserInfo = wirelessServerRoot + "/Accounts/ModifyUserInfoV2";
        public static String modifyUserMobile = wirelessServerRoot + "/Accounts/ModifyUserMobileV2";
        public static String bindThirdPartyAndLogin = wirelessServerRoot + "/Accounts/BindThirdPartyAndLoginV2";
        public static String unbindThirdPartyAccount = wirelessServerRoot + "/Accounts/UnbindThirdPartyAccountV2";
        public static String bindUserDevice = wirelessServerRoot + "/Accounts/BindUserDeviceV2";
        public static String bindThirdPartyAccount = wirelessServerRoot + "/Accounts/BindThirdPartyAccountV2";
        public static String loginJuneyao = wirelessServerRoot + "/Accounts/LoginJuneyao";
        /**
         * The field name drops the "Get" that appears in the route "/Accounts/GetUserCountInfo".
         * Several other fields do the same, such as productRange and systemConfigs.
         */
        public static String userCountInfo = wirelessServerRoot + "/Accounts/GetUserCountInfo";
        public static String checkSmsCaptcha = wirelessServerRoot + "/Accounts/CheckSMSCaptcha";


        /*-----乘机人-----*/


        public static String addPassenger = wirelessServerRoot + "/Passenger/AddPassengerV2";
        public static String modifyPassenger = wirelessServerRoot + "/Passenger/ModifyPassengerV2";
        public static String queryPassenger = wirelessServerRoot + "/Passenger/QueryPassengerV2";
        public static String deletePassenger = wirelessServerRoot + "/Passenger/DeletePassengerV2";


        /*-----订单-----*/


        public static String orderList = wirelessServerRoot + "/Order/OrderListV2";
        public static String orderDetail = wirelessServerRoot + "/Order/OrderDetailV2";
        public static String createPayOrder = wirelessServerRoot + "/Order/CreatePayOrderV2";
        public static String createMobilePayInfo = wirelessServerRoot + "/Order/CreateMobilePayInfo";
        public static String orderCancel = wirelessServerRoot + "/Order/OrderCancelV2";
        public static String orderDelete = wirelessServerRoot + "/Order/OrderDelete";

        /*-----优惠券-----*/


        public static String orderCouponQuery = wirelessServerRoot + "/Coupon/OrderCouponQuery";
        public static String userCouponCollect = wirelessServerRoot + "/Coupon/UserCouponCollect";
        public static String orderCouponCollect = wirelessServerRoot + "/Coupon/OrderCouponCollect";
        public static String userCouponQuery = wirelessServerRoot + "/Coupon/UserCouponQuery";
        public static String couponReceive = wirelessServerRoot + "/Coupon/CouponReceive";
        public static String userCouponStatusQuery = wirelessServerRoot + "/Coupon/UserCouponStatusQuery";


        /*-----预售-----*/


        public static String userPresaleList = wirelessServerRoot + "/Presale/UserPresaleListV2";


        /*-----其他-----*/


        public static String versionUpgradeCheck = wirelessServerRoot + "/Common/VersionUpgradeCheckV2";
        public static String defaultDateRange = wirelessServerRoot + "/Common/DefaultDateRange";
        public static String h5PackageFullQuery = wirelessServerRoot + "/Common/H5PackageFullQuery";
        public static String adsInfoQuery = wirelessServerRoot + "/Common/AdsInfoQuery";
        public static String adsSplashes = wirelessServerRoot + "/Common/AdsSplashes";
        public static String submitSuggestion = wirelessServerRoot + "/Common/SubmitSuggestion";
        public static String systemConfigs = wirelessServerRoot + "/Common/GetSystemConfigsV2";
        public static String districtMetaData = wirelessServerRoot + "/Common/GetDistrictMetaData";
        public static String locationMapping = wirelessServerRoot + "/Common/LocationMapping";
        public static String tipPointTime = wirelessServerRoot + "/Common/GetTipPointTime";
        public static String configCoupon = wirelessServerRoot + "/Common/GetConfigCoupon";


        /*-----精选套餐-----*/


        public static String flightPackageRange = wirelessServerRoot + "/FlightPackage/GetFlightPackageRange";
        /**
         * flightPackageChoosableProduct and manualChoosableProduct both end in
         * "/GetChoosableProduct" but sit under different controllers, FlightPackage and
         * UserManual, so they are different routes.
         */
        public static String flightPackageChoosableProduct = wirelessServerRoot + "/FlightPackage/GetChoosableProduct";
        public static String flightPackageDomesticCalendar = wirelessServerRoot + "/FlightPackage/FlightPackageDomesticCalendar";
        public static String flightPackageAbroadCalendar = wirelessServerRoot + "/FlightPackage/FlightPackageAbroadCalendar";
        public static String domesticFlightSearch = wirelessServerRoot + "/FlightPackage/DomesticFlightSearch";
        public static String abroadFlightSearch = wirelessServerRoot + "/FlightPackage/AbroadFlightSearch";


        /*-----收藏/取消收藏-----*/


        public static String wishList = wirelessServerRoot + "/WishList/GetWishListV2";
        public static String addWish = wirelessServerRoot + "/WishList/AddWishV2";
        public static String deleteWish = wirelessServerRoot + "/WishList/DeleteWish";
        public static String isAdded = wirelessServerRoot + "/WishList/IsAdded";


        /*-----玩乘攻略-----*/


        public static String manualFlightSearch = wirelessServerRoot + "/UserManual/FlightSearchV2";
        public static String manualHotelSearch = wirelessServerRoot + "/UserManual/HotelSearchV2";
        public static String manualChoosableProduct = wirelessServerRoot + "/UserManual/GetChoosableProduct";
        public static String manualRange = wirelessServerRoot + "/UserManual/GetManualRangeV2";
        public static String manualHotLines = wirelessServerRoot + "/UserManual/GetManualHotLines";
        public static String manualCouponQuery = wirelessServerRoot + "/UserManual/ManualCouponQuery";


        /*-----发现接口-----*/


        public static String pgcArticles = wirelessServerRoot + "/PGC/PGCArticles";
        public static String guessYouLike = wirelessServerRoot + "/PGC/GuessYouLike";
        public static String discovery = wirelessServerRoot + "/PGC/Discovery";
        /**
         * activityBanners is grouped with the PGC routes but uses the SubjectActivity controller.
         */
        public static String activityBanners = wirelessServerRoot + "/SubjectActivity/GetActivityBanners";


    }

    /**
     * Unlike Wireless, these paths share no root constant and are written out in full. Several
     * already carry a query string, so appending further parameters to them needs "&" rather than
     * "?".
     */
    public static final class Wap {

        /**
         * Most of these paths end in "/", but myConsultation and ticketConfirm do not. Code that
         * concatenates more text onto a path must account for which form it has.
         */
        public static String productDetails = "/app/productdetails/";
        /**
         * activitySubject and rechangeRule start with a numbered segment ("/1.4/", "/1.3/")
         * instead of "/app/", so no single prefix covers every Wap path.
         */
        public static String activitySubject = "/1.4/activitysubject/";
        public static String optionalDetail = "/app/optionaldetail/";
        public static String resourceDetail = "/app/resourcedetail/";
        public static String rechangeRule = "/1.3/rechangeRule/";
        public static String copyrightPolicy = "/packages/policy/copyright/?isShowLoadingDialog=false";
        public static String servicesPolicy = "/packages/policy/services/?isShowLoadingDialog=false";
        public static String invite = "/activity/Invite/";
        public static String myIntegral = "/app/myIntegral/";
        public static String memberCenter = "/app/membercenter/";
        public static String hotelDetail = "/app/hoteldetail/";
        public static String qa = "/app/qa/";
        public static String myConsultation = "/app/myConsultation";
        public static String ticketConfirm = "/app/ticketconfirm";
        public static String ticketPriceDetail = "/app/ticketpricedetail/?navigationBarStyle=2&isShowLoadingDialog=false";
        public static String aboutUs = "/app/aboutus/?isShowLoadingDialog=false";
        /**
         * Ends in "?OrderNo=" with an empty value, so the caller appends the order number
         * directly, as in perfectOrder + orderNo. Adding another "?" would break the query.
         */
        public static String perfectOrder = "/app/perfectOrder/?OrderNo=";
        public static String groupArticles = "/app/grouparticles/";
        /**
         * This Wap page path is separate from the Wireless register endpoint
         * "/WirelessServer/Accounts/RegisterV2".
         */
        public static String registerPage = "/app/register/";
    }
}
