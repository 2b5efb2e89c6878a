/*
 * Keeps arbitrary string pairs in an EncryptStore named web_info_store; each method passes
 * straight through to it, and clear drops every entry.
 */
package com.bradarix.tlx.tools.store;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.storage.sp.impl.EncryptStore;

public class WebInfoStore
{
	private static EncryptStore store = new EncryptStore(BradarixApplication.getInstance(), "web_info_store");

	public static void put(String k, String v)
	{
		store.putString(k, v);
	}

	public static String get(String k)
	{
		return store.getString(k);
	}

	public static void clear()
	{
		store.clear();
	}
}
