/*
 * Settings for a web view: reading and setting the user agent, JavaScript, DOM storage, database
 * and app cache with their paths, cache and mixed-content modes, password saving, wide viewport
 * and overview layout, and zoom controls. Both mode setters take plain ints whose meaning the
 * implementing class defines.
 */
package com.bradarix.tlx.widget.webview;

public abstract interface IWebviewSettings {
    public abstract String getUserAgentString();

    public abstract void setMixedContentMode(int mode);

    public abstract void setJavaScriptEnabled(boolean enabled);

    public abstract void setSavePassword(boolean save);

    public abstract void setAppCacheEnabled(boolean enabled);

    public abstract void setDomStorageEnabled(boolean enabled);

    public abstract void setCacheMode(int mode);

    public abstract void setDatabaseEnabled(boolean enabled);

    public abstract void setAppCachePath(String path);

    public abstract void setDatabasePath(String path);

    public abstract void setLoadWithOverviewMode(boolean overview);

    public abstract void setUseWideViewPort(boolean use);

    public abstract void setUserAgentString(String userAgent);

    public abstract void setDisplayZoomControls(boolean enabled);

    public abstract void setBuiltInZoomControls(boolean enabled);
}
