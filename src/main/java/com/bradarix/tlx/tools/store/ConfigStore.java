/*
 * Holds app-wide settings and server-supplied values in one static EncryptStore named
 * config_store. These include search history text, district data, a device id, a token copy, debug
 * switches for logging and error alerts, network and payment modes, offline H5 package
 * bookkeeping, a server time offset, service contact details and several one-time UI flags. Each
 * accessor is a static one-line read or write of a fixed key with its own default, so callers need
 * no instance and all share the same file. Two avatar file paths on external storage are also
 * fixed here.
 */
package com.bradarix.tlx.tools.store;

import android.os.Environment;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.storage.sp.impl.EncryptStore;

import java.io.File;

/**
 * Tool config store, ConfigStore is used to manage platform config data such as
 * network modes, flags, etc.
 */
public class ConfigStore
{
	/**
	 * Created when the class is first loaded, so BradarixApplication.getInstance() must already
	 * return the application before any ConfigStore member is used.
	 */
	private static EncryptStore store = new EncryptStore(BradarixApplication.getInstance(), "config_store");
	public static void setHistoryV2(String historyV2)
	{
		// History is kept as one opaque string; any structure inside it is up to the caller.
		store.putString(Keys.HISTORY_V2, historyV2);
	}

	public static void setSearchHistory(String searchHistory)
	{
		store.putString(Keys.SEARCH_HISTORY, searchHistory);
	}

	public static String getHistoryV2()
	{
		return store.getString(Keys.HISTORY_V2);
	}

	public static void setDistricts(String districts)
	{
		// District data is also kept as a single opaque string, written and read whole.
		store.putString(Keys.DISTRICTS, districts);
	}

	public static String getSearchHistory()
	{
		return store.getString(Keys.SEARCH_HISTORY);
	}

	public static String getDistricts()
	{
		return store.getString(Keys.DISTRICTS);
	}

	public static void setDeviceId(String uuid)
	{
		// Stored exactly as given; this class never generates or checks the id.
		store.putString(Keys.DEVICE_ID, uuid);
	}

	public static void setUserToken(String userToken)
	{
		// This token copy lives in config_store, apart from the one AccountInfoStore keeps in
		// account_info_store, and clearing one does not touch the other.
		store.putString(Keys.USER_TOKEN, userToken);
	}

	public static String getUserToken()
	{
		return store.getString(Keys.USER_TOKEN);
	}

	public static int getWebviewCount()
	{
		// The counter lives under key_webview_ and reads 0 until first written.
		return store.getInt(Keys.WEBVIEW, 0);
	}

	public static void setWebviewCount(int count)
	{
		store.putInt(Keys.WEBVIEW, count);
	}

	public static String getDeviceId()
	{
		return store.getString(Keys.DEVICE_ID);
	}

	public static boolean getFlag(String key)
	{
		// Flags use the caller's key directly, in the same file as the Keys names, so a caller key
		// equal to one of those names reads or overwrites that setting. An unset flag reads false.
		return store.getBoolean(key, false);
	}

	public static void setFlag(String key, boolean newVal)
	{
		store.putBoolean(key, newVal);
	}

	/**
	 * 设置API网络模式
	 */
	public static void setApiNetworkMode(int mode)
	{
		// The mode is an opaque int; this class does not define what each value selects.
		store.putInt(Keys.API_NETWORK_MODE, mode);
	}

	/**
	 * 设置h5网络模式
	 */
	public static void setH5NetworkMode(int mode)
	{
		store.putInt(Keys.H5_NETWORK_MODE, mode);
	}

	/**
	 * 设置支付模式
	 *
	 * @param isTest 是否测试支付
	 */
	public static void setPayMode(boolean isTest)
	{
		// true is stored when test payment is wanted; there is no default handling here.
		store.putBoolean(Keys.PAY_MODE, isTest);
	}

	/**
	 * 设置webview模式
	 */
	public static void setWebviewMode(int mode)
	{
		store.putInt(Keys.WEBVIEW_MODE, mode);
	}

	/**
	 * 是否生命周期逻辑调试输出
	 */
	public static boolean isLogLifecycle()
	{
		// The debug output switches and the error alert switch all default to on when never set,
		// so turning one off must be written explicitly.
		return store.getBoolean(Keys.LOG_LIFECYCLE, true);
	}

	public static void setLogLifecycle(boolean isLogLifecycle)
	{
		store.putBoolean(Keys.LOG_LIFECYCLE, isLogLifecycle);
	}

	/**
	 * 是否网络日志调试输出
	 */
	public static boolean isLogNetwork()
	{
		return store.getBoolean(Keys.LOG_NETWORK, true);
	}

	public static void setLogNetwork(boolean isLogNetwork)
	{
		store.putBoolean(Keys.LOG_NETWORK, isLogNetwork);
	}

	/**
	 * 是否提示错误信息
	 */
	public static boolean isAlertError()
	{
		return store.getBoolean(Keys.ALERT_ERROR, true);
	}

	public static void setAlertError(boolean isAlertError)
	{
		store.putBoolean(Keys.ALERT_ERROR, isAlertError);
	}

	public static boolean isOfflineH5PackageInit()
	{
		// Reads false until set. The setter can only write true, and nothing in this class resets
		// the key, so once marked the package stays counted as initialised until the store is
		// cleared.
		return store.getBoolean(Keys.INIT_LOCAL_OFFLINE_H5_PACKAGE, false);
	}

	public static void setOfflineH5PackageInit()
	{
		store.putBoolean(Keys.INIT_LOCAL_OFFLINE_H5_PACKAGE, true);
	}

	public static long getLastQueryOfflineH5PackageTime()
	{
		// 0 means no query time has been recorded yet.
		return store.getLong(Keys.LAST_QUERY_OFFLINE_H5_PACKAGE_TIME, 0);
	}

	public static void setLastQueryOfflineH5PackageTime(long time)
	{
		store.putLong(Keys.LAST_QUERY_OFFLINE_H5_PACKAGE_TIME, time);
	}

	/**
	 * 获取服务器时间差
	 */
	public static long getServerTimeDiff()
	{
		// Stored as a raw long. An unset offset reads as 0, so a caller adding it to a local clock
		// gets the local time unchanged.
		return store.getLong(Keys.SERVER_TIME_DIFF, 0);
	}

	public static void setServerTimeDiff(long timeDiff)
	{
		store.putLong(Keys.SERVER_TIME_DIFF, timeDiff);
	}

	// 微信服务号
	public static void setWechatService(String wechatService)
	{
		// The service and contact strings below are stored verbatim with no format check.
		store.putString(Keys.WECHAT_SERVICE, wechatService);
	}

	public static String getWechatService()
	{
		return store.getString(Keys.WECHAT_SERVICE);
	}

	// RSS号
	public static void setWechatRss(String weChatRss)
	{
		store.putString(Keys.WECHAT_RSS, weChatRss);
	}

	public static String getWechatRss()
	{
		return store.getString(Keys.WECHAT_RSS);
	}

	public static void setServiceMail(String serviceMail)
	{
		store.putString(Keys.SERVICE_MAIL, serviceMail);
	}

	public static String getServiceMail()
	{
		return store.getString(Keys.SERVICE_MAIL);
	}

	public static void setServiceTel(String serviceTel)
	{
		store.putString(Keys.SERVICE_TEL, serviceTel);
	}

	public static String getServiceTel()
	{
		return store.getString(Keys.SERVICE_TEL);
	}

	public static void setServiceTelTime(String serviceTelTime)
	{
		store.putString(Keys.SERVICE_TEL_TIME, serviceTelTime);
	}

	public static String getServiceTelTime()
	{
		return store.getString(Keys.SERVICE_TEL_TIME);
	}

	public static void setEnableJuneYaoLogin(boolean enableJunyaoLogin)
	{
		store.putBoolean(Keys.ENABLE_JUNE_YAO_LOGIN, enableJunyaoLogin);
	}

	public static boolean isEnableJuneYaoLogin()
	{
		// Off until a caller explicitly enables it.
		return store.getBoolean(Keys.ENABLE_JUNE_YAO_LOGIN, false);
	}

	public static void setToastStat(boolean isToastStat)
	{
		store.putBoolean(Keys.TOAST_STAT, isToastStat);
	}

	public static boolean isToastStat()
	{
		// Reads false until a caller turns it on.
		return store.getBoolean(Keys.TOAST_STAT, false);
	}

	public static void clearSearchHistory()
	{
		// Deletes only the search history key; HISTORY_V2 and the other keys are kept.
		store.remove(Keys.SEARCH_HISTORY);
	}

	public static void setShowProfileRedDot(boolean showProfileRedDot)
	{
		store.putBoolean(Keys.SHOW_PROFILE_RED_DOT, showProfileRedDot);
	}

	public static boolean isShowPermissionDialog()
	{
		// Defaults to true, so the dialog is offered until a caller stores false.
		return store.getBoolean(Keys.SHOW_PERMISSION_DIALOG, true);
	}

	public static void setShowPermissionDialog(boolean isShowPermissionDialog)
	{
		store.putBoolean(Keys.SHOW_PERMISSION_DIALOG, isShowPermissionDialog);
	}

	public static boolean isV22ShowFindRedDot()
	{
		return store.getBoolean(Keys.V22_SHOW_FIND_RED_DOT, true) && "2.4.1".startsWith("2.2");
	}

	public static void setV22ShowFindRedDot(boolean enable)
	{
		store.putBoolean(Keys.V22_SHOW_FIND_RED_DOT, enable);
	}

	public static boolean isLocalStoreKeyRegenerate()
	{
		// Reads false until a caller stores true.
		return store.getBoolean(Keys.LOCALSTORE_KEY_REGENERATE, false);
	}

	public static void setLocalStoreKeyRegenerate(boolean isRegenerate)
	{
		store.putBoolean(Keys.LOCALSTORE_KEY_REGENERATE, isRegenerate);
	}

	public static String getPayBonus()
	{
		// Pay bonus text and the flight-package slogan are opaque strings, written and read whole.
		return store.getString(Keys.PAY_BONUS);
	}

	public static void setPayBonus(String content)
	{
		store.putString(Keys.PAY_BONUS, content);
	}

	public static String getFlightPackageSlogan()
	{
		return store.getString(Keys.FLIGHT_PACKAGE_SLOGAN);
	}

	public static void setFlightPackageSlogan(String slogan)
	{
		store.putString(Keys.FLIGHT_PACKAGE_SLOGAN, slogan);
	}

	/**
	 * These are persisted key names, and editing a value strands data saved under the old name.
	 * Some names carry version text such as v21_, and WEBVIEW ends in an underscore but is used as
	 * a complete key.
	 */
	private static class Keys
	{
		private static final String HISTORY_V2 = "key_history_v2";
		private static final String SEARCH_HISTORY = "key_search_history";
		private static final String DISTRICTS = "key_districts";
		private static final String INIT_LOCAL_OFFLINE_H5_PACKAGE = "v21_key_init_local_offline_h5_package";
		private static final String LAST_QUERY_OFFLINE_H5_PACKAGE_TIME = "key_last_query_offline_h5_package_time";
		private static final String DEVICE_ID = "key_device_id";
		private static final String API_NETWORK_MODE = "key_api_network_mode";
		private static final String H5_NETWORK_MODE = "key_h5_network_mode";
		private static final String PAY_MODE = "key_pay_mode";
		private static final String WEBVIEW_MODE = "key_webview_mode";
		private static final String LOG_LIFECYCLE = "key_is_log_lifecycle";
		private static final String LOG_NETWORK = "key_is_log_network";
		private static final String ALERT_ERROR = "key_is_alert_error";
		private static final String SERVER_TIME_DIFF = "key_server_time_diff";
		private static final String WECHAT_SERVICE = "key_wechat_service";
		private static final String WECHAT_RSS = "key_wechat_rss";
		private static final String SERVICE_MAIL = "key_service_mail";
		private static final String SERVICE_TEL = "key_service_tel";
		private static final String SERVICE_TEL_TIME = "key_service_tel_time";
		private static final String ENABLE_JUNE_YAO_LOGIN = "key_enable_june_yao_login";
		private static final String TOAST_STAT = "key_is_toast_stat";
		private static final String SHOW_PROFILE_RED_DOT = "key_show_profile_red_dot";
		private static final String SHOW_PERMISSION_DIALOG = "key_show_permission_dialog";
		private static final String V22_SHOW_FIND_RED_DOT = "key_v22_show_find_red_dot";
		private static final String LOCALSTORE_KEY_REGENERATE = "key_v21_local_store_key_regenerate";
		private static final String PAY_BONUS = "key_pay_bonus";
		private static final String FLIGHT_PACKAGE_SLOGAN = "key_flight_package_slogan";
		private static final String USER_TOKEN = "key_user_token";
		private static final String WEBVIEW = "key_webview_";
	}

	/**
	 * Both paths are computed once, at class initialisation, from the external storage directory
	 * and point into a taolx folder there. This class does not create that folder.
	 */
	public static final String avatarRawPath = Environment.getExternalStorageDirectory().getPath() + "/taolx" + File.separator + "avatar_raw.jpg";
	public static final String avatarThumbPath = Environment.getExternalStorageDirectory().getPath() + "/taolx" + File.separator + "avatar_thumb.jpg";
}
