/*
 * Caches raw API response strings under caller-chosen keys in an EncryptStore named
 * api_response_store and replays them later. fetch reads the cached text on an AsyncTask worker,
 * extracts the Data field of its JSON envelope and parses that into the callback's type argument.
 * It then posts either onSuccess, with both the parsed object and the Data text, or onFailure to
 * the main looper through mainHandler. The store and handler are static, so every caller shares
 * one cache.
 */
package com.bradarix.tlx.tools.store;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.storage.sp.impl.EncryptStore;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class ApiResponseStore
{
	private static EncryptStore store = new EncryptStore(BradarixApplication.getInstance(), "api_response_store");
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	// 缓存数据
	public static void save(String key, String response)
	{
		store.putString(key, response);
	}

	// 读取缓存
	public static <T> void fetch(final String key, final OnResponse<T> callback)
	{
		// A missing entry, an envelope without Data and a parse error all end in onFailure.
		// Callbacks are posted to the main thread and never run on the worker.
		new AsyncTask()
		{
			@Override
			protected Object doInBackground(Object[] params)
			{
				final String data = extractData(store.getString(key));

				if (!StringUtil.isEmpty(data))
				{
					try
					{
						final T _data = Parser.fromJson(data, callback.getResponseType());
						if (callback != null)
							mainHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									callback.onSuccess(_data, data);
								}
							});
					}
					catch (Exception e)
					{
						if (callback != null)
							mainHandler.post(new Runnable()
							{
								@Override
								public void run()
								{
									callback.onFailure();
								}
							});
					}
				}
				else
				{
					if (callback != null)
						mainHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								callback.onFailure();
							}
						});
				}
				return null;
			}
		}.execute();
	}

	private static String extractData(String response)
	{
		// Every exception is swallowed, so malformed JSON or a missing Data key yields null, which
		// fetch treats as no data.
		String data = null;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			data = jsonObject.getString("Data");
		}
		catch (Exception ex)
		{
		}
		return data;
	}

	public static void clear()
	{
		store.clear();
	}

	public static abstract class OnResponse<T>
	{
		public abstract void onSuccess(T response, String source);

		public abstract void onFailure();

		public Type getResponseType()
		{
			// T is read from the subclass's generic superclass. The callback must therefore
			// directly extend OnResponse with a concrete argument: new OnResponse<List<Item>>() {}
			// yields List<Item>. A raw subclass makes this cast throw ClassCastException.
			Type superclass = this.getClass().getGenericSuperclass();
			return ((ParameterizedType) superclass).getActualTypeArguments()[0];
		}
	}
}
