/*
 * Shows a product's web detail page inside the inherited web view screen, with a favourite button
 * in the title bar and two JavaScript bridge events from the page. removeOldWebView drives setup:
 * it reads productid and activitydiscountid from the intent, registers the bridge handlers, sends
 * the id to the presenter, then builds the page URL and loads it. Presenter callbacks set the
 * shared favorited flag and the button's icon and clickability. The onBuySingleProduct event opens
 * one of three booking screens. The sendProductDetail event stores productMinType, which picks
 * analytics labels and the offline path.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.BookingDayLimitEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.h5.SingleProductDetailEntity;
import com.bradarix.tlx.bean.h5.V22ProductSummary;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.account.view.impl.LoginViewActivity;
import com.bradarix.tlx.module.order.view.impl.V13SingleTravelInfoActivity;
import com.bradarix.tlx.module.product.ProductDetailInterface;
import com.bradarix.tlx.module.product.presenter.impl.ProductDetailPresenter;
import com.bradarix.tlx.module.webview.WebViewInterface;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.jsbridge.JSBridgeX;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.util.StatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class ProductDetailActivity extends V15WebViewActivity implements ProductDetailInterface.IView {
    private ProductDetailInterface.IPresenter presenter;

    private int productId;
    private int activityDiscountId;
    private int productMinType;
    private int fromSource;
    private String baseUrl = BradarixApplication.mobileHost + Path.Wap.productDetails;
    private boolean awaitingLogin;

    @Override
    protected WebViewInterface.IPresenter createPresenter() {
        // Kept in a field typed as the product presenter, so the product-specific calls below
        // reach the same object that is returned to the base class.
        this.presenter = new ProductDetailPresenter();
        return this.presenter;
    }

    @Override
    @NonNull
    protected String initView() {
        return "商品详情页";
    }

    @Override
    public void initPreData() {
        super.initPreData();
        // Adds the two bridge events this screen handles to those of the base class; their
        // handlers are registered in buildDeviceInfo.
        this.registeredEvents.addAll(new ArrayList(Arrays.asList("onBuySingleProduct", "sendProductDetail")));
    }

    @Override
    public void removeOldWebView() {
        this.fullscreen = true;
        this.setDarkStyle(this.fullscreen);
        // Order matters: buildLoginData fills productId and activityDiscountId, which
        // setupLeftItem and applyUrlParams read; calling them first would pass 0.
        this.buildLoginData();
        this.buildDeviceInfo();
        this.setupLeftItem();
        this.applyUrlParams();
    }

    private void setupLeftItem() {
        Intent intent = this.getIntent();
        // Defaults to 0 when the extra is absent; finish reacts only to the value 1.
        this.fromSource = intent.getIntExtra("param_from", 0);
        this.presenter.selectPage(this.productId);
    }

    private void applyUrlParams() {
        this.url = this.baseUrl;
        // Example: productId 42 and discount 7 give baseUrl?ProductId=42&ActivityDiscountId=7.
        // With productId 0 the bare baseUrl is loaded and any discount id is dropped.
        if (this.productId != 0) {
            this.url += "?ProductId=" + this.productId;
            if (this.activityDiscountId != 0) {
                this.url += "&ActivityDiscountId=" + this.activityDiscountId;
            }
        }
        this.loadUrl(this.url);
        this.setLoadingVisible(true);
    }

    @Override
    public void showFavoriteState(boolean isFavorite) {
        this.favorited = isFavorite;
        // Runs only after a successful login from the favourite button. If the product is not yet
        // favourited, it makes the same selectItem call the button makes, then clears the flag so
        // later state updates do not repeat it.
        if (this.awaitingLogin && !isFavorite) {
            this.presenter.selectItem(this.productId);
            this.awaitingLogin = false;
        }

        // Only the solid icon is set here; when isFavorite is false the icon is left as it was.
        if (isFavorite && this.favoriteItemView != null) {
            this.favoriteItemView.setClickable(true);
            // A titleColorState of 0 picks the white icon; any other value picks the gray one.
            this.favoriteItemView.setImageResource(this.titleColorState == 0 ? R.drawable.icon_wishlist_white_solid : R.drawable.icon_wishlist_gray_solid);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (this.isHttpUrl(url)) {
            // Returning true means the web view does not load the URL, so http links to other
            // hosts are dropped. Own-host links with no router route open in a new web view
            // screen.
            if (!this.isOwnHost(url)) {
                return true;
            }

            if (!BradarixRouterManager.getInstance().hasRoute(url)) {
                Intent intent = new Intent(this, V15WebViewActivity.class);
                intent.putExtra("url", url);
                this.startActivity(intent);
                return true;
            }
        }

        // Non-http URLs and routed own-host URLs return false, so the override does not consume
        // them.
        return false;
    }

    @Override
    public void addWebViewToContainer() {
        // When logged in, the button is disabled until a presenter callback re-enables it; a
        // favourited product calls loadTab and an unfavourited one calls selectItem. When logged
        // out, login opens with request code 9998, which onActivityResult handles.
        if (this.favoriteItemView != null) {
            if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()) {
                this.favoriteItemView.setClickable(false);
                if (this.favorited) {
                    this.presenter.loadTab(this.productId);
                } else {
                    this.presenter.selectItem(this.productId);
                    StatUtil.trackEvent(this, "Product", "ProductFavClick");
                    // Types 16, 1601 and 1602 get the _package label and all others _local; before
                    // sendProductDetail arrives productMinType is 0, giving _local.
                    StatUtil.trackEvent(this, "Product", this.productMinType != 16 && this.productMinType != 1601 && this.productMinType != 1602 ? "ProductFavClick_local" : "ProductFavClick_package");
                }
            } else {
                this.startActivityForResult(new Intent(this, LoginViewActivity.class), 9998);
            }
        }
    }

    @Override
    public void showShareMenu() {
        // Marks the product as favourited, sets the solid icon, re-enables the button and shows a
        // toast.
        this.favorited = true;
        if (this.favoriteItemView != null) {
            this.favoriteItemView.setClickable(true);
            this.favoriteItemView.setImageResource(this.titleColorState == 0 ? R.drawable.icon_wishlist_white_solid : R.drawable.icon_wishlist_gray_solid);
        }

        this.showToast("收藏成功");
    }

    @Override
    public void showTopBar() {
        // Marks the product as not favourited and sets the outline icon.
        this.favorited = false;
        if (this.favoriteItemView != null) {
            this.favoriteItemView.setClickable(true);
            this.favoriteItemView.setImageResource(this.titleColorState == 0 ? R.drawable.icon_wishlist_white_stroke : R.drawable.icon_wishlist_gray_stroke);
        }
    }

    @Override
    public void onDetailLoaded() {
        // Only the flag and clickability change here; the icon keeps its previous image, as in
        // onPriceUpdated.
        this.favorited = false;
        if (this.favoriteItemView != null) {
            this.favoriteItemView.setClickable(true);
        }
    }

    @Override
    public void onPriceUpdated() {
        this.favorited = true;
        if (this.favoriteItemView != null) {
            this.favoriteItemView.setClickable(true);
        }
    }

    @Override
    public void getUserAgentSuffix() {
        // Sends two share events, both labelled with the current page URL; the second uses the
        // same package/local split as the favourite events.
        StatUtil.trackEventWithLabel(this, "Share", "ProductShare", this.url);
        StatUtil.trackEventWithLabel(this, "Share", this.productMinType != 16 && this.productMinType != 1601 && this.productMinType != 1602 ? "ProductShare_local" : "ProductShare_package", this.url);
    }

    private void buildLoginData() {
        // Both ids default to 0 when missing, which applyUrlParams treats as not set.
        this.productId = this.getIntent().getIntExtra("productid", 0);
        this.activityDiscountId = this.getIntent().getIntExtra("activitydiscountid", 0);
    }

    private void buildDeviceInfo() {
        this.registerEventHandler("onBuySingleProduct", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object object, JSBridgeX.EventCallback callback) {
                // The payload is cast to JSONObject and parsed into a SingleProductDetailEntity;
                // the page gets code 200 after the booking screen has been started.
                ProductDetailActivity.this.openBookingPage(ProductDetailActivity.this.jsonToMap((JSONObject) object));
                callback.onCallback(200, null);
            }
        });
        this.registerEventHandler("sendProductDetail", new JSBridgeX.EventHandler() {
            @Override
            public void onHandle(Object object, JSBridgeX.EventCallback callback) {
                // Stores productMinType, which the analytics labels and getOfflinePath depend on.
                ProductDetailActivity.this.applyProductSummary((V22ProductSummary) ProductDetailActivity.this.parseJsonAs((JSONObject) object, V22ProductSummary.class));
                callback.onCallback(200, null);
            }
        });
    }

    private SingleProductDetailEntity jsonToMap(JSONObject json) {
        return (SingleProductDetailEntity) this.parseJsonAs(json, SingleProductDetailEntity.class);
    }

    private void openBookingPage(SingleProductDetailEntity entity) {
        // Example: type 201 with limits [{min 2, max 2}] is not flexible, so the single-date
        // picker opens with its flag true (201 or 202). Type 203 goes to travel info with a
        // one-item resource list.
        if (entity.ChooseDateType == 203) {
            this.startActivity(V13SingleTravelInfoActivity.newIntent(this, entity.ProductId, entity.ProductItemId, buildSelectedResources(entity.ResourceId, entity.ResourceType), null, null, entity.TransportScenesType, entity.ProductMinType, activityDiscountId, null));
        } else if (this.hasFlexibleBookingDays(entity.ChooseDateType, entity.BookingDayLimits)) {
            this.startActivity(SelectDateRangeActivity.buildIntent(this, entity.ProductId, entity.ProductItemId, entity.ResourceId, entity.ResourceType, entity.BookingDayLimits, entity.TransportScenesType, entity.ProductMinType, activityDiscountId));
        } else {
            this.startActivity(SelectDateActivity.buildSingleIntent(this, entity.ProductId, entity.ProductItemId, entity.ResourceId, entity.ResourceType, entity.BookingDayLimits, entity.TransportScenesType, entity.ChooseDateType == 202 || entity.ChooseDateType == 201, entity.ProductMinType, activityDiscountId));
        }
    }

    private void applyProductSummary(V22ProductSummary entity) {
        this.productMinType = entity.productMinType;
    }

    @Override
    protected int getOfflinePath(String url) {
        // Types 16, 1601 and 1602 give 11 and any other type gives 12; the url argument is not
        // used.
        return this.productMinType != 16 && this.productMinType != 1601 && this.productMinType != 1602 ? 12 : 11;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from login: reload the favourite state and, if now logged in, favourite the product once it is known
        if (requestCode == 9998) {
            // True only if the user is now logged in. It is consumed by showFavoriteState once
            // selectPage has fetched the state again.
            this.awaitingLogin = BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
            this.presenter.selectPage(this.productId);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        // RESULT_OK is set only for callers with param_from 1, and only when the product is not
        // favourited at close.
        if (this.fromSource == 1 && !this.favorited) {
            this.setResult(RESULT_OK);
        }
        this.finishWithoutResult();
    }

    private ArrayList<V13SelectedResourcesEntity> buildSelectedResources(int resourceid, int resourcetype) {
        // Wraps the single resource from the page into the list form that
        // V13SingleTravelInfoActivity.newIntent takes.
        ArrayList<V13SelectedResourcesEntity> resources = new ArrayList<>();
        V13SelectedResourcesEntity item = new V13SelectedResourcesEntity();
        item.resourceId = resourceid;
        item.resourceType = resourcetype;
        resources.add(item);
        return resources;
    }

    // True when a date range must be picked: no limits given, or some limit spans more than one length
    private boolean hasFlexibleBookingDays(int chooseDateType, ArrayList<BookingDayLimitEntity> bookingDayLimits) {
        // Only types 201 and 202 can ever need a range.
        if (chooseDateType != 202 && chooseDateType != 201) {
            return false;
        } else if (ListUtil.isEmpty(bookingDayLimits)) {
            return true;
        } else {
            Iterator<BookingDayLimitEntity> iterator = bookingDayLimits.iterator();

            BookingDayLimitEntity item;
            // Returns true at the first limit whose max differs from its min, and false once every
            // limit is equal. Example: [{1,1},{2,3}] gives true, and [{1,1},{4,4}] gives false.
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                item = iterator.next();
            } while (item.BookingMaxDays == item.BookingMinDays);

            return true;
        }
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        // Router bundles carry ids as strings; each non-empty one is replaced by its int under the
        // same key. When parsing fails the trace is printed and the string is left in place.
        if (!StringUtil.isEmpty(bundle.getString("productid"))) {
            try {
                bundle.putInt("productid", Integer.valueOf(bundle.getString("productid")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (!StringUtil.isEmpty(bundle.getString("activitydiscountid"))) {
            try {
                bundle.putInt("activitydiscountid", Integer.valueOf(bundle.getString("activitydiscountid")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return bundle;
    }
}
