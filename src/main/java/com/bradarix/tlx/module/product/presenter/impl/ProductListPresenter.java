/*
 * Runs a filterable, paged product list screen. restoreState reads the launch arguments into
 * filter fields, then starts three requests: the product list, the categories, and the date
 * ranges, which in turn start the region request. Each response callback caches its data in fields
 * and sets a loaded flag. The list response hides loading directly, while the category and region
 * responses hide it only once the list has arrived. The filter mutators only change fields and the
 * two shared filter objects; setFilterVisible then builds the list request from them, and
 * loadNextPage and refresh fall back to showRetry when their data has not loaded.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.os.Bundle;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.common.DateRangesEntity;
import com.bradarix.tlx.bean.api.common.GetDateRangesReq;
import com.bradarix.tlx.bean.api.common.GetDateRangesResp;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeReqV2;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryReq;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryResp;
import com.bradarix.tlx.bean.api.shopping.ProductListReq;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.ProductListInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all list, filter and sort state for one product list screen; every callback or helper that
 * touches the view checks isViewAttached first.
 */
public class ProductListPresenter extends BradarixBasePresenter<ProductListInterface.IView>
        implements ProductListInterface.IPresenter {

    /**
     * 分类类型
     */
    private int categoryType;
    /**
     * 专题id
     */
    private int topicId;
    /**
     * 分页序号
     */
    private int pageIndex = 1;
    /**
     * 目的地id
     */
    private String destinationId = "";
    /**
     * 分类id
     */
    private String categoryId = "";
    /**
     * 子分类id
     */
    private String subCategoryId = "";
    /**
     * 专题名称
     */
    private String topicName = "";
    /**
     * 目的地名称
     */
    private String destinationName = "";
    /**
     * 目的地类型
     */
    private int destinationType;
    /**
     * 标题
     */
    private String title = "";

    /**
     * 出发地id
     */
    private String departureId = "";

    /**
     * 出发地类型
     */
    private int departureType;

    /**
     * 子分类名称
     */
    private String subCategoryName = "";

    /**
     * Destination addresses from the region response, minus the first entry, whose sub-addresses
     * become the hot region instead.
     */
    private List<AddressEntity> destinations;
    /**
     * After a non-null region response this holds exactly one region, the synthesized
     * hot-destinations region; it is null before that.
     */
    private List<GetCityRangeRespV2.Region> regions;
    /**
     * Filter dialog groups, rebuilt from scratch by buildFilterItems each time the dialog is
     * opened.
     */
    private List<ProductCategoryEntity> filterCategories;
    /**
     * 分类列表
     */
    private List<ProductCategoryEntity> categories;
    /**
     * Date ranges from the date-range response; a null list from the server is replaced with an
     * empty one.
     */
    private ArrayList<DateRangesEntity> dateRanges;
    /**
     * Hotel feature tags from the latest list response; used both by getSortName and by the third
     * filter dialog group.
     */
    private List<ProductListResp.ResourceTag> resourceTags;
    /**
     * 可出行天数
     */
    private List<Integer> availableTravelDays;
    /**
     * 筛选已选择的天数
     */
    private List<Integer> selectedTravelDays;
    /**
     * Tag ids chosen in the filter dialog; applyFilter stores the caller's list object itself, so
     * clear() in searchByCategory empties that same list.
     */
    private List<Integer> selectedResourceTagIds;
    /**
     * Departure cities from the latest list response; replaced with an empty list when the
     * response carries none.
     */
    private List<ProductListResp.DepartureCity> departureCities;


    /**
     * 待回收请求
     */
    private Object pendingRequest;
    /**
     * These flags are set on success and on failure alike, so they mean a response came back, not
     * that data exists; nothing in this class sets them back to false.
     */
    private boolean listLoaded;
    private boolean categoriesLoaded;
    private boolean regionsLoaded;

    /**
     * Numeric arguments arrive as strings and are parsed only when non-empty; a non-numeric value
     * makes Integer.valueOf throw NumberFormatException. String fields take the raw getString
     * result, which is null when the key is absent.
     */
    @Override
    public void restoreState(Bundle args) {
        if (!StringUtil.isEmpty(args.getString("categorytype")))
            categoryType = Integer.valueOf(args.getString("categorytype"));
        if (!StringUtil.isEmpty(args.getString("topicid")))
            topicId = Integer.valueOf(args.getString("topicid"));

        topicName = args.getString("topicname");
        categoryId = args.getString("categoryid");
        subCategoryId = args.getString("subcategoryid");
        subCategoryName = args.getString("subcategoryname");
        destinationId = args.getString("destinationid");
        destinationName = args.getString("destinationname");
        if (!StringUtil.isEmpty(args.getString("destinationtype")))
            destinationType = Integer.valueOf(args.getString("destinationtype"));

        // The destination filter is filled before any request so setFilterVisible can send it; the
        // departure fields still hold their empty defaults here, so the first request carries no
        // departure filter.
        destinationFilter.rangeId = destinationId;
        destinationFilter.rangeName = destinationName;
        destinationFilter.rangeType = destinationType;

        departureFilter.rangeId = departureId;
        departureFilter.rangeType = departureType;

        // An explicit title argument wins. Otherwise categoryType 0 uses the destination name,
        // types 1 to 3 use fixed labels, and any other type leaves title unchanged. Example: type
        // 2 without a title gives 出行必备.
        title = args.getString("title");
        //设置标题
        if (StringUtil.isEmpty(title)) {
            switch (categoryType) {
                case 0:
                    title = destinationName;
                    break;
                case 1:
                    title = "机酒自由行";
                    break;
                case 2:
                    title = "出行必备";
                    break;
                case 3:
                    title = "当地玩乐";
                    break;
            }
        }
        // A positive topicId overrides every title choice above with topicName. The three loads
        // started after the header do not wait for each other, so their callbacks may finish in
        // any order.
        if (topicId > 0)
            title = topicName;
        //显示顶部分类信息
        getView().showFilterHeader(title, StringUtil.isEmpty(subCategoryName) ? "全部商品" : subCategoryName, destinationName, categoryType, topicId);
        //显示重试
        getView().showRetry();
        //加载商品列表
        setFilterVisible(true);
        //加载天数
        loadDateRanges(categoryId);
        //加载分类
        loadCategories(destinationId, destinationType, categoryId);
    }

    /**
     * Repeats the three loads from restoreState with the current field values; no filter or sort
     * field is reset here, so the stored departure, days, tags and sort are sent again.
     */
    @Override
    public void clearFilter() {
        setFilterVisible(true);
        loadDateRanges(categoryId);
        loadCategories(destinationId, destinationType, categoryId);
    }

    /**
     * The keyword becomes the single category id that setFilterVisible sends. Departure and the
     * day and tag selections are dropped by setting them to null, whereas searchByCategory empties
     * the lists instead. No request is sent here.
     */
    @Override
    public void search(String keyword) {
        subCategoryId = keyword;

        departureId = "";
        departureType = 0;

        departureFilter.rangeType = 0;
        departureFilter.rangeId = "";

        selectedTravelDays = null;
        selectedResourceTagIds = null;
    }

    /**
     * Switches the destination and drops departure, days and tags. The lists are emptied in place,
     * and empty lists are skipped in the request just like null ones. No request is sent here.
     */
    @Override
    public void searchByCategory(String keyword, int type) {
        destinationId = keyword;
        destinationType = type;

        departureId = "";
        departureType = 0;

        if (selectedResourceTagIds != null) {
            selectedResourceTagIds.clear();
        }
        if (selectedTravelDays != null) {
            selectedTravelDays.clear();
        }

        destinationFilter.rangeId = keyword;
        destinationFilter.rangeType = type;

        departureFilter.rangeType = 0;
        departureFilter.rangeId = "";
    }

    /**
     * Stores the lists as given, without copying. An empty departureId means the next list request
     * carries no departure filter.
     */
    @Override
    public void applyFilter(String departureId, int departureType, List<Integer> selectedTravelDays, List<Integer> selectedResourceTagIds) {
        this.departureId = departureId;
        this.departureType = departureType;
        this.selectedTravelDays = selectedTravelDays;
        this.selectedResourceTagIds = selectedResourceTagIds;

        departureFilter.rangeId = departureId;
        departureFilter.rangeType = departureType;
    }

    /**
     * Sort state sent with every list request; selectCategory writes it and getSelectedCategories
     * reads it back as {field, direction}. Both start at 0.
     */
    int sortingField = 0;
    int sortDirection = 0;

    @Override
    public int[] getSelectedCategories() {
        return new int[]{sortingField, sortDirection};
    }

    @Override
    public void selectCategory(int selectedPos, int pricePos) {
        sortingField = selectedPos;
        sortDirection = pricePos;
    }

    /**
     * Returns categoryType, not pageIndex.
     */
    @Override
    public int getCurrentPage() {
        return categoryType;
    }

    /**
     * Linear scan of the tags from the last list response; returns null when no tags are loaded or
     * no tagId matches.
     */
    @Override
    public String getSortName(int id) {
        if (ListUtil.size(resourceTags) > 0)
            for (ProductListResp.ResourceTag tag : resourceTags) {
                if (tag.tagId == id) {
                    return tag.tagName;
                }
            }
        return null;
    }

    /**
     * Sends one list page. true starts over at page 1 and false continues from the stored
     * pageIndex; any request still held in pendingRequest is cancelled through RequestManager
     * first.
     */
    @Override
    public void setFilterVisible(boolean hasFilter) {
        if (pendingRequest != null) {
            RequestManager.getInstance().cancel(pendingRequest);
        }
        // Example: a true call requests page 1, and a success moves pageIndex to 2; a later false
        // call then requests page 2 and a success moves it to 3. Failures do not advance the page.
        if (hasFilter)
            pageIndex = 1;
        List<String> cateIDs = new ArrayList<>();
        cateIDs.clear();
        // The category id list is either empty or holds only subCategoryId.
        if (!StringUtil.isEmpty(subCategoryId)) {
            cateIDs.add(subCategoryId);
        }
        ProductListReq req = new ProductListReq();
        req.pageIndex = pageIndex;
        req.pageSize = 10;
        req.categoryIDs = cateIDs;
        //出发地
        if (departureFilter != null && !StringUtil.isEmpty(departureFilter.rangeId)) {
            List<ProductListResp.DepartureCity> departures = new ArrayList<ProductListResp.DepartureCity>();
            departures.add(departureFilter);
            req.departures = departures;
        }
        //目的地
        if (destinationFilter != null && !StringUtil.isEmpty(destinationFilter.rangeId)) {
            List<ProductListResp.DepartureCity> destinations = new ArrayList<ProductListResp.DepartureCity>();
            destinations.add(destinationFilter);
            req.destinations = destinations;
        }
        //天数
        if (ListUtil.size(selectedTravelDays) > 0) {
            req.travelDays = selectedTravelDays;
        }

        if (ListUtil.size(selectedResourceTagIds) > 0) {
            req.resourceTagIds = selectedResourceTagIds;
        }

        req.sortingField = sortingField;
        req.sortDirection = sortDirection;

        req.topicTagId = topicId;

        // The response is remembered so the next call can cancel it while it is outstanding.
        pendingRequest = RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ProductListResp>() {
            @Override
            public void success(ProductListResp resp, String json) {
                handleProductList(resp, json);
            }

            // pageIndex advances on every attached success, even when the body is null. The cached
            // departure cities, days and tags are replaced by each page's values and later feed
            // buildFilterItems.
            public void handleProductList(ProductListResp resp, String json) {
                if (isViewAttached()) {
                    pageIndex++;
                    listLoaded = true;
                    if (resp != null) {
                        departureCities = resp.departureCityList;
                        availableTravelDays = resp.travelDays;
                        resourceTags = resp.resourceTags;
                        if (departureCities == null)
                            departureCities = new ArrayList<>();
                        getView().showProducts(resp.productList, resp.total);
                    }
                    onLoadFinished();
                }

            }

            // Loading is hidden first. With hasFilter, any error code other than -101 shows the
            // no-result view and -101 shows nothing more; without hasFilter only the refresh
            // indicator is ended.
            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    listLoaded = true;
                    onLoadFinished();
                    if (hasFilter && error.code != -101) {
                        getView().showNoResult();
                    } else if (!hasFilter)
                        getView().onRefreshComplete();
                }
            }
        });
    }

    /**
     * Mutable filter objects reused for every request; their field initializers run before any
     * method, so restoreState can write to them right away.
     */
    private ProductListResp.DepartureCity departureFilter = new ProductListResp.DepartureCity();
    private ProductListResp.DepartureCity destinationFilter = new ProductListResp.DepartureCity();

    /**
     * Called only after a non-null date-range response. It fetches range type 1 for the category
     * and splits the result into a hot region and the remaining destinations.
     */
    public void loadRegions(String categoryId) {
        GetCityRangeReqV2 req = new GetCityRangeReqV2();
        req.rangeType = 1;
        req.categoryID = categoryId;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetCityRangeRespV2>() {
            @Override
            public void success(GetCityRangeRespV2 resp, String json) {
                handleRegions(resp, json);
            }

            public void handleRegions(GetCityRangeRespV2 resp, String json) {
                if (isViewAttached()) {
                    regionsLoaded = true;
                    if (resp != null) {
                        destinations = resp.destinations;
                        //生成热门目的地区域
                        GetCityRangeRespV2.Region hot = new GetCityRangeRespV2.Region();
                        hot.addressName = "热门目的地";
                        List<GetCityRangeRespV2.Region.Address> addresses = new ArrayList<GetCityRangeRespV2.Region.Address>();
                        // Only the first destination's sub-addresses feed the hot region; each
                        // copies the id, name, type and the first image URL if one exists.
                        // Example: destinations [H{a,b}, X, Y] give regions [hot{a,b}] and
                        // destinations [X, Y].
                        List<AddressEntity> subAddr = ListUtil.size(resp.destinations) > 0 ? resp.destinations.get(0).subAddress : null;
                        GetCityRangeRespV2.Region.Address item;
                        if (subAddr != null) for (AddressEntity entity : subAddr) {
                            item = new GetCityRangeRespV2.Region.Address();
                            item.addressId = entity.addressId;
                            item.addressName = entity.addressName;
                            item.addressType = entity.addressType;
                            if (ListUtil.size(entity.images) > 0) {
                                item.imageUrl = entity.images.get(0).url;
                            }
                            addresses.add(item);
                        }
                        hot.hotDestinations = addresses;
                        List<GetCityRangeRespV2.Region> tmpRegions = new ArrayList<GetCityRangeRespV2.Region>();
                        tmpRegions.add(hot);
                        regions = tmpRegions;
                        if (ListUtil.size(destinations) > 0) {
                            // remove(0) acts on the list taken from the response, because
                            // destinations refers to it directly.
                            destinations.remove(0);
                        }
                    }
                    // If the list has not arrived yet, loading stays visible until the list
                    // callback hides it.
                    if (listLoaded) onLoadFinished();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    regionsLoaded = true;
                    if (listLoaded) onLoadFinished();
                }
            }
        });
    }


    /**
     * On a non-null response the categories are replaced, and a null list becomes empty; a null
     * response keeps the previous categories.
     */
    public void loadCategories(String destinationID, int type, String ccid) {
        ProductCategoryReq req = new ProductCategoryReq();
        req.destinationID = destinationID;
        req.destinationType = type;
        req.categoryID = ccid;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<ProductCategoryResp>() {
            @Override
            public void success(ProductCategoryResp resp, String json) {
                handleCategories(resp, json);
            }

            public void handleCategories(ProductCategoryResp resp, String json) {
                if (isViewAttached()) {
                    categoriesLoaded = true;
                    if (resp != null) {
                        categories = resp.categories;
                        ensureCategoryList();
                    }
                    if (listLoaded)
                        onLoadFinished();
                }
            }

            @Override
            public void failure(TError error) {
                if (isViewAttached()) {
                    categoriesLoaded = true;
                    if (listLoaded)
                        onLoadFinished();
                }
            }
        });
    }

    /**
     * For type 0 the full category list is shown. For other types only the first category with
     * sub-categories contributes them: [A{}, B{b1,b2}, C{c1}] shows [b1, b2]. Before categories
     * load, retry is shown.
     */
    @Override
    public void loadNextPage() {
        if (isViewAttached()) {
            if (categoriesLoaded) {
                if (categoryType == 0)
                    getView().showCategories(categoryType, categories, subCategoryId);
                else {
                    List<ProductCategoryEntity> temps = new ArrayList<>();
                    if (ListUtil.size(categories) > 0)
                        for (ProductCategoryEntity category : categories) {
                            if (category != null && ListUtil.size(category.subCategoryList) > 0) {
                                temps.addAll(category.subCategoryList);
                                break;
                            }
                        }
                    getView().showCategories(categoryType, temps, subCategoryId);
                }
            } else {
                getView().showRetry();
            }
        }
    }

    /**
     * Lets the view receive an empty list instead of null after a response without categories.
     */
    private void ensureCategoryList() {
        if (categories == null) {
            categories = new ArrayList<>();
        }
    }


    /**
     * Before regions load, retry is shown; this also covers the case where the date-range request
     * never succeeded and so regions were never requested.
     */
    @Override
    public void refresh() {
        if (isViewAttached()) {
            if (regionsLoaded) {
                getView().showRegionAddress(regions, destinations);
            } else {
                getView().showRetry();
            }
        }
    }

    /**
     * Opens the filter dialog with freshly built groups and the current departure, day and tag
     * selections so the dialog can mark them.
     */
    @Override
    public void loadCategories() {
        if (isViewAttached()) {
            buildFilterItems();
            getView().showFilterDialog(filterCategories, categoryType, departureId, departureType, selectedTravelDays, selectedResourceTagIds);
        }
    }

    /**
     * Three parallel lists of four entries each; the same index across them describes one sort
     * option.
     */
    @Override
    public void loadFirstPage() {
        if (isViewAttached()) {
            List<String> textList = new ArrayList<>();
            textList.add("智能排序");
            textList.add("销量从高到低");
            textList.add("价格从低到高");
            textList.add("价格从高到低");

            List<Integer> iconOff = new ArrayList<>();
            iconOff.add(R.drawable.icon_rank_intelligence_off);
            iconOff.add(R.drawable.icon_rank_pricehigh_off);
            iconOff.add(R.drawable.icon_rank_pricelow_off);
            iconOff.add(R.drawable.icon_rank_pricehigh_off);


            List<Integer> iconOn = new ArrayList<>();
            iconOn.add(R.drawable.icon_rank_intelligence_on);
            iconOn.add(R.drawable.icon_rank_pricehigh_on);
            iconOn.add(R.drawable.icon_rank_pricelow_on);
            iconOn.add(R.drawable.icon_rank_pricehigh_on);
            getView().showSortOptions(textList, iconOff, iconOn);
        }
    }

    /**
     * Also passes subCategoryId, which after search holds the last keyword.
     */
    @Override
    public void loadRecommend() {
        getView().showSearchHint("搜索目的地/关键字", subCategoryId, categoryType, subCategoryName);
    }

    /**
     * categoryId is not sent with this request; it is only forwarded to loadRegions after a
     * non-null response. On failure or a null body, regions are never requested and regionsLoaded
     * stays false.
     */
    public void loadDateRanges(String categoryId) {
        GetDateRangesReq req = new GetDateRangesReq();
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<GetDateRangesResp>() {
            @Override
            public void success(GetDateRangesResp resp, String json) {
                handleDateRanges(resp, json);
            }

            public void handleDateRanges(GetDateRangesResp resp, String json) {
                if (resp != null) {
                    dateRanges = resp.dateRanges;
                    if (dateRanges == null)
                        dateRanges = new ArrayList<>();
                    loadRegions(categoryId);
                }
            }

            @Override
            public void failure(TError error) {
                if (!isViewAttached()) {
                }
            }
        });
    }

    /**
     * Group ids are "2" for travel days, "1" for departure and "3" for hotel tags, added in that
     * order. The day and tag groups, labelled multi-select with selectType 1, appear only for
     * categoryType 0 or 1. Example: days [3, 5] give children "3"/3天 and "5"/5天.
     */
    private void buildFilterItems() {
        filterCategories = new ArrayList<>();
        if (categoryType == 0 || categoryType == 1) {
            if (ListUtil.size(availableTravelDays) > 0) {//出行天数
                List<ProductCategoryEntity> cate = new ArrayList<>();
                for (int day : availableTravelDays) {
                    ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
                    productCategoryEntity.categoryID = "" + day;
                    productCategoryEntity.categoryName = "" + day + "天";
                    cate.add(productCategoryEntity);
                }
                ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
                productCategoryEntity.categoryName = "出行天数（多选）";
                productCategoryEntity.subCategoryList = cate;
                productCategoryEntity.categoryID = "2";
                productCategoryEntity.selectType = 1;
                filterCategories.add(productCategoryEntity);
            }
        }
        // The departure group appears for any categoryType; it uses selectType 0 with isToggle
        // set, and each child carries the city's range type as categoryType.
        if (ListUtil.size(departureCities) > 0) {//出发地
            List<ProductCategoryEntity> cate = new ArrayList<>();
            for (ProductListResp.DepartureCity city : departureCities) {
                ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
                productCategoryEntity.categoryID = city.rangeId;
                productCategoryEntity.categoryName = city.rangeName;
                productCategoryEntity.categoryType = city.rangeType;
                cate.add(productCategoryEntity);
            }
            ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
            productCategoryEntity.categoryName = "出发地";
            productCategoryEntity.subCategoryList = cate;
            productCategoryEntity.categoryID = "1";
            productCategoryEntity.selectType = 0;
            productCategoryEntity.isToggle = true;
            filterCategories.add(productCategoryEntity);
        }
        if (categoryType == 0 || categoryType == 1) {
            if (ListUtil.size(resourceTags) > 0) {
                List<ProductCategoryEntity> cate = new ArrayList<>();
                for (ProductListResp.ResourceTag tag : resourceTags) {
                    ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
                    productCategoryEntity.categoryID = "" + tag.tagId;
                    productCategoryEntity.categoryName = tag.tagName;
                    cate.add(productCategoryEntity);
                }
                ProductCategoryEntity productCategoryEntity = new ProductCategoryEntity();
                productCategoryEntity.categoryName = "酒店特色（多选）";
                productCategoryEntity.subCategoryList = cate;
                productCategoryEntity.categoryID = "3";
                productCategoryEntity.selectType = 1;
                filterCategories.add(productCategoryEntity);
            }
        }
    }

    /**
     * Shared end point of all loads; it is safe to call more than once, since it only hides
     * loading.
     */
    private void onLoadFinished() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
    }
}
