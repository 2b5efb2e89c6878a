/*
 * Shows a product's detail page in a bridged WebView while the presenter fetches the product
 * record for the intent's "id". The fetched record decides whether the buy button stays usable,
 * and it feeds the package picker and the share sheet. A buy tap made before the record arrives is
 * remembered and replayed when onReqFinished runs. Scrolling the page fades the toolbar in and
 * swaps its icons between white and black. The shared isError flag stops title and page-finished
 * callbacks from covering an error view, and the WebView client routes bridge URLs, loads the
 * first page in place and opens every later link in a new activity.
 */
package com.bradarix.tlx.view.purchase;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.constant.Enum;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.interfaces.purchase.ProductDetailInterface;
import com.bradarix.tlx.presenter.purchase.ProductDetailPresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.LogUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.view.widget.webview.BaseWebViewActivity;
import com.bradarix.tlx.view.widget.webview.BridgeWebView;
import com.bradarix.tlx.view.widget.webview.CallBackFunction;
import com.bradarix.tlx.view.widget.webview.WebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * <p>
 * 产品详情的Activity
 *
 */

public class ProductDetailActivity extends BaseWebViewActivity<ProductDetailPresenter>
        implements ProductDetailInterface.IView {

    private String                   content;
    private SelectPackageFragment    packageFragment;
    /**
     * Set when buy is tapped before the detail arrives, so that onReqFinished opens the package
     * picker itself.
     */
    private boolean                  gotoShowFragment;
    ProductDetailResp                productDetail;
    ShareFragment                    shareFragment;
    ImageView                        ivBack;
    ImageView                        ivShare;
    private Button                   btnBuy;
    /**
     * Set by request errors or by a not-found page title; while it is set, title and page-finished
     * callbacks leave the error view in place.
     */
    boolean isDataHandled;
    boolean isPageFinished;
    /**
     * Set once the first ordinary URL has been allowed to load in this WebView; every ordinary URL
     * after that opens a new activity instead.
     */
    boolean intentLoad;
    boolean isError;

    @Override
    protected ProductDetailPresenter createPresenter() {
        return new ProductDetailPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without the detail, only a loading dialog is shown and the tap is remembered. With it, one
     * package picker fragment is created and then shown again on each later tap.
     */
    @OnClick
    public void onBuyClick() {
        if (productDetail == null) {
            gotoShowFragment = true;
            showLoadingDialog();
        } else {
            UmengUtil.stat(this, "ProductBuyNowClicked");
            if (packageFragment == null) {
                packageFragment = SelectPackageFragment.newInstance(productDetail);
            }
            packageFragment.show(getFragmentManager(), "packagesfragment");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setToolBarTitle("");// 初始化标题
        btnBuy = (Button) findViewById(R.id.btn_buy);
        // The back and share icons start dark and switch to white once content loads or the page
        // is near its top.
        ivBack = (ImageView) setLeftItem(BradarixToolBar.Item.newIconItem(R.mipmap.back_icon_black,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }));
        ivShare = (ImageView) setRightItem(BradarixToolBar.Item.newIconItem(R.mipmap.share_normal_icon,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UmengUtil.stat(ProductDetailActivity.this, "ProductShare");
                        // The share sheet can only be built once the detail is loaded, so a tap
                        // before that only records the stat. Its price argument is ProductMinPrice
                        // cast to an int, so 99.9 becomes 99.
                        if ((shareFragment == null) && (productDetail != null)) {
                            shareFragment = ShareFragment.newInstance
                                    (0, productDetail.ProductID, (int) productDetail.ProductMinPrice, productDetail.ProductName);
                        }
                        if (shareFragment != null) {
                            shareFragment.show(getFragmentManager(), "share");
                        }
                    }
                }));
        // The detail request uses the intent's "id", or -1 when it is absent; the same id is sent
        // to the page script in onPageFinished.
        showLoadingView();
        getPresenter().reqDetailInfo(
                getIntent().getIntExtra("id", -1));
        initWeb();

    }


    @Override
    public void onReqFinished(ProductDetailResp resp, String packageUrl) {
        // The button is made visible first and then disabled for an offline or in-making product,
        // a missing or empty package list, or empty ID types. A disabled button gets the "not on
        // sale for now" label and the disabled color.
        showContentView();
        this.productDetail = resp;
        // 产品下架、制作中、没有套餐或没有证件类型时禁用购买按钮
        btnBuy.setVisibility(View.VISIBLE);
        if (productDetail.OnlineStatus == Enum.OnlineStatus.Offline.getId()
                || productDetail.OnlineStatus == Enum.OnlineStatus.Making.getId()
                || (productDetail.ProductItemInfo == null || productDetail.ProductItemInfo.size() == 0)
                ||  StringUtil.isEmpty(productDetail.IDTypes)){
            btnBuy.setText("暂无售卖");
            btnBuy.setBackgroundColor(getResources().getColor(R.color.disable));
            btnBuy.setEnabled(false);
        }
        // A pending buy tap closes its loading dialog whatever the outcome, but the picker opens
        // only if the button stayed enabled.
        if (gotoShowFragment) {
            hideLoadingDialog();
        }
        if (gotoShowFragment && btnBuy.isEnabled()) {
            if (packageFragment == null) {
                packageFragment = SelectPackageFragment.newInstance(productDetail);
            }
            packageFragment.show(getFragmentManager(), "packagesfragment");
        }
        // White icons match the top of the page, which is what shows right after loading.
        ivBack.setImageResource(R.mipmap.back_icon_white);
        ivShare.setImageResource(R.mipmap.share_icon_white);
    }

    @Override
    public void showErrorMessage(TError err) {
        // isError stays set until a retry, so later title or page-finished callbacks will not
        // replace the error view with content.
        wvMain.stopLoading();
        isError = true;
        // Only code -3 offers a retry, which clears isError, shows loading again, reloads the page
        // and repeats the detail request. Every other code shows a "product does not exist" view
        // whose button closes the activity.
        switch (err.code) {
            case -3:
                // 该错误码下提供重新加载
                showEmptyView(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoadingView();
                        isError = false;
                        wvMain.reload();
                        getPresenter().reqDetailInfo(getIntent().getIntExtra("id", -1));
                    }
                });
                break;
            default:
                showEmptyView(R.mipmap.no_image, "查询的商品不存在", "返回", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     finish();
                    }
                });
                break;
        }

    }

    private void initWeb(){
        wvMain.setWebViewClient(new BridgeWebViewClient());
        wvMain.setOnScrollChangeListener(new BridgeWebView.OnScrollChangeListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Toolbar alpha grows linearly over the first 200dp of scroll. On a screen where
                // 200dp is 400px, y=100 gives 100*255/400 = 63 after integer division. Icons are
                // white below 100dp and black from there on, and alpha stays at 255 past 200dp.
                if (y< DensityUtil.dp2px(200)) {
                    setToolBarAlpha(y*255/DensityUtil.dp2px(200));
                    if(y<DensityUtil.dp2px(100)){
                        ivBack.setImageResource(R.mipmap.back_icon_white);
                        ivShare.setImageResource(R.mipmap.share_icon_white);
                    }else{
                        ivBack.setImageResource(R.mipmap.back_icon_black);
                        ivShare.setImageResource(R.mipmap.share_normal_icon);
                    }
                }else{
                   setToolBarAlpha(255);
                    ivBack.setImageResource(R.mipmap.back_icon_black);
                    ivShare.setImageResource(R.mipmap.share_normal_icon);
                }
            }

        });
        wvMain.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                LogUtil.log(BaseWebViewActivity.class.getSimpleName(), "title=" + title);
                // A title equal to the not-found text marks an error and shows a retry view that
                // only reloads the page. Any other title, unless an error is already set, becomes
                // the toolbar title and reveals the content.
                if("找不到网页".equals(title) ) {
                    isError = true;
                    ivBack.setImageResource(R.mipmap.back_icon_black);
                    ivShare.setImageResource(R.mipmap.share_normal_icon);
                    showEmptyView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wvMain.reload();
                        }
                    });
                }else if(!isError) {
                    setToolBarTitle(title);
                    showContentView();
                    ivBack.setImageResource(R.mipmap.back_icon_white);
                    ivShare.setImageResource(R.mipmap.share_icon_white);
                }
            }
        });
    }

    /**
     * Runs the JavaScript bridge during page loading and decides which URLs stay in this WebView.
     */
    public class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bridge script must be loaded before callHandler can reach the page's
            // "functionInJs" handler. That handler receives the product id as JSON, for example
            // {"Data":{"ProductID":12}}, and its reply is ignored.
            wvMain.loadJs(view);
            isPageFinished = true;
            wvMain.callHandler("functionInJs", "{\"Data\":{\"ProductID\":"
                    + getIntent().getIntExtra("id", -1) + "}}", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
            isDataHandled = true;
            if (!isError)
                showContentView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels that load instead of letting it proceed.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The URL is decoded as UTF-8 before matching; if decoding fails, the raw URL is used.
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            boolean isIntercept = false;
            if (url.startsWith("yy://return/")) {// 返回值
                wvMain.handlerReturnData(url);
                isIntercept = true;
            } else if (url.startsWith("yy://")) {// 这是一个命令
                wvMain.flushMessageQueue();
                isIntercept = true;
            } else if (!intentLoad) {
                intentLoad = true;
                isIntercept = false;
            } else {
                try {
                    URL imgUrl = new URL(url.toLowerCase());
                    // Matching runs on the lower-cased URL, so the query key looked up is
                    // "productid". A details link reopens this activity for that product, and any
                    // other link opens in a generic web activity.
                    if (imgUrl.getPath().contains("packages/details")) {
                        final Intent intent = new Intent(ProductDetailActivity.this,
                                ProductDetailActivity.class);
                        intent.putExtra("url", BradarixApplication.H5Host + "/packages/details");
                        intent.putExtra("id", Integer.valueOf(
                                StringUtil.getUrlParams(url.toLowerCase()).get("productid")));
                        startActivity(intent);

                    } else {
                        final Intent intent = new Intent(ProductDetailActivity.this,
                                WebViewActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                isIntercept = true;
            }
            return isIntercept;
        }

    }

}
