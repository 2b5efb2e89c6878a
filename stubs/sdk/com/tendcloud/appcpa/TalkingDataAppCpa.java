// Stand-in for the TalkingData Ad Tracking SDK's TalkingDataAppCpa: every call does nothing.
package com.tendcloud.appcpa;

import android.content.Context;

/**
 * TalkingData's own class reports these events to its service; this one reports none.
 */
public class TalkingDataAppCpa {

    private TalkingDataAppCpa() {
    }

    public static void init(Context context, String appId, String channel) {
    }

    public static void setVerboseLogDisable() {
    }

    public static void onRegister(String accountId) {
    }

    public static void onLogin(String accountId) {
    }

    public static void onCustEvent1() {
    }

    public static void onCustEvent2() {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }

    public static void onOrderPaySucc(String accountId, String orderId, int amount, String currency, String payType) {
    }

    public static void onReceiveDeepLink(String link) {
    }
}
