/*
 * Persists the signed-in account's profile, counters, contact details, route choices and per-user
 * reminder times in an EncryptStore named account_info_store, encrypted by an AesEncrypt built
 * from the uuid given to the constructor. Most getters and setters go straight to the store on
 * every call, so values outlast a restart. The user token and user id work differently: they are
 * cached in fields at construction, their setters write through to both places, and isLoggedIn
 * looks only at those cached fields. clearUserInfo resets both caches and deletes the profile keys
 * when the user logs out.
 */
package com.bradarix.tlx.tools.store;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.storage.sp.impl.EncryptStore;
import com.bradarix.tlx.library.util.encrypt.impl.AesEncrypt;
import com.bradarix.tlx.library.util.string.StringUtil;

/**
 * 账号信息存储
 */
public class AccountInfoStore
{
	/**
	 * Backing store for every entry. Keys come either from Keys or from a user id prefix, so all
	 * entries share this one encrypted file.
	 */
	private EncryptStore store;

	/**
	 * In-memory copies of the token and id. loadUserInfo fills them, setUserToken, setUserId and
	 * clearUserInfo keep them in step, and their getters return them without reading the store
	 * again.
	 */
	private String userToken;
	private int userId;

	/**
	 * The uuid is passed to AesEncrypt as its key material. loadUserInfo has to run here because
	 * getUserToken, getUserId and isLoggedIn never read the store themselves.
	 */
	public AccountInfoStore(String uuid)
	{
		store = new EncryptStore(BradarixApplication.getInstance(), "account_info_store", new AesEncrypt(uuid));
		loadUserInfo();
	}

	/**
	 * A missing id falls back to 0, and isLoggedIn treats 0 as logged out.
	 */
	private void loadUserInfo()
	{
		userToken = store.getString(Keys.USER_TOKEN);
		userId = store.getInt(Keys.USER_ID, 0);
	}

	/**
	 * The bind flags read false when never written. clearUserInfo removes them, so a logged-out
	 * account reads as unbound.
	 */
	public boolean isBindWechat()
	{
		return store.getBoolean(Keys.BIND_WECHAT, false);
	}

	public void setBindWechat(boolean isBindWechat)
	{
		store.putBoolean(Keys.BIND_WECHAT, isBindWechat);
	}

	public boolean isBindQq()
	{
		return store.getBoolean(Keys.BIND_QQ, false);
	}

	public void setBindQq(boolean isBindQq)
	{
		store.putBoolean(Keys.BIND_QQ, isBindQq);
	}

	public boolean isNewUser()
	{
		// Reads false until a caller stores true; clearUserInfo removes the key again.
		return store.getBoolean(Keys.IS_NEW_USER, false);
	}

	public void setNewUser(boolean newUser)
	{
		store.putBoolean(Keys.IS_NEW_USER, newUser);
	}

	/**
	 * When the flag was never written, the default follows login state. With a cached token and an
	 * id of 42, isLoggedIn is true and the default is false; when logged out, the default is true.
	 * clearUserInfo removes this key, so after logout the default applies again until a value is
	 * set.
	 */
	public boolean isShowNewbieBonus()
	{
		return store.getBoolean(Keys.SHOW_NEWBIE_BONUS, !isLoggedIn());
	}

	public void setShowNewbieBonus(boolean showNewbieBonus)
	{
		store.putBoolean(Keys.SHOW_NEWBIE_BONUS, showNewbieBonus);
	}

	/**
	 * The destination and departure city ids and all flight-package fields below are left alone by
	 * clearUserInfo, so these choices survive a logout.
	 */
	public void setChooseDestinationId(String cityId)
	{
		store.putString(Keys.CHOOSE_DESTINATION_ID, cityId);
	}

	public String getChooseDestinationId()
	{
		return store.getString(Keys.CHOOSE_DESTINATION_ID);
	}

	public void setFlightPackageDepartureCity(String departureCity)
	{
		store.putString(Keys.FLIGHT_PACKAGE_DEPARTURE_CITY, departureCity);
	}

	public String getFlightPackageDepartureCity()
	{
		return store.getString(Keys.FLIGHT_PACKAGE_DEPARTURE_CITY);
	}

	public void setFlightPackageArrivalCity(String arrivalCity)
	{
		store.putString(Keys.FLIGHT_PACKAGE_ARRIVAL_CITY, arrivalCity);
	}

	public String getFlightPackageArrivalCity()
	{
		return store.getString(Keys.FLIGHT_PACKAGE_ARRIVAL_CITY);
	}

	/**
	 * Times are stored as raw longs and read as 0 when unset; the unit is whatever the caller
	 * passes in.
	 */
	public void setFlightPackageDepartureTime(long departureTime)
	{
		store.putLong(Keys.FLIGHT_PACKAGE_DEPARTURE_TIME, departureTime);
	}

	public long getFlightPackageDepartureTime()
	{
		return store.getLong(Keys.FLIGHT_PACKAGE_DEPARTURE_TIME, 0);
	}

	public void setFlightPackageArrivalTime(long arrivalTime)
	{
		store.putLong(Keys.FLIGHT_PACKAGE_ARRIVAL_TIME, arrivalTime);
	}

	public long getFlightPackageArrivalTime()
	{
		return store.getLong(Keys.FLIGHT_PACKAGE_ARRIVAL_TIME, 0);
	}

	public void setFlightPackageRouteType(int routeType)
	{
		store.putInt(Keys.FLIGHT_PACKAGE_ROUTE_TYPE, routeType);
	}

	public int getFlightPackageRouteType()
	{
		// An unset route type reads as 0.
		return store.getInt(Keys.FLIGHT_PACKAGE_ROUTE_TYPE, 0);
	}

	public void setChooseDepartureId(String cityId)
	{
		store.putString(Keys.CHOOSE_DEPARTURE_ID, cityId);
	}

	public String getChooseDepartureId()
	{
		return store.getString(Keys.CHOOSE_DEPARTURE_ID);
	}

	public String getNickname()
	{
		return store.getString(Keys.NICKNAME);
	}

	public void setNickname(String nickname)
	{
		store.putString(Keys.NICKNAME, nickname);
	}

	public int getCurrentExperience()
	{
		// Experience, level and the counters that follow all read 0 until written, and
		// clearUserInfo removes them on logout.
		return store.getInt(Keys.CURRENT_EXPERIENCE, 0);
	}

	public void setCurrentExperience(int currentExperience)
	{
		store.putInt(Keys.CURRENT_EXPERIENCE, currentExperience);
	}

	public int getCurrentLevel()
	{
		return store.getInt(Keys.CURRENT_LEVEL, 0);
	}

	public void setCurrentLevel(int currentLevel)
	{
		store.putInt(Keys.CURRENT_LEVEL, currentLevel);
	}

	public void setUpgradeExperience(int upgradeExperience)
	{
		store.putInt(Keys.UPGRADE_EXPERIENCE, upgradeExperience);
	}

	public int getPrivilegeCount()
	{
		return store.getInt(Keys.PRIVILEGE_COUNT, 0);
	}

	public void setPrivilegeCount(int privilegeCount)
	{
		store.putInt(Keys.PRIVILEGE_COUNT, privilegeCount);
	}

	public int getCouponCount()
	{
		return store.getInt(Keys.COUPON_COUNT, 0);
	}

	public void setCouponCount(int couponCount)
	{
		store.putInt(Keys.COUPON_COUNT, couponCount);
	}

	public int getPresaleCount()
	{
		return store.getInt(Keys.PRESALE_COUNT, 0);
	}

	public void setPresaleCount(int presaleCount)
	{
		store.putInt(Keys.PRESALE_COUNT, presaleCount);
	}

	public int getUnpaidOrderCount()
	{
		return store.getInt(Keys.UNPAID_ORDER_COUNT, 0);
	}

	public void setUnpaidOrderCount(int unpaidCount)
	{
		store.putInt(Keys.UNPAID_ORDER_COUNT, unpaidCount);
	}

	public long getUnpaidOrderCreateTime()
	{
		// Reads 0 until a creation time is stored; cleared together with the unpaid order count.
		return store.getLong(Keys.UNPAID_ORDER_CREATE_TIME, 0);
	}

	public void setUnpaidOrderCreateTime(long unpaidOrderCreateTime)
	{
		store.putLong(Keys.UNPAID_ORDER_CREATE_TIME, unpaidOrderCreateTime);
	}

	public int getUnperfectOrderCount()
	{
		return store.getInt(Keys.UNPERFECT_ORDER_COUNT, 0);
	}

	public void setUnperfectOrderCount(int count)
	{
		store.putInt(Keys.UNPERFECT_ORDER_COUNT, count);
	}

	public String getLevelName()
	{
		return store.getString(Keys.LEVEL_NAME);
	}

	public void setLevelName(String levelName)
	{
		store.putString(Keys.LEVEL_NAME, levelName);
	}

	public String getExperienceDescription()
	{
		return store.getString(Keys.EXPERIENCE_DESCRIPTION);
	}

	public void setExperienceDescription(String experienceDescription)
	{
		store.putString(Keys.EXPERIENCE_DESCRIPTION, experienceDescription);
	}

	public String getMobile()
	{
		return store.getString(Keys.MOBILE);
	}

	public void setMobile(String mobile)
	{
		store.putString(Keys.MOBILE, mobile);
	}

	public String getMobileWithPattern()
	{
		return store.getString(Keys.MOBILE_WITH_PATTERN);
	}

	public void setMobileWithPattern(String mobileWithPattern)
	{
		store.putString(Keys.MOBILE_WITH_PATTERN, mobileWithPattern);
	}

	public String getAvatarUrl()
	{
		return store.getString(Keys.AVATAR_URL);
	}

	public void setAvatarUrl(String avatarUrl)
	{
		store.putString(Keys.AVATAR_URL, avatarUrl);
	}

	public String getEmail()
	{
		return store.getString(Keys.EMAIL);
	}

	public void setEmail(String email)
	{
		store.putString(Keys.EMAIL, email);
	}

	public void setThirdUserId(String thirdUserId)
	{
		store.putString(Keys.THIRD_USER_ID, thirdUserId);
	}

	public String getLinkName()
	{
		return store.getString(Keys.LINK_NAME);
	}

	public void setLinkName(String linkName)
	{
		// Unlike the other string setters, any value that StringUtil.isEmpty accepts deletes the
		// key instead of being written, so no blank contact name is ever stored.
		if (StringUtil.isEmpty(linkName))
			store.remove(Keys.LINK_NAME);
		else
			store.putString(Keys.LINK_NAME, linkName);
	}

	public String getLinkPhone()
	{
		return store.getString(Keys.LINK_PHONE);
	}

	public void setLinkPhone(String linkPhone)
	{
		// Same rule as setLinkName: an empty phone removes the key.
		if (StringUtil.isEmpty(linkPhone))
			store.remove(Keys.LINK_PHONE);
		else
			store.putString(Keys.LINK_PHONE, linkPhone);
	}

	public String getLinkMail()
	{
		return store.getString(Keys.LINK_MAIL);
	}

	public void setLinkMail(String linkMail)
	{
		// Same rule as setLinkName: an empty mail removes the key.
		if (StringUtil.isEmpty(linkMail))
			store.remove(Keys.LINK_MAIL);
		else
			store.putString(Keys.LINK_MAIL, linkMail);
	}

	public String getUserToken()
	{
		// Returns the cached field, not the stored value; after clearUserInfo it is an empty
		// string.
		return userToken;
	}

	public void setUserToken(String userToken)
	{
		// The cache and the store must change together. Writing only the store would leave
		// getUserToken and isLoggedIn on the old token until the next construction.
		this.userToken = userToken;
		store.putString(Keys.USER_TOKEN, userToken);
	}

	public int getUserId()
	{
		return userId;
	}

	public void setUserId(int userId)
	{
		// Kept in step with the store for the same reason as the token; isLoggedIn reads only this
		// field.
		this.userId = userId;
		store.putInt(Keys.USER_ID, userId);
	}

	public long getUserManualTipPointTime()
	{
		// A single global time with no user prefix, so it is shared by every account on the
		// device.
		return store.getLong(Keys.USER_MANUAL_TIP_POINT_TIME, 0);
	}

	public void setUserManualTipPointTime(long userManualTipPointTime)
	{
		store.putLong(Keys.USER_MANUAL_TIP_POINT_TIME, userManualTipPointTime);
	}

	public long getConsultTipPointTime(int userId)
	{
		// Per-user entries prefix the key with the id by string concatenation, so id 42 reads
		// "42key_consult_tip_point_time". An id of 0 or below skips the store and yields 0, and
		// the matching setter then writes nothing.
		return userId > 0 ? store.getLong(userId + Keys.CONSULT_TIP_POINT_TIME, 0) : 0;
	}

	public void setConsultTipPointTime(long consultTipPointTime, int userId)
	{
		if (userId > 0)
			store.putLong(userId + Keys.CONSULT_TIP_POINT_TIME, consultTipPointTime);
	}

	public long getCouponTipPointTime(int userId)
	{
		// Same per-user key scheme and positive-id guard as the consult tip time.
		return userId > 0 ? store.getLong(userId + Keys.COUPON_TIP_POINT_TIME, 0) : 0;
	}

	public void setCouponTipPointTime(long couponTipPointTime, int userId)
	{
		if (userId > 0)
			store.putLong(userId + Keys.COUPON_TIP_POINT_TIME, couponTipPointTime);
	}

	public long getScoreTipPointTime(int userId)
	{
		// Same per-user key scheme and positive-id guard as the consult tip time.
		return userId > 0 ? store.getLong(userId + Keys.SCORE_TIP_POINT_TIME, 0) : 0;
	}

	public void setScoreTipPointTime(long scoreTipPointTime, int userId)
	{
		if (userId > 0)
			store.putLong(userId + Keys.SCORE_TIP_POINT_TIME, scoreTipPointTime);
	}

	public long getPrivilegeTipPointTime(int userId)
	{
		// Same per-user key scheme and positive-id guard as the consult tip time.
		return userId > 0 ? store.getLong(userId + Keys.PRIVILEGE_TIP_POINT_TIME, 0) : 0;
	}

	public void setPrivilegeTipPointTime(long privilegeTipPointTime, int userId)
	{
		if (userId > 0)
			store.putLong(userId + Keys.PRIVILEGE_TIP_POINT_TIME, privilegeTipPointTime);
	}

	public long getFindTipPointTime()
	{
		// Global rather than per-user: no id prefix and no id check.
		return store.getLong(Keys.FIND_TIP_POINT_TIME, 0);
	}

	public void setFindTipPointTime(long findTipPointTime)
	{
		this.store.putLong(Keys.FIND_TIP_POINT_TIME, findTipPointTime);
	}

	public String getTraceInfo()
	{
		return store.getString(Keys.TRACE_INFO);
	}

	public void setTraceInfo(String traceInfo)
	{
		store.putString(Keys.TRACE_INFO, traceInfo);
	}

	public long getProfileTabClickTime(int userId)
	{
		// Uses the per-user prefix. When the id is 0 or below, the getter returns 0 and the setter
		// stores nothing.
		return userId > 0 ? store.getLong(userId + Keys.PROFILE_TAB_CLICK_TIME, 0) : 0;
	}

	public void setProfileTabClickTime(long lastClickTime, int userId)
	{
		if (userId > 0)
			this.store.putLong(userId + Keys.PROFILE_TAB_CLICK_TIME, lastClickTime);
	}

	public boolean isShowUserManualCouponDialog(int userId, String version)
	{
		// The key joins id, version and suffix as text, so id 42 and version "2.4" give
		// "422.4key_show_user_manual_coupon_dialog". There is no id guard here. An unset entry
		// reads true, so the dialog shows for each id and version pair until a caller stores
		// false.
		return store.getBoolean(userId + version + Keys.SHOW_USER_MANUAL_COUPON_DIALOG, true);
	}

	public void setShowUserManualCouponDialog(int userId, String version, boolean showUserManualCouponDialog)
	{
		store.putBoolean(userId + version + Keys.SHOW_USER_MANUAL_COUPON_DIALOG, showUserManualCouponDialog);
	}

	public boolean isLoggedIn()
	{
		// Both conditions are needed: a non-empty cached token and a positive cached id. A token
		// with id 0 still counts as logged out.
		return !StringUtil.isEmpty(userToken) && userId > 0;
	}

	public void clearUserInfo()
	{
		// The cached fields are reset first so isLoggedIn turns false at once. The removals that
		// follow cover profile, binding, experience, counters, contact and new-user keys. Route
		// choices, tip times and id-prefixed keys stay in place.
		userToken = "";
		userId = 0;
		store.remove(Keys.USER_TOKEN);
		store.remove(Keys.USER_ID);
		store.remove(Keys.MOBILE);
		store.remove(Keys.NICKNAME);
		store.remove(Keys.AVATAR_URL);
		store.remove(Keys.THIRD_USER_ID);
		store.remove(Keys.BIND_WECHAT);
		store.remove(Keys.BIND_QQ);
		store.remove(Keys.CURRENT_EXPERIENCE);
		store.remove(Keys.UPGRADE_EXPERIENCE);
		store.remove(Keys.EXPERIENCE_DESCRIPTION);
		store.remove(Keys.CURRENT_LEVEL);
		store.remove(Keys.PRIVILEGE_COUNT);
		store.remove(Keys.COUPON_COUNT);
		store.remove(Keys.PRESALE_COUNT);
		store.remove(Keys.LEVEL_NAME);
		store.remove(Keys.LINK_MAIL);
		store.remove(Keys.LINK_PHONE);
		store.remove(Keys.LINK_NAME);
		store.remove(Keys.EMAIL);
		store.remove(Keys.UNPAID_ORDER_COUNT);
		store.remove(Keys.UNPAID_ORDER_CREATE_TIME);
		store.remove(Keys.IS_NEW_USER);
		store.remove(Keys.SHOW_NEWBIE_BONUS);
		store.remove(Keys.UNPERFECT_ORDER_COUNT);
	}

	/**
	 * These are the persisted key names, and changing a value strands data already saved under the
	 * old name. The LINK_ entries have no key_ prefix, and the tip, click-time and dialog names
	 * are used as suffixes after a user id.
	 */
	private static class Keys
	{
		private static final String USER_TOKEN = "key_user_token";
		private static final String USER_ID = "key_user_id";
		private static final String MOBILE = "key_mobile";
		private static final String NICKNAME = "key_nickname";
		private static final String AVATAR_URL = "key_avatar_url";
		private static final String THIRD_USER_ID = "key_third_user_id";
		private static final String BIND_WECHAT = "key_bind_wechat";
		private static final String BIND_QQ = "key_bind_qq";
		private static final String CURRENT_EXPERIENCE = "key_current_experience";
		private static final String UPGRADE_EXPERIENCE = "key_upgrade_experience";
		private static final String EXPERIENCE_DESCRIPTION = "key_experience_description";
		private static final String CURRENT_LEVEL = "key_current_level";
		private static final String PRIVILEGE_COUNT = "key_privilege_count";
		private static final String COUPON_COUNT = "key_coupon_count";
		private static final String PRESALE_COUNT = "key_presale_count";
		private static final String LEVEL_NAME = "key_level_name";
		private static final String MOBILE_WITH_PATTERN = "key_mobile_with_pattern";
		private static final String EMAIL = "key_email";
		private static final String LINK_MAIL = "link_mail";
		private static final String LINK_PHONE = "link_phone";
		private static final String LINK_NAME = "link_name";
		private static final String IS_NEW_USER = "key_is_new_user";
		private static final String UNPAID_ORDER_COUNT = "key_unpaid_order_count";
		private static final String UNPAID_ORDER_CREATE_TIME = "key_unpaid_order_create_time";
		private static final String SHOW_NEWBIE_BONUS = "key_show_newbie_bonus";
		private static final String UNPERFECT_ORDER_COUNT = "key_unperfect_order_count";


		private static final String CHOOSE_DESTINATION_ID = "key_choose_destination_id";
		private static final String CHOOSE_DEPARTURE_ID = "key_choose_departure_id";
		private static final String FLIGHT_PACKAGE_DEPARTURE_CITY = "key_flight_package_departure_city";
		private static final String FLIGHT_PACKAGE_ARRIVAL_CITY = "key_flight_package_arrival_city";
		private static final String FLIGHT_PACKAGE_DEPARTURE_TIME = "key_flight_package_departure_time";
		private static final String FLIGHT_PACKAGE_ARRIVAL_TIME = "key_flight_package_arrival_time";
		private static final String FLIGHT_PACKAGE_ROUTE_TYPE = "key_flight_package_route_type";


		private static final String USER_MANUAL_TIP_POINT_TIME = "key_user_manual_tip_point_time";
		private static final String CONSULT_TIP_POINT_TIME = "key_consult_tip_point_time";
		private static final String COUPON_TIP_POINT_TIME = "key_coupon_tip_point_time";
		private static final String SCORE_TIP_POINT_TIME = "key_score_tip_point_time";
		private static final String PRIVILEGE_TIP_POINT_TIME = "key_privilege_tip_point_time";
		private static final String FIND_TIP_POINT_TIME = "key_find_tip_point_time";
		private static final String TRACE_INFO = "key_trace_info";
		private static final String PROFILE_TAB_CLICK_TIME = "key_profile_tab_click_time";
		private static final String SHOW_USER_MANUAL_COUPON_DIALOG = "key_show_user_manual_coupon_dialog";
	}
}
