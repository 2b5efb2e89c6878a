/*
 * Declares the view and presenter for a search screen that combines history, hot keywords and
 * tags, keyword matches, recommendations, and paged product results. The presenter takes typed
 * keywords, chosen suggestions and history entries and answers through the view's show methods.
 * Sort state travels as a field and direction pair, written through setSort and read back as an
 * int array from getSort. Address, category id and filters are set on the presenter separately
 * before results are reloaded or paged.
 */
package com.bradarix.tlx.module.product;

import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.KeywordMatchResp;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.bean.api.shopping.RecommendResp;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.IBaseView;

import java.util.List;

/**
 * Contract for search and recommendations.
 */
public interface RecommendInterface {

    interface IView extends IBaseView {

        void setSearchHint(String text);

        /**
         * defIndex and checkedIndex carry the current sort field and direction.
         */
        void showAddressList(List<AddressEntity> addresses, int defIndex, int checkedIndex);

        void showHistory(List<String> recentSearchKeys, String tip);

        void showSearchCategories(List<ProductCategoryEntity> categorys, String searchKey, int resType, int resId);

        /**
         * Recommendations and product results both carry a resName label plus a flag that says
         * whether more items exist.
         */
        void showRecommendList(List<ProductListResp.Product> res, boolean hasMoreRecommend, String resName);

        void showProductResults(List<ProductListResp.Product> res, String resName, boolean hasNext);

        /**
         * Category matches and product matches arrive as separate lists, together with the scope
         * label of the search.
         */
        void showKeywordMatches(List<KeywordMatchResp.SearchCategory> categoryList, List<KeywordMatchResp.MatchProduct> productList, boolean matchFlag, String keyword);

        /**
         * Hot keywords and topic tags arrive as separate lists, along with an address string.
         */
        void showHotKeywords(List<RecommendResp.HotKeyword> hotItems, List<TopicTagEntity> hotTags, String address);

        /**
         * The checked selections arrive as an int array alongside parallel lists of sort names,
         * prices and ranges.
         */
        void showFilters(List<String> sortList, List<Integer> priceList, List<Integer> rangeList, int[] check);

        void showEmptyResult();

        void showCategoryName(String error);

        void clearResults();

        void hideLoading();

        void showSuggestion(String message);

        void onSearchDone();
    }

    interface IPresenter extends IBasePresenter<IView> {
        /**
         * The Bundle type is written fully qualified because it is not imported in this file.
         */
        void readArguments(android.os.Bundle arguments);
        /**
         * onKeywordChanged and searchKeyword are separate entry points: one for edits while typing
         * and one for a submitted search.
         */
        void onKeywordChanged(String keyword);
        void searchKeyword(String keyword);
        void searchSuggestion(String suggestion);
        void showDestinations();
        /**
         * History is handled by four separate calls: one runs a search from a history entry, and
         * the others add, update or clear entries.
         */
        void searchHistory(String historyKeyword);
        void clearHistory();
        void addHistory(String historyKeyword);
        void updateHistory(String historyKeyword);
        void reloadProducts();
        void loadNextPage();
        void showCategories();
        void showSortOptions();
        void setCategoryId(String categoryId);
        /**
         * The sort is stored as two ints, and getSort returns them as an array; this contract does
         * not fix the order of its elements.
         */
        void setSort(int field, int direction);
        int[] getSort();
        void resetFilters();
        /**
         * Lets the view ask whether any results exist without holding the result lists itself.
         */
        boolean hasSearchResults();
        void cancelPendingRequest();
        /**
         * The address uses the same AddressEntity type that showAddressList displays.
         */
        void setAddress(AddressEntity address);
    }
}
