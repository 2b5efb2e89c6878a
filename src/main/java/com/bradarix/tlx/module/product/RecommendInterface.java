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
 * Contract for search and recommendations. The presenter declares nothing of its own, so callers
 * only get the base presenter methods.
 */
public interface RecommendInterface {

    interface IView extends IBaseView {

        void showSearchText(String text);

        /**
         * defIndex and checkedIndex are two separate positions in addresses.
         */
        void showAddressList(List<AddressEntity> addresses, int defIndex, int checkedIndex);

        void showHistory(List<String> recentSearchKeys, String tip);

        void showSearchCategories(List<ProductCategoryEntity> categorys, String searchKey, int resType, int resId);

        void showRecommendList(List<ProductListResp.Product> res, boolean hasMoreRecommend, String resName);

        void showProductResults(List<ProductListResp.Product> res, String resName, boolean hasNext);

        /**
         * Category matches and product matches arrive as separate lists, together with the keyword
         * they matched.
         */
        void showKeywordMatches(List<KeywordMatchResp.SearchCategory> categoryList, List<KeywordMatchResp.MatchProduct> productList, boolean matchFlag, String keyword);

        void showHotKeywords(List<RecommendResp.HotKeyword> hotItems, List<TopicTagEntity> hotTags, String address);

        void showFilters(List<String> sortList, List<Integer> priceList, List<Integer> rangeList, int[] check);

        void showEmptyResult();

        void showError(String error);

        void clearResults();

        void showProgress();

        void showSuggestion(String message);

        void onSearchDone();
    }

    interface IPresenter extends IBasePresenter<IView> {

    }
}
