/*
 * Keeps per-service settings for several third-party SDKs as public static, non-final strings in
 * nested classes, so any code can read or reassign them at runtime; WeChat.appSecret has no
 * initializer and starts as null.
 */
package com.bradarix.tlx.constant;

public class ThirdPartyConfig {
    public static class WeChat {
        public static String appId = "YOUR_WECHAT_APP_ID";
        public static String appSecret;
    }

    public static class Weibo {
        public static String appKey = "YOUR_WEIBO_APP_KEY";
    }

    public static class QQ {
        public static String appId = "YOUR_QQ_APP_ID";
    }

    public static class GoogleAnalytics {
        public static String trackingId = "YOUR_GOOGLE_ANALYTICS_TRACKING_ID";
    }

    public static class GoogleGeoCode {
        public static String host = "https://maps.google.cn";
        public static String apiKey = "YOUR_GOOGLE_GEOCODE_API_KEY";
    }

    public static class TalkingData {
        public static String appId = "YOUR_TALKINGDATA_APP_ID";
    }

}
