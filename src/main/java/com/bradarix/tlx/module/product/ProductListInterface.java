/*
 * Pairs a view and a presenter for a product list with search, category, sort, price and address
 * filters and paged results. The presenter pushes state to the view through its show methods. The
 * view sends choices back through applyFilter, clearFilter, selectCategory, search and
 * searchByCategory, and requests pages through loadFirstPage, loadNextPage and refresh.
 * restoreState takes a Bundle for rebuilding presenter state, and getCurrentPage exposes the
 * paging position.
 */
package com.bradarix.tlx.module.product;

import android.os.Bundle;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

public interface ProductListInterface {
    public interface IView extends IBaseView {

        public void showSearchHint(String searchKey, String title, int resType, String resName);

        public void showCategories(int categoryId, List<ProductCategoryEntity> categories, String categoryName);

        /**
         * The price range reaches the header as two ints, a minimum and a maximum, while the
         * dialog and applyFilter use a single price index.
         */
        public void showFilterHeader(String address, String date, String order, int priceMin, int priceMax);

        /**
         * The dialog receives the same price index and the same category and address id lists that
         * applyFilter accepts back, so the current choices can be passed through unchanged.
         */
        public void showFilterDialog(List<ProductCategoryEntity> categories, int currentCategoryId, String searchKey,
                                     int priceIndex, List<Integer> categoryList, List<Integer> addressIdList);

        public void showRegionAddress(List<GetCityRangeRespV2.Region> regions, List<AddressEntity> pinnedAddresss);

        /**
         * Sort names and their ids arrive as parallel lists, together with a list of price ranges.
         */
        public void showSortOptions(List<String> sortNames, List<Integer> sortList, List<Integer> priceRangeList);

        /**
         * The list of products and a separate count are given together, so the count need not
         * equal the size of the list.
         */
        public void showProducts(List<ProductListResp.Product> products, int count);

        public void showNoResult();

        public void showRetry();

        public void hideLoading();

        public void onRefreshComplete();

    }

    public interface IPresenter extends IBasePresenter<IView> {

        public void loadCategories();

        public void loadNextPage();

        public void loadFirstPage();

        public void loadRecommend();

        public void restoreState(Bundle savedInstanceState);

        /**
         * The selection is returned as a plain int array, while applyFilter takes categories as a
         * List of Integer.
         */
        public int[] getSelectedCategories();

        public void applyFilter(String orderBy, int priceIndex, List<Integer> categories, List<Integer> addressIdList);

        public void clearFilter();

        public void setFilterVisible(boolean visible);

        public int getCurrentPage();

        public String getSortName(int order);

        /**
         * A category is addressed by group and child position, as in a two-level list.
         */
        public void selectCategory(int groupPosition, int childPosition);

        public void search(String keyword);

        public void searchByCategory(String category, int resId);

        public void refresh();
    }
}
