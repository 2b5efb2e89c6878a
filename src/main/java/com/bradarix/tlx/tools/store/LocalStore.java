/*
 * Keeps string entries in one JSON file, data.xml, inside a data folder under FileStore's external
 * storage directory, with both keys and values encrypted by an AesEncrypt built from the
 * constructor's uuid. Each put, remove and read loads and parses the whole file and touches one
 * entry; writes then save the whole object back, so other entries are kept. Numbers are stored in
 * their string form. Static helpers build per-user key names from the current user id.
 */
package com.bradarix.tlx.tools.store;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.storage.file.impl.FileStore;
import com.bradarix.tlx.library.util.encrypt.IEncrypt;
import com.bradarix.tlx.library.util.encrypt.impl.AesEncrypt;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalStore
{
	private String dataDirectory = FileStore.getExternalStorageDir() + "/com.bradarix.tlx/data/";
	private String fileName = "data.xml";
	private IEncrypt encrypt;

	public LocalStore(String uuid)
	{
		encrypt = new AesEncrypt(uuid);
		File f = new File(dataDirectory);
		// The file is created only when the directory itself was missing; an existing directory is
		// left as it is.
		if (!f.exists())
		{
			f.mkdirs();
			try
			{
				f = new File(dataDirectory, fileName);
				if (!f.exists())
					f.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void putString(String key, String value)
	{
		String keyEncrypt = encrypt.encrypt(key);
		String valueEncrypt = encrypt.encrypt(value);

		try
		{
			String dataString = FileStore.read(dataDirectory + fileName);
			// A missing or empty file is treated as an empty object, so the first write starts a
			// fresh one.
			if (dataString == null || "".equals(dataString))
				dataString = "{}";

			JSONObject jsonObject = new JSONObject(dataString);
			jsonObject.put(keyEncrypt, valueEncrypt);
			FileStore.write(dataDirectory + fileName, jsonObject.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void remove(String key)
	{
		String keyEncrypt = encrypt.encrypt(key);

		try
		{
			String dataString = FileStore.read(dataDirectory + fileName);
			if (dataString == null || "".equals(dataString))
				dataString = "{}";

			JSONObject jsonObject = new JSONObject(dataString);
			jsonObject.remove(keyEncrypt);
			FileStore.write(dataDirectory + fileName, jsonObject.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public void putInt(String key, int value)
	{
		putString(key, String.valueOf(value));
	}

	public void putDouble(String key, Double value)
	{
		putString(key, String.valueOf(value));
	}

	public double getDouble(String key, Double defaultValue)
	{
		String value = getStringOrDefault(key, String.valueOf(defaultValue));
		return Double.valueOf(value);
	}

	public String getString(String key)
	{
		return getStringOrDefault(key, (String) null);
	}

	private String getStringOrDefault(String key, String defaultValue)
	{
		// Lookup works only if encrypting the same key again produces the same text that putString
		// stored as the JSON name.
		String keyEncrypt = encrypt.encrypt(key);
		String result = null;

		try
		{
			String dataString = FileStore.read(dataDirectory + fileName);
			if (dataString == null || "".equals(dataString))
				dataString = "{}";

			JSONObject jsonObject = new JSONObject(dataString);

			if (jsonObject.has(keyEncrypt))
				result = jsonObject.getString(keyEncrypt);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// An empty stored value counts as absent and yields the default.
		if (!StringUtil.isEmpty(result))
			return encrypt.decrypt(result);
		else
			return defaultValue;
	}

	public static String linkNameKey()
	{
		// Uses the id cached in AccountInfoStore at call time, so id 42 gives "42_linkname" and a
		// logged-out id of 0 gives "0_linkname". The other key helpers follow the same pattern.
		return BradarixApplication.getInstance().getAccountInfoStore().getUserId() + "_linkname";
	}

	public static String linkPhoneKey()
	{
		return BradarixApplication.getInstance().getAccountInfoStore().getUserId() + "_linkphone";
	}

	public static String linkMailKey()
	{
		return BradarixApplication.getInstance().getAccountInfoStore().getUserId() + "_linkmail";
	}

	public static String postAddressKey()
	{
		return BradarixApplication.getInstance().getAccountInfoStore().getUserId() + "_postaddress";
	}
}
