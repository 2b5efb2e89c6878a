/*
 * Reads the query parameters of a URI into a map, and splices extra parameters into a URL string.
 * Both use android.net.Uri parsing. appendQueryParams uses it only to learn whether the URL
 * already has parameters, then builds the result by string concatenation.
 */
package com.bradarix.tlx.library.util.network;

import android.net.Uri;

import com.bradarix.tlx.library.util.string.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UriUtil
{
    /**
     * Each distinct name maps to its first value, so a=1&a=2 stores a=1. An opaque URI or any
     * parse failure is logged and returns the map filled so far, usually empty.
     */
    public static HashMap<String, String> parseQueryParams(String uriString)
    {
        HashMap<String, String> result = new HashMap<String, String>();

        try
        {
            Uri uri = Uri.parse(uriString);

            for(String key : uri.getQueryParameterNames())
            {
                result.put(key, uri.getQueryParameter(key));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Keys and values are appended without URL encoding, in the map's iteration order. A null or
     * empty url, or a null or empty map, returns url unchanged.
     */
    public static String appendQueryParams(String url, Map<String, String> params)
    {
        if(!StringUtil.isEmpty(url) && params != null && params.size() != 0)
        {
            StringBuilder builder = new StringBuilder();
            int i = 0;
            builder.append(url);
            Uri uri = Uri.parse(url);
            Set<String> set = uri.getQueryParameterNames();

            // When the URL contains "/?", the new parameters go right after it and any existing
            // query moves behind them: "a/?x=1" with k=v becomes "a/?k=v&x=1".
            if(url.contains("/?"))
            {
                String[] arr = url.split("/\\?", -1);

                // With more than one "/?" the split gives more than two parts. That case skips
                // this branch and returns the builder, which holds only the original url.
                if(arr.length == 2)
                {
                    String tmp = "";

                    for(Map.Entry<String, String> entry : params.entrySet())
                    {
                        i++;
                        String key = entry.getKey();

                        if(i == 1)
                        {
                            tmp = arr[0] + "/?" + key + "=" + params.get(key);
                        }
                        else
                        {
                            tmp += "&" + key + "=" + params.get(key);
                        }
                    }

                    if(set.size() != 0)
                    {
                        tmp += "&";
                    }

                    tmp += arr[1];
                    return tmp;
                }
            }
            else
            {
                for(Map.Entry<String, String> entry : params.entrySet())
                {
                    i++;
                    String key = entry.getKey();

                    if(i == 1)
                    {
                        // Without a query, a slash is added unless one is already there, and "?"
                        // opens the query: "a" becomes "a/?k=v". With an existing query, "&"
                        // joins: "a/p?x=1" becomes "a/p?x=1&k=v".
                        builder.append(url.endsWith("/") || set.size() != 0 ? "" : "/").append(set.size() == 0 ? "?" : "&");
                        builder.append(key).append("=").append(params.get(key));
                    }
                    else
                    {
                        builder.append("&").append(key).append("=").append(params.get(key));
                    }
                }
            }

            url = builder.toString();
        }

        return url;
    }
}
