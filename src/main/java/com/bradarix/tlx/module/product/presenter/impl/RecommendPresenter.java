/*
 * Drives a product search screen. It reads the entry category from the arguments, keeps a local
 * search history, fetches hot keywords and live keyword matches, and runs paged product searches
 * filtered by category, destination and sort. Keyword, suggestion and history searches all reset
 * paging and the category to the entry value, then call searchProducts. reloadProducts and
 * loadNextPage reuse the stored keyword, category and sort. Pages accumulate in products, and
 * refresh decides whether a response replaces the list or extends it. History, hot-keyword, match
 * and result calls pass a scope label that falls back to a fixed site-wide string when no
 * sub-category name was given.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.KeywordMatchReq;
import com.bradarix.tlx.bean.api.shopping.KeywordMatchResp;
import com.bradarix.tlx.bean.api.shopping.KeywordSearchReq;
import com.bradarix.tlx.bean.api.shopping.KeywordSearchResp;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.bean.api.shopping.RecommendReq;
import com.bradarix.tlx.bean.api.shopping.RecommendResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.RecommendInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.store.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class RecommendPresenter extends BradarixBasePresenter<RecommendInterface.IView> implements RecommendInterface.IPresenter {

    /**
     * Read from the arguments; the value 3 hides topic tags in hot keywords and search categories
     * in keyword matches.
     */
    private int categoryType;
    private String subCategoryName;

    // 原始的分类ID
    private String originalCategoryId;

    /**
     * Destination filter stored by setAddress. When it is non-null it is sent with every product
     * search and marks the filter as changed. resetFilters clears it.
     */
    private AddressEntity address;
    private String subcategoryId;
    /**
     * Filled from a search response only while it is null, so later pages and filtered searches
     * keep the first list. resetFilters nulls it so the next response refills it.
     */
    private List<ProductCategoryEntity> categories;
    private int sortField;
    private int sortDirection;
    private String keyword;
    /**
     * Handle returned for the latest keyword-match request; only matchKeyword assigns it, so
     * product searches are never cancelled through it.
     */
    private Object requestTag;

    /**
     * Both lists come from the latest keyword-match response, and hasSearchResults checks them.
     */
    private List<KeywordMatchResp.SearchCategory> searchCategories;
    private List<KeywordMatchResp.MatchProduct> matchProducts;

    /**
     * Taken from each accepted search response and passed as is to showAddressList; it stays null
     * until a search succeeds.
     */
    private List<AddressEntity> destinations;

    /**
     * Current category filter. Keyword, suggestion and history searches reset it to
     * originalCategoryId; setCategoryId overrides it until the next reset.
     */
    private String categoryId;

    private List<ProductListResp.Product> products = new ArrayList<>();

    /**
     * One-based index of the next page to request. Only an accepted success advances it, so a
     * failed loadNextPage asks for the same page again.
     */
    private int pageIndex = 1;

    // Incremented for every product search; only the latest request's response is applied.
    private int searchSeq;


    @Override
    public void readArguments(Bundle arguments) {
        // Arguments are read only while a view is attached, and must be non-null here because
        // their getters are called directly.
        if (isViewAttached()) {
            subcategoryId = arguments.getString("subcategory_id");
            // Kept as the entry category that every new keyword search and resetFilters return to.
            originalCategoryId = subcategoryId;
            categoryType = arguments.getInt("category_type");
            subCategoryName = arguments.getString("sub_category_name");

            getView().showCategoryName(StringUtil.isEmpty(subCategoryName) ? "全部商品" : subCategoryName);
            getView().setSearchHint(arguments.getString("search_hint"));
            getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);
            loadHotKeywords();
        }
    }

    @Override
    public void onKeywordChanged(String keyword) {
        // matchKeyword cancels the previous match request first, so typing quickly leaves at most
        // one match request tracked at a time.
        matchKeyword(keyword);
    }

    /**
     * Passed to showKeywordMatches. Suggestion and history taps set it to false, and the next match
     * response or failure sets it back to true, so it lasts for one match result only.
     */
    private boolean keepInput = true;
    /**
     * Unlike suggestion and history taps, this also clears the view's results, shows the empty
     * state and leaves keepInput as it is. The first page is requested with sort 0/0, while the
     * stored sort fields stay as they are for later paging.
     */
    @Override
    public void searchKeyword(String keyword) {
        refresh = true;
        this.keyword = keyword;

        // History is saved before it is shown, so the new keyword appears first in the list.
        saveHistory(keyword);
        getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);

        pageIndex = 1;
        products.clear();
        getView().clearResults();

        // 恢复初始值
        getView().showEmptyResult();

        // 重置商品列表
        getView().onSearchDone();

        categoryId = originalCategoryId;
        searchProducts(keyword, categoryId, 0, 0);
    }

    @Override
    public void searchSuggestion(String suggestion) {
        refresh = true;
        this.keyword = suggestion;

        // The next match response is shown with keepInput false, and then the flag goes back to
        // true.
        keepInput = false;
        getView().showSuggestion(suggestion);
        saveHistory(suggestion);
        getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);

        pageIndex = 1;
        products.clear();
        // 重置商品列表
        getView().onSearchDone();

        categoryId = originalCategoryId;
        searchProducts(suggestion, categoryId, 0, 0);
    }

    @Override
    public void showDestinations() {
        getView().showAddressList(destinations, sortField, sortDirection);
    }

    @Override
    public void searchHistory(String historyKeyword) {
        refresh = true;
        this.keyword = historyKeyword;

        keepInput = false;
        getView().showSuggestion(historyKeyword);
        saveHistory(historyKeyword);
        getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);

        pageIndex = 1;
        products.clear();

        // 重置商品列表
        getView().onSearchDone();

        categoryId = originalCategoryId;
        searchProducts(historyKeyword,categoryId, 0, 0);
    }

    @Override
    public void clearHistory() {
        ConfigStore.clearSearchHistory();
        getView().showHistory(null,StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);
    }

    /**
     * Does the same as updateHistory: the keyword moves to the front of the stored history and the
     * list is shown again.
     */
    @Override
    public void addHistory(String historyKeyword) {
        saveHistory(historyKeyword);
        getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);
    }

    @Override
    public void updateHistory(String historyKeyword) {
        saveHistory(historyKeyword);
        getView().showHistory(loadHistory(),StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);
    }

    /**
     * True makes the next accepted search response clear products before adding the new page.
     * loadNextPage sets it false so the page is appended.
     */
    private boolean refresh = true;

    @Override
    public void reloadProducts() {
        refresh = true;
        // Restarts at page 1 with the current keyword, category and sort. The old products are
        // cleared only when the response is accepted.
        pageIndex = 1;
        searchProducts(keyword, categoryId, sortField, sortDirection);
    }

    @Override
    public void loadNextPage() {
        refresh = false;
        searchProducts(keyword, categoryId, sortField, sortDirection);
    }

    @Override
    public void showCategories() {
        getView().showSearchCategories(categories, categoryId, sortField, sortDirection);
    }

    /**
     * The four titles, off icons and on icons are matched by index. The current sort is passed as
     * a two-element array {field, direction}.
     */
    @Override
    public void showSortOptions() {
        List<String> titles = new ArrayList<>();
        titles.add("智能排序");
        titles.add("销量从高到低");
        titles.add("价格从低到高");
        titles.add("价格从高到低");

        List<Integer> offImages=new ArrayList<>();
        offImages.add(R.drawable.icon_rank_intelligence_off);
        offImages.add(R.drawable.icon_rank_pricehigh_off);
        offImages.add(R.drawable.icon_rank_pricelow_off);
        offImages.add(R.drawable.icon_rank_pricehigh_off);

        List<Integer> onImages=new ArrayList<>();
        onImages.add(R.drawable.icon_rank_intelligence_on);
        onImages.add(R.drawable.icon_rank_pricehigh_on);
        onImages.add(R.drawable.icon_rank_pricelow_on);
        onImages.add(R.drawable.icon_rank_pricehigh_on);

        getView().showFilters(titles, offImages, onImages,new int[]{sortField, sortDirection});
    }

    /**
     * Only stores the value; no search runs until reloadProducts or loadNextPage is called.
     */
    @Override
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void setSort(int field, int direction) {
        sortField = field;
        sortDirection = direction;
    }

    @Override
    public int[] getSort() {
        return new int[]{sortField, sortDirection};
    }

    /**
     * Restores the entry category and sort 0/0, and drops the destination and cached categories.
     * It does not search by itself.
     */
    @Override
    public void resetFilters() {
        categoryId = originalCategoryId;
        sortField = 0;
        sortDirection = 0;
        address = null;
        categories = null;
        getView().showCategoryName(StringUtil.isEmpty(subCategoryName) ? "全部商品" : subCategoryName);
    }

    @Override
    public boolean hasSearchResults() {
        // True when the latest match response had any category, including a padding entry, or any
        // product.
        return  ListUtil.size(searchCategories) > 0 ||  ListUtil.size(matchProducts) > 0 ;
    }

    @Override
    public void cancelPendingRequest() {
        if (requestTag != null) {
            RequestManager.getInstance().cancel(requestTag);
        }
    }

    @Override
    public void setAddress(AddressEntity address) {
        this.address = address;
    }

    /**
     * Moves k to the front, removing an earlier copy first, and stores the list joined by the
     * separator, keeping at most 20 entries. With 21 entries after the insert, items 0 to 19 are
     * appended and the loop breaks at i==19 before adding a separator. For ["c","a","b"] it stores
     * "c、a、b".
     */
    private void saveHistory(String k){
        List<String> xKeywords=loadHistory();
        if(xKeywords.contains(k)){
            xKeywords.remove(k);
        }
        xKeywords.add(0,k);

        StringBuilder strbuffer = new StringBuilder();
        for(int i=0;i<xKeywords.size();i++) {
            strbuffer.append(xKeywords.get(i));
            if(i==19){
                break;
            }
            if(i!=xKeywords.size()-1) {
                strbuffer.append("、");
            }
        }
        ConfigStore.setSearchHistory(strbuffer.toString());
    }

    /**
     * Splits the stored string on the separator into a new ArrayList, which saveHistory then
     * changes. An empty stored value gives an empty list.
     */
    private List<String> loadHistory(){
        List<String> xKeywords=new ArrayList<>();
        if(!StringUtil.isEmpty(ConfigStore.getSearchHistory())){
            String[] items= ConfigStore.getSearchHistory().split("、");
            for(String item:items){
                xKeywords.add(item);
            }
        }
        return xKeywords;
    }


    private void searchProducts(String keyword, String categoryId, int sortField, int sortDirection) {
        if(isViewAttached()) {

            KeywordSearchReq req = new KeywordSearchReq();
            req.keyword = keyword;

            // 分类或目的地是否与初始条件不同
            boolean filterChanged = false;

            // A category is sent only when it is non-empty. With no category, the request carries
            // no category IDs.
            if (!StringUtil.isEmpty(categoryId)) {
                List<String> requestCategoryIds = new ArrayList<>();
                requestCategoryIds.add(categoryId);
                req.categoryIDs = requestCategoryIds;
            }

            // This flag goes to showProductResults when the result is empty. It is true when
            // the category differs from the original or a destination is set.
            if (categoryId != null && !categoryId.equals(originalCategoryId)) {
                filterChanged = true;
            }

            if (address != null) {
                List<AddressEntity> requestAddresses = new ArrayList<>();
                requestAddresses.add(address);
                req.destinations = requestAddresses;
                filterChanged = true;
            }

            req.sortField = sortField;
            req.sortDirection = sortDirection;


            // Page size is fixed at 10, so page n covers records 10(n-1)+1 to 10n.
            req.pageSize = 10;
            req.pageIndex = pageIndex;

            final boolean filtered = filterChanged;
            // Each call takes the next sequence number. A success whose seq is no longer the
            // latest is ignored, so an older response cannot overwrite a newer search.
            final int seq = ++searchSeq;

            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<KeywordSearchResp>() {
                @Override
                public void success(KeywordSearchResp resp, String s) {
                    if (isViewAttached() && seq == searchSeq) {
                        getView().hideLoading();

                        // pageIndex advances on every accepted response, so after a refresh it
                        // becomes 2, ready for loadNextPage.
                        pageIndex++;
                        if (refresh && products != null) {
                            products.clear();
                        }

                        destinations = resp.destinations;
                        if (categories == null) {
                            categories = resp.categorys;
                        }

                        // The second argument is true once every record is loaded. With
                        // totalRecords 25, list sizes 10, 20 and 25 after pages 1 to 3 give false,
                        // false and true.
                        if (resp.totalRecords > 0) {
                            products.addAll(resp.searchProducts);

                            getView().showRecommendList(products, ListUtil.size(products) >= resp.totalRecords ? true : false, StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName);
                        } else {
                            // With no matching records, the response's recommended products are
                            // shown instead, together with whether the category or destination
                            // differs from the entry state.
                            getView().showProductResults(resp.recommendProducts, StringUtil.isEmpty(subCategoryName)? "全站":subCategoryName,filtered);
                        }
                    }
                }

                @Override
                public void failure(TError error) {
                    // A failure only hides loading; products, pageIndex and seq stay as they were.
                    if (isViewAttached()) {
                        getView().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * Sent once from readArguments. A failed request changes nothing.
     */
    private void loadHotKeywords(){
        if(isViewAttached()) {
            RecommendReq req = new RecommendReq();
            RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<RecommendResp>() {
                @Override
                public void success(RecommendResp result, String s) {
                    if(isViewAttached()) {
                        // 分类类型为3时不展示话题标签
                        if (categoryType == 3) {
                            getView().showHotKeywords(result.hotKeywords,null, StringUtil.isEmpty(subCategoryName) ? "全站" : subCategoryName);
                        }else {
                            getView().showHotKeywords(result.hotKeywords, result.topicTags, StringUtil.isEmpty(subCategoryName) ? "全站" : subCategoryName);
                        }
                    }
                }

                @Override
                public void failure(TError error) {
                    if(isViewAttached()) {
                    }
                }
            });
        }
    }

    private void matchKeyword(String keyword) {
        if(isViewAttached()) {

            // Cancels the previously tagged match request before sending a new one.
            cancelPendingRequest();

            KeywordMatchReq req = new KeywordMatchReq();
            req.keyword = keyword;
            // A non-empty subcategoryId must be a decimal integer, because Integer.valueOf throws
            // NumberFormatException otherwise.
            if (!StringUtil.isEmpty(subcategoryId)) {
                req.categoryId = Integer.valueOf(subcategoryId);
            }
            requestTag = RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<KeywordMatchResp>() {
                @Override
                public void success(KeywordMatchResp resp, String s) {
                    if (isViewAttached()) {
                        getView().hideLoading();

                        searchCategories = resp.searchCategoryList;
                        matchProducts = resp.matchProductList;

                        // 补齐为偶数个分类
                        if (ListUtil.size(searchCategories) % 2 != 0) {
                            // A list of 5 gets one blank SearchCategory appended, giving 6. The
                            // response's own list is changed in place, so searchCategories holds
                            // the padded list.
                            searchCategories.add(new KeywordMatchResp.SearchCategory());
                        }

                        // 分类类型为3时不展示搜索分类
                        if (categoryType == 3) {
                            getView().showKeywordMatches(null, matchProducts, keepInput, StringUtil.isEmpty(subCategoryName) ? "全站" : subCategoryName);
                        }else {
                            getView().showKeywordMatches(searchCategories, matchProducts, keepInput, StringUtil.isEmpty(subCategoryName) ? "全站" : subCategoryName);
                        }

                        // Reset after display so only the match result that follows a suggestion
                        // or history tap sees false.
                        keepInput = true;
                    }
                }

                @Override
                public void failure(TError error) {
                    if (isViewAttached()) {
                        getView().hideLoading();
                        keepInput = true;
                    }
                }
            });
        }
    }
}
