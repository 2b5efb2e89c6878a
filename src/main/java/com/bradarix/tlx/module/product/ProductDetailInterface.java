/*
 * Extends the web-view contract: each nested interface extends its WebViewInterface counterpart,
 * so a product detail view and presenter also carry every web-view method. On top of that they add
 * top bar, share, favorite and price callbacks, plus tab, item and page selection.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.module.webview.WebViewInterface;

public interface ProductDetailInterface extends WebViewInterface {
    public interface IView extends WebViewInterface.IView {

        public void showTopBar();

        void onDetailLoaded();

        void showShareMenu();

        void showFavoriteState(boolean isFavorite);

        void onPriceUpdated();
    }

    public interface IPresenter extends WebViewInterface.IPresenter {

        public void loadTab(int resid);

        public void selectItem(int item);

        public void selectPage(int page);

    }
}
