/*
 * Sends wish-list requests for a product on a web-view based detail screen built on
 * WebViewPresenter. selectPage asks whether the product is already added, selectItem adds it and
 * loadTab removes it. Each sends one request keyed by productID and reports the outcome through
 * its own view methods. Every callback checks isViewAttached first, because a response can arrive
 * after the view is gone.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.bean.api.wishlist.AddWishReq;
import com.bradarix.tlx.bean.api.wishlist.AddWishResp;
import com.bradarix.tlx.bean.api.wishlist.DelWishReq;
import com.bradarix.tlx.bean.api.wishlist.DelWishResp;
import com.bradarix.tlx.bean.api.wishlist.IsAddedReq;
import com.bradarix.tlx.bean.api.wishlist.IsAddedResp;
import com.bradarix.tlx.module.product.ProductDetailInterface;
import com.bradarix.tlx.module.webview.presenter.impl.WebViewPresenter;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class ProductDetailPresenter extends WebViewPresenter<ProductDetailInterface.IView> implements ProductDetailInterface.IPresenter {
    @Override
    public void selectPage(int productID) {
        IsAddedReq req = new IsAddedReq();
        // The int productID is the only request field set here.
        req.productID = productID;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<IsAddedResp>() {

            public void handleIsAddedResponse(IsAddedResp resp, String requestID) {
                // On success resp.isCollection goes to showFavoriteState; on failure false is
                // passed instead.
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).showFavoriteState(resp.isCollection);
                }
            }

            @Override
            public void success(IsAddedResp resp, String requestID) {
                handleIsAddedResponse(resp,requestID);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).showFavoriteState(false);
                }
            }
        });
    }

    @Override
    public void selectItem(int productID) {
        AddWishReq req = new AddWishReq();
        req.productID = productID;
        // After the AddWishReq, success calls showShareMenu and failure calls onDetailLoaded;
        // neither passes on response data.
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<AddWishResp>() {

            public void handleAddWishResponse(AddWishResp resp, String requestID) {
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).showShareMenu();
                }
            }

            @Override
            public void success(AddWishResp resp, String requestID) {
                handleAddWishResponse(resp,requestID);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).onDetailLoaded();
                }
            }
        });
    }

    @Override
    public void loadTab(int productID) {
        DelWishReq req = new DelWishReq();
        req.productID = productID;
        // After the DelWishReq, success calls showTopBar and failure calls onPriceUpdated, again
        // without passing response data.
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<DelWishResp>() {

            public void handleDelWishResponse(DelWishResp resp, String requestID) {
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).showTopBar();
                }
            }

            @Override
            public void success(DelWishResp resp, String requestID) {
                handleDelWishResponse(resp,requestID);
            }
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    ((ProductDetailInterface.IView) getView()).onPriceUpdated();
                }
            }
        });
    }
}
