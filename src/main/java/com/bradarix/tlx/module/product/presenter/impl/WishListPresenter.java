/*
 * Loads the wish list page by page and removes wishes, reporting each step to the view.
 * loadWishList sends the current page, size and offset, and a successful response with the view
 * attached advances the page and offset. decrementLastIndex moves the offset back by one for the
 * next request. removeWish sends a delete by product id and notifies the view before and after it.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.wishlist.DelWishReq;
import com.bradarix.tlx.bean.api.wishlist.DelWishResp;
import com.bradarix.tlx.bean.api.wishlist.GetWishListReq;
import com.bradarix.tlx.bean.api.wishlist.GetWishListResp;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.module.product.WishListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

public class WishListPresenter extends BradarixBasePresenter<WishListInterface.IView> implements WishListInterface.IPresenter {
    /**
     * Paging state: the page number to send next, and an offset that grows by pageSize for each
     * loaded page, e.g. 0, 10, 20.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private int lastIndex = 0;

    public void loadWishList(final boolean reload) {
        GetWishListReq req = new GetWishListReq();

        // A reload restarts at page 1 with offset 0; otherwise the request continues from the
        // counters the last success left.
        if (reload) {
            currentPage = 1;
            lastIndex = 0;
        }

        req.pageIndex = currentPage;
        req.pageSize = pageSize;
        req.lastIndex = lastIndex;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetWishListResp>() {
            @Override
            public void success(GetWishListResp response, String responseID) {
                handleWishList(response, responseID);
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    // A failed load leaves the counters unchanged, so the next request asks for
                    // the same page again. A failed reload calls hideLoading and logs the message,
                    // while a later page shows the error state.
                    if (reload) {
                        getView().showLoading();
                        getView().hideLoading();
                        LogUtil.debug(error.message);
                    } else {
                        getView().showError();
                    }
                }
            }

            public void handleWishList(GetWishListResp wishListResp, String responseID) {
                if (isViewAttached()) {
                    // Counters advance only while the view is attached, so a response that arrives
                    // after detach is not counted.
                    currentPage++;
                    lastIndex = lastIndex + pageSize;
                    getView().showLoading();
                    getView().showWishList(wishListResp.wishProductList, wishListResp.totalCount);
                }
            }
        });
    }

    /**
     * Never goes below 0, e.g. 20 becomes 19, and 0 stays 0.
     */
    public void decrementLastIndex() {
        if (lastIndex > 0) {
            --lastIndex;
        }
    }

    public void removeWish(int productID) {
        // Calls the view before any attachment check, so the view must be attached when this runs.
        getView().showEmptyWishList();
        DelWishReq delWishReq = new DelWishReq();
        delWishReq.productID = productID;
        RequestManager.getInstance().sendRequest(delWishReq, new RequestManager.OnResponse<DelWishResp>() {
            @Override
            public void success(DelWishResp response, String responseID) {
                handleDelWish(response, responseID);
            }

            // A failed removal only dismisses loading; showNetworkError runs only on success with the
            // view attached.
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    getView().showLoading();
                }
            }

            public void handleDelWish(DelWishResp delWishResp, String responseID) {
                if (isViewAttached()) {
                    getView().showLoading();
                    getView().showNetworkError();
                }
            }
        });
    }
}
