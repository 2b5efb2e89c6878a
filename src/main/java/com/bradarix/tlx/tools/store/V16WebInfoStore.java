/*
 * Caches values with an expiry in an EncryptStore named v16_web_info_store. save turns the
 * entity's maxAge from minutes into an absolute expiry time on AppDateUtil's server clock, stores
 * the entity and sweeps out expired entries. getValue returns the stored value, or an empty string
 * when the key is blank, unknown or expired, and deletes expired entries as it finds them.
 */
package com.bradarix.tlx.tools.store;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.bean.h5.V16LocalDataEntity;
import com.bradarix.tlx.library.storage.sp.impl.EncryptStore;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.util.AppDateUtil;

public class V16WebInfoStore
{
	private static EncryptStore store = new EncryptStore(BradarixApplication.getInstance(), "v16_web_info_store");

	public static void save(V16LocalDataEntity v16LocalData)
	{
		if (v16LocalData == null || StringUtil.isEmpty(v16LocalData.key))
			return;

		// maxAge 以分钟计，未设置时默认 5 分钟
		if (v16LocalData.maxAge == 0)
			v16LocalData.maxAge = AppDateUtil.getServerTime().getMillis() + 1000 * 60 * 5;
		else
			v16LocalData.maxAge = AppDateUtil.getServerTime().getMillis() + v16LocalData.maxAge * 60 * 1000;
		store.putObject(v16LocalData.key, v16LocalData);
		clearExpired();
	}

	public static String getValue(String k)
	{
		if (StringUtil.isEmpty(k))
			return "";

		V16LocalDataEntity v16LocalData = store.getObject(k, V16LocalDataEntity.class);
		if (v16LocalData == null)
			return "";

		// The comparison is strict, so an entry whose expiry equals the current server time is
		// still returned.
		if (v16LocalData.maxAge < AppDateUtil.getServerTime().getMillis())
		{
			store.remove(k);
			return "";
		}

		return v16LocalData.value;
	}

	public static void clearExpired()
	{
		for (String key : store.getAllKeys())
		{
			// Called only for its side effect: getValue removes each expired key.
			getValue(key);
		}
	}

	public static void clear()
	{
		store.clear();
	}
}
