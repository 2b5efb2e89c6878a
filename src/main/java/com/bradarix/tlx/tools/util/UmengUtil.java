/*
 * Holds the analytics event IDs sent from the app's screens, plus thin wrappers that forward them
 * to MobclickAgent.onEvent. Callers pick one of the constants and call a stat overload with a
 * Context; nothing is stored between calls. The string values, not the Java names, are what
 * onEvent receives, so changing a value changes the recorded event ID while renaming a constant
 * does not.
 */
package com.bradarix.tlx.tools.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Umeng简单封装
 */
public class UmengUtil {
    /** 主界面的banner被点击 */
    public static final String Main_Page_Banner_Clicked = "MainPageBannerClicked_x";

    /** 产品被点击 */
    public static final String Product_Click_Package = "ProductClickPackage";

    /** 收起产品被点击 */
    public static final String Product_Click_Close_Package = "ProductClickClosePackage";

    /** 更多酒店被点击 */
    public static final String Product_More_Hotel_Clicked = "ProductMoreHotelClicked";

    /** 更多航班被点击 */
    public static final String Product_More_Flight_Clicked = "ProductMoreFlightClicked";

    /** 查看产品须知被点击 */
    public static final String Product_Buy_Notice_Clicked = "ProductBuyNoticeClicked";

    /** 立即预定被点击 */
    public static final String Product_Buy_Now_Clicked = "ProductBuyNowClicked";

    /** 品牌广告被点击 */
    public static final String Banner_Product_Clicked = "BannerProductClicked";

    /** 点击后面有人都买了的产品 */
    public static final String Product_Suggest_Plan_Clicked = "ProductSuggestPlanClicked";

    /** 每个产品广告被点击 */
    public static final String Main_Page_Product_Clicked = "MainPageProductClicked_x";

    /** 智能配套产品被点击 */
    public static final String Journal_Assist_Product_Clicked = "JournalAssistProductClicked";

    /** 探索新"XXX"被点击 */
    public static final String Journal_Explore_New_Word_Clicked = "JournalExploreNewWordClicked";

    /** 绑定微信被点击 */
    public static final String Bandage_Wx_Clicked = "BandageWxClicked";

    /** 设置被点击 */
    public static final String Profile_Setting_Clicked = "ProfileSettingClicked";

    /** 登录被点击 */
    public static final String Profile_Login_Clicked = "ProfileLoginClicked";

    /** 编辑被点击 */
    public static final String Profile_Modify_Clicked = "ProfileModifyClicked";

    /** 优惠券被点击 */
    public static final String Profile_Coupon_Clicked = "ProfileCouponClicked";

    /** 出行者被点击 */
    public static final String Profile_Traveler_Clicked = "ProfileTravlllerClicked";

    /** 联系我们被点击 */
    public static final String Profile_Contact_Clicked = "ProfileContactClicked";

    /** 日期选择点击下一步 */
    public static final String Choose_Date_Click_Next = "ChooseDateClickNext";

    /**
     * 支付宝被点击
     * */
    public static final String Alipay_Clicked = "AlipayClicked";

    /**
     * Payment-channel click events alongside Alipay_Clicked, sent through stat like the others.
     */
    public static final String Wx_Clicked = "WxClicked";

    public static final String Union_Pay_Clicked = "UnionPayClicked";

    /**
     * Share events for banners; each share target is a separate event ID rather than a label on
     * Banner_Share.
     */
    public static final String Banner_Share = "BannerShare";

    public static final String Banner_Share_Wx_Friends = "BannerShareWxFriends";

    public static final String Banner_Share_Wx_Moments = "BannerShareWxMoments";

    public static final String Banner_Share_Sina_Weibo = "BannerShareSinaWeibo";

    public static final String Banner_Share_Copylink = "BannerShareCopylink";

    /**
     * The same per-target share breakdown, for product pages.
     */
    public static final String Product_Share = "ProductShare";

    public static final String Product_Share_Wx_Friends = "ProductShareWxFriends";

    public static final String Product_Share_Wx_Moments = "ProductShareWxMoments";

    public static final String Product_Share_Sina_Weibo = "ProductShareSinaWeibo";

    public static final String Product_Share_Copylink = "ProductShareCopylink";

    /** 邀请好友 */
    public static final String Invite_Friend_Wx_Friends = "InviteFriendWxFriends";
    /**
     * The remaining invite-friend events, one per share target, plus Invite_Friend_Record.
     */
    public static final String Invite_Friend_Wx_Moments = "InviteFriendWxMoments";
    public static final String Invite_Friend_Sina_Weibo = "InviteFriendSinaWeibo";
    public static final String Invite_Friend_Copylink = "InviteFriendCopylink";
    public static final String Invite_Friend_Record = "InviteFriendRecord";

    /** 主界面邀请好友 */
    public static final String Main_Page_Invite_Friend = "MainPageInviteFriend";

    /** 我的界面邀请好友 */
    public static final String Profile_Invite_Friend = "ProfileInviteFriend";

    /** tab bar 点击日志 */
    public static final String Tab_Bar_Clicked_Journal = "TabBarClicked_Journal";

    /** tab bar 点击我的 */
    public static final String Tab_Bar_Clicked_Profile = "TabBarClicked_Profile";

    /** tab bar 点击主页 */
    public static final String Tab_Bar_Clicked_MainPage = "TabBarClicked_MainPage";

    /**
     * Records a plain event with no extra value.
     */
    public static void stat(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Passes msg as the extra string argument of onEvent. A call with exactly one String after
     * eventId binds here rather than to the varargs overload, because Java tries non-varargs
     * overloads first.
     */
    public static void stat(Context context, String eventId, String msg) {
        MobclickAgent.onEvent(context, eventId, msg);
    }

    /** 格式化事件名后统计 */
    public static void stat(Context context, String format, Object... paramters) {
        // format goes through String.format, so a % in it needs matching parameters or an
        // exception is thrown; a call with no parameters resolves to the two-argument overload
        // instead.
        MobclickAgent.onEvent(context, String.format(format, paramters));
    }
}
