/*
 * Contract for the wish list screen: the view shows loading, a product list with its total count,
 * an empty list, a general error or a network error; the presenter adds no methods.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface WishListInterface {
    interface IView extends IBaseView {

        void showLoading();

        void showWishList(List<ProductListResp.Product> resultList, int resultCount);

        void hideLoading();

        void showEmptyWishList();

        void showError();

        void showNetworkError();
    }

    interface IPresenter extends IBasePresenter<IView> {

    }
}
