/*
 * Handles opened push notifications by reading a nested redirect description and routing to a page
 * chosen by its pageIdent. onNotifyMessageOpened parses the entity and dispatches to one helper
 * per page kind. Each open helper first starts the main page if the app is in the background, then
 * starts its own route. Unknown page kinds and any failure while reading the payload fall back to
 * the main page.
 */
package com.bradarix.tlx.tools.jpush;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.notification.NotificationEntity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.network.UriUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    public PushMessageReceiver() {
        super();
    }

    /**
     * 自定义消息，通知内通
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        // Custom messages are only passed to the superclass here; no routing happens for them.
        super.onMessage(context, message);
    }

    /**
     * 推送消息打开
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        try {
            // The redirect data is a JSON string stored under "taolxredirect", so it is read as
            // text and then parsed again. A missing key, malformed JSON or a null entity all throw
            // and end in the catch below.
            String content = new JSONObject(message.notificationContent).getString("taolxredirect");
            NotificationEntity entity = Parser.fromJson(content, NotificationEntity.class);
            if("notification_order_detail".equalsIgnoreCase(entity.pageIdent)){
                //订单详情
                openOrderDetail(context, entity.id);
            } else if("notification_coupon_list".equalsIgnoreCase(entity.pageIdent)){
                //优惠券
                openCouponList(context);
            } else if("notification_product".equalsIgnoreCase(entity.pageIdent)){
                //商品详情
                openProductDetail(context, entity.id);
            } else if("notification_activity".equalsIgnoreCase(entity.pageIdent)){
                //活动 opeen url
                openActivityUrl(context, entity.url);
            } else {
                // An unrecognized or null pageIdent opens the main page with both flags set.
                openMainPage(context, true, true);
            }
        } catch (Exception e) {
            openMainPage(context, true, true);
        }
    }


    private void openOrderDetail(Context context, String orderNo){
        // When the app is in the background the main page route is started first, and the order
        // detail route is started right after it.
        if (ApplicationContextUtil.isAppInBackground())
            openMainPage(context, true, true);

        Bundle bundle = new Bundle();
        bundle.putString("orderno", orderNo);
        BradarixRouterManager.getInstance().openWithLogin(context, BradarixApplication.mobileHost + "/orderdetail", bundle);
    }

    private void openCouponList(Context context){
        if (ApplicationContextUtil.isAppInBackground())
            openMainPage(context, true, true);

        Bundle bundle = new Bundle();
        bundle.putInt("param_from", 1);
        BradarixRouterManager.getInstance().openWithLogin(context, BradarixApplication.mobileHost + "/couponlist", bundle);
    }

    private void openProductDetail(Context context, String productId){
        if (ApplicationContextUtil.isAppInBackground())
            openMainPage(context, true, true);

        try {
            // productId must parse as an int. A null or non-numeric id throws
            // NumberFormatException, which is only logged, so no product page opens. In the
            // foreground nothing opens at all.
            int id = Integer.valueOf(productId);
            Bundle bundle = new Bundle();
            bundle.putInt("productid", id);
            BradarixRouterManager.getInstance().startRoute(context, BradarixApplication.mobileHost + "/notification_product", bundle, false, true);
        } catch (NumberFormatException e){
            LogUtil.info(e.getMessage());
        }
    }

    private void openActivityUrl(Context context, String url){
        if (ApplicationContextUtil.isAppInBackground())
            openMainPage(context, true, true);

        // A null or empty url routes nowhere, apart from the main page that may already have been
        // started above.
        if (!StringUtil.isEmpty(url)){
            //活动链接要加一个参数 lastReadTime
            if(url.contains("/app/myConsultation")){
                AccountInfoStore store = BradarixApplication.getInstance().getAccountInfoStore();

                Map<String, String> queryParams = new HashMap<>();
                // The stored time is in milliseconds and is divided by 1000, so 1700000000000 is
                // sent as lastReadTime=1700000000. It must be read before the overwrite on the
                // next line, or the query would carry the current time instead of the previous
                // one.
                queryParams.put("lastReadTime", String.valueOf(store.getConsultTipPointTime(store.getUserId()) / 1000L));
                // This saves the current server time for the same user, which becomes lastReadTime
                // on the next open.
                store.setConsultTipPointTime(AppDateUtil.getServerTime().getMillis(), store.getUserId());
                url = UriUtil.appendQueryParams(url, queryParams);

                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                BradarixRouterManager.getInstance().startRoute(context, BradarixApplication.mobileHost + "/notification_activity", bundle, false, true);
            } else {
                LogUtil.debug("[JPushReceiver]: "+ url);
                // Any other activity url is handed to the router as it is, with no extra
                // parameters.
                BradarixRouterManager.getInstance().startRoute(context, url);
            }
        }
    }

    private void openMainPage(Context context, boolean clearTop, boolean singleTop){
        // Every caller in this class passes true for both clearTop and singleTop.
        BradarixRouterManager.getInstance().startRoute(context, BradarixApplication.mobileHost + "/mainpage", null, clearTop, singleTop);
    }
}
