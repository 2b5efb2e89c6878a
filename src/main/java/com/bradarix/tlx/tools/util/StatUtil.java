/*
 * Sends each screen view and event to three analytics SDKs at once: Umeng's MobclickAgent,
 * TalkingData's TCAgent and a Google Analytics Tracker. initSdks configures the first two and
 * creates the tracker, which lives in one static field that getTracker creates lazily. The page
 * methods reach the tracker through getTracker, but the trackEvent methods read the field
 * directly, so initSdks or getTracker must run before any event is tracked.
 */
package com.bradarix.tlx.tools.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.bradarix.tlx.constant.ThirdPartyConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class StatUtil {

    private static Tracker tracker;

    /**
     * synchronized so that concurrent first calls cannot each create a tracker; later calls return
     * the same instance.
     */
    public synchronized static Tracker getTracker(Context context) {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(ThirdPartyConfig.GoogleAnalytics.trackingId);
        }
        return tracker;
    }

    public synchronized static void initSdks(Context context, boolean debug) {
        TalkingDataAppCpa.init(context, ThirdPartyConfig.TalkingData.appId, "tencent");
        TalkingDataAppCpa.setVerboseLogDisable();

        TCAgent.init(context);
        // Uncaught-exception reporting is switched off here for TalkingData and below for Umeng.
        TCAgent.setReportUncaughtExceptions(false);

        MobclickAgent.setDebugMode(debug);
        // Umeng's automatic activity tracking is off, so pages are reported through the
        // onPageStart and onPageEnd calls below.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);

        getTracker(context);
    }

    public static void onResume(Context context, String screenName) {
        MobclickAgent.onResume(context);
        TCAgent.onPageStart(context, screenName);

        // Every resume sends a Google Analytics screen view under screenName.
        getTracker(context).setScreenName(screenName);
        getTracker(context).send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void onPause(Context context, String screedName) {
        MobclickAgent.onPause(context);
        TCAgent.onPageEnd(context, screedName);
    }


    public static void onPageStart(Context context, String screenName) {
        // Umeng receives the context's class simple name, while TalkingData and Google Analytics
        // receive screenName.
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
        TCAgent.onPageStart(context, screenName);

        getTracker(context).setScreenName(screenName);
        getTracker(context).send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static void onPageEnd(Context context, String screenName) {
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
        TCAgent.onPageEnd(context, screenName);
    }


    public static void trackEvent(Context context, String category, String event) {
        MobclickAgent.onEvent(context, event);
        TCAgent.onEvent(context, event);
        // Reads the field directly, so a null tracker here throws NullPointerException.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(event).build());
        reportEventCategory(context, event, category);
    }

    public static void trackEventWithLabel(Context context, String category, String event, String label) {
        MobclickAgent.onEvent(context, event, label);
        TCAgent.onEvent(context, event, label);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(event).setLabel(label).build());
        reportEventLabel(context, event, label, category);
    }

    public static void trackEventWithParams(Context context, String category, String event, Map<String, String> map) {
        MobclickAgent.onEvent(context, event, map);
        // TalkingData receives event as both the event id and its label.
        TCAgent.onEvent(context, event, event, map);
        // The map's toString, such as {a=1, b=2}, becomes the Google Analytics label.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(event).setLabel(map.toString()).build());
        reportEventParams(context, event, map, category);
    }

    private static void reportEventCategory(Context context, String event, String category) {
    }

    private static void reportEventLabel(Context context, String event, String label, String category) {
    }

    private static void reportEventParams(Context context, String event, Map<String, String> map, String category) {
    }

}
