package com.bradarix.tlx.view.advertisement;

import android.graphics.Bitmap;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bradarix.R;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.product.DownloadReq;
import com.bradarix.tlx.interfaces.webview.WebViewInterface;
import com.bradarix.tlx.presenter.webview.WebViewPresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.purchase.ProductDetailActivity;
import com.bradarix.tlx.view.purchase.ShareFragment;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;
import com.bradarix.tlx.view.widget.webview.BaseWebViewActivity;
import com.bradarix.tlx.view.widget.webview.BridgeHandler;
import com.bradarix.tlx.view.widget.webview.BridgeWebView;
import com.bradarix.tlx.view.widget.webview.CallBackFunction;
import com.bradarix.tlx.tools.util.UmengUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class AdvWebViewActivity extends BaseWebViewActivity<WebViewPresenter> implements WebViewInterface.IView{


    @Override
    protected WebViewPresenter createPresenter() {
        return new WebViewPresenter(this);
    }

    @Override
    public void showErrorMessage(String msg) {

    }

    private boolean isFirstLoad = true;

    /**
     * Left toolbar button, set at the end of onCreate; onScroll swaps its icon on every scroll
     * event.
     */
    ImageView ivBack;
    /**
     * Null until the page makes its first share call, which is why onScroll checks it before
     * swapping the icon.
     */
    ImageView ivShare;
    /**
     * Built on the first share click and cleared by each new share call.
     */
    ShareFragment shareFragment;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is shown full screen with an empty title; the toolbar then fades in through
        // setToolBarAlpha as the page scrolls.
        this.setFullScreen(true);
        this.setToolBarTitle("");

        wvMain.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bridge script is injected into every finished page, so pages reached by
                // in-place navigation can use the bridge too.
                wvMain.loadJs(view);
                // The handler is registered again on every page finish; the page sends JSON with
                // shareImageUrl, shareTitle and shareDescription.
                wvMain.registerHandler("share", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        try {
                            LogUtil.log("handler = share, data from web = " + data);
                            // Malformed JSON goes to the JSONException catch below, so no share
                            // button is added.
                            final JSONObject object = new JSONObject(data);
                            // The image is fetched ahead of time into the app's files directory;
                            // the fragment later looks for it there under the URL's last path
                            // segment, as returned by getFileName.
                            new DownloadReq().downloadAsyn(object.optString("shareImageUrl"), getFilesDir().getAbsolutePath());

                            shareFragment = null;
                            // The returned view is kept so that onScroll can restyle the share
                            // icon along with the back icon.
                            ivShare = (ImageView) setRightItem(Item.newIconItem(R.drawable.ic_webview_share, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengUtil.stat(AdvWebViewActivity.this, "BannerShare");
                                    // The fragment is built from the data of the first click and
                                    // reused until a later "share" call sends new values.
                                    if (shareFragment == null) {
                                        shareFragment =
                                                ShareFragment.newInstance(1
                                                        , object.optString("shareTitle")
                                                        , object.optString("shareDescription")
                                                        , getFilesDir().getAbsolutePath() + "/" + getFileName(object.optString("shareImageUrl"))
                                                        , originUrl);
                                    }
                                    shareFragment.show(getFragmentManager(), "shareBanner");
                                }
                            }));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // URLDecoder throws IllegalArgumentException on a bad percent sequence; on
                    // either failure url keeps its raw form and routing goes on.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("yy://return/")) {// 如果是返回数据
                    wvMain.handlerReturnData(url);
                    return true;
                } else if (url.startsWith("yy://")) {
                    wvMain.flushMessageQueue();
                    return true;
                } else {

                    try {
                        // Decodes the result of the first pass again; if this fails, a catch below
                        // ends the method with true.
                        String urlDecode = URLDecoder.decode(url, "UTF-8");

                        // Lower-cased for the path match. Parameters are read from a lower-cased
                        // copy of urlDecode, so their names match in any case.
                        final URL mUrl = new URL(StringUtil.formatUrl(urlDecode).toLowerCase());

                        final String path = mUrl.getPath();

                        if (path.contains("packages/details")) {
                            Intent intent = new Intent(AdvWebViewActivity.this, ProductDetailActivity.class);
                            // The detail activity gets the fixed details page on H5Host plus the
                            // product id, not the clicked URL.
                            intent.putExtra("url", BradarixApplication.H5Host + "/packages/details");
                            // Integer.valueOf throws NumberFormatException, a subclass of
                            // IllegalArgumentException, when productid is absent or not a number,
                            // so that case ends in the catch below.
                            intent.putExtra("id", Integer.valueOf(StringUtil.getUrlParams(urlDecode.toLowerCase()).get("productid")));
                            startActivity(intent);
                            return true;
                        }

                        // other pages load in the web view itself
                        return false;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when the URL is malformed, cannot be decoded or has no valid
                // product id; returning true keeps the web view from loading it.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }
        });

        wvMain.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Example: if 200dp is 600px, then t = 300 gives alpha 300 * 255 / 600 = 127 by
                // integer division. Because 300 is not below 100dp (300px), the back and
                // page-share icons are used. From t = 600 on, the toolbar is fully opaque.
                if (t < DensityUtil.dpToPx(200f)) {
                    setToolBarAlpha(t * 255 / DensityUtil.dpToPx(200f));
                    if (t < DensityUtil.dpToPx(100f)) {
                        ivBack.setImageResource(R.drawable.ic_webview_close);
                        if (ivShare != null) {
                            ivShare.setImageResource(R.drawable.ic_webview_share);
                        }
                    } else {
                        ivBack.setImageResource(R.drawable.ic_back);
                        if (ivShare != null) {
                            ivShare.setImageResource(R.drawable.ic_web_page_share);
                        }
                    }
                } else {
                    setToolBarAlpha(255);
                    ivBack.setImageResource(R.drawable.ic_back);
                    if (ivShare != null) {
                        ivShare.setImageResource(R.drawable.ic_web_page_share);
                    }
                }
            }
        });

        // Installed after super.onCreate added the base back item; this button calls finish()
        // directly instead of onBackPressed(), and its view is kept for onScroll.
        ivBack = (ImageView) setLeftItem(Item.newIconItem(R.drawable.ic_webview_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

    }


    final String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf("/");
        if (start >= 0) {
            pathandname = pathandname.substring(start + 1, pathandname.length());
        }

        return pathandname;
    }

}
