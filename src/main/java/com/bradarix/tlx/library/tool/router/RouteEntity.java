/*
 * Splits a route URL or Uri into scheme, host and path, and merges its query parameters into an
 * extras Bundle. A null input leaves every part empty, so isValid reports false, and
 * Router.matches checks that first.
 */
package com.bradarix.tlx.library.tool.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bradarix.tlx.library.util.network.UriUtil;

import java.util.HashMap;

public class RouteEntity {
    private Uri uri;
    private String scheme;
    private String host;
    private String path;
    private Bundle extras;

    /**
     * Uri.parse throws NullPointerException on a null url; the catch leaves every part empty and
     * extras null.
     */
    public RouteEntity(String url, Bundle extras){
        try {
            this.uri = Uri.parse(url);
            this.scheme = uri.getScheme();
            this.host = uri.getHost();
            this.path = uri.getPath();

            parseParams(uri, extras);
        }catch (NullPointerException e){
            this.uri = null;
            this.scheme = "";
            this.host = "";
            this.path = "";
        }
    }

    /**
     * A null uri gives empty parts and null extras; RouterManager.startRoute then attaches an
     * empty Bundle instead.
     */
    public RouteEntity(Uri uri, Bundle extras){
        this.uri = uri;
        this.scheme = this.uri == null ? "" : this.uri.getScheme();
        this.host = this.uri == null ? "" : this.uri.getHost();
        this.path = this.uri == null ? "" : this.uri.getPath();

        if(this.uri != null){
            parseParams(this.uri, extras);
        }
    }

    /**
     * Writes into the caller's Bundle, or a new one when null, under lower-cased keys: ?Id=5 is
     * stored as "id" -> "5" and overwrites an existing "id" extra.
     */
    private void parseParams(Uri uri, Bundle bundle){
        if(bundle == null){
            bundle = new Bundle();
        }

        HashMap<String, String> queryParamMap = UriUtil.parseQueryParams(uri.toString());
        for(String key : queryParamMap.keySet()){
            bundle.putString(key.toLowerCase(), queryParamMap.get(key));
        }

        this.extras = bundle;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a Uri without a scheme or host, or with an empty
     * path, is invalid.
     */
    public boolean isValid(){
        return !TextUtils.isEmpty(getScheme()) &&
                !TextUtils.isEmpty(getHost()) &&
                !TextUtils.isEmpty(getPath());
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }
}
