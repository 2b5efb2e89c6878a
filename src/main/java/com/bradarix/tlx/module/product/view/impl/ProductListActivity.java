/*
 * Shows a scrolling product list under a bar of four tabs (type, destination, filter, sort),
 * driven by a presenter that the activity creates and that calls back through the IView methods.
 * onCreate looks up the views, wires the tab clicks and then passes the launch extras to
 * presenter.restoreState. The refreshing flag decides whether showProducts replaces or appends to
 * the products list that the adapter renders. The show* callbacks open popups anchored below the
 * divider view, fade in the mark view over the list, and restyle the tabs through
 * updateFilterTabs, which reads the sort state from presenter.getSelectedCategories.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.product.ProductListInterface;
import com.bradarix.tlx.module.product.presenter.impl.ProductListPresenter;
import com.bradarix.tlx.module.product.view.impl.adapter.ProductListAdapter;
import com.bradarix.tlx.module.product.view.impl.helper.FilterPopHelper;
import com.bradarix.tlx.module.product.view.impl.helper.IPopListener;
import com.bradarix.tlx.module.product.view.impl.helper.ProductTypePopHelper;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.cascadingmenu.CascadingPopupWindow;
import com.bradarix.tlx.widget.cascadingmenu.IOnMenuSelectListener;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:产品列表页
 */
public class ProductListActivity extends BradarixRouterActivity implements ProductListInterface.IView {

    /**
     * XRecyclerView that provides pull-to-refresh and load-more; showProducts and showEmptyView
     * swap its visibility with emptyView.
     */
    private XRecyclerView recyclerView;
    /**
     * Renders the products list; setSourceType is applied from showFilterHeader.
     */
    private ProductListAdapter adapter;
    private ProductListInterface.IPresenter presenter;
    /**
     * The one list instance handed to the adapter in initViews; showProducts clears and fills it
     * in place, so reassigning the field would leave the adapter showing a stale list.
     */
    private List<ProductListResp.Product> products = new ArrayList<>();
    /**
     * When true, the next showProducts call clears products before adding the new page; onRefresh
     * and the empty-view click set it, onLoadMore clears it.
     */
    private boolean refreshing = false;//是否是第一页
    /**
     * Shown by showEmptyView when the accumulated list is empty, hidden again in showProducts and
     * on pull-to-refresh.
     */
    private View emptyView;
    private LinearLayout sortLayout, filterLayout, typeLayout, destinationLayout, navigationLayout;
    private TextView typeText, sortText, filterText, destinationText;
    /**
     * Built on the first showRegionAddress call and reused afterwards, so it keeps the regions and
     * addresses it was first given.
     */
    private CascadingPopupWindow destinationPopup;
    /**
     * Used for category types other than 1, 2 and 3; built once, so later category lists and
     * selected ids are not applied to it.
     */
    private ProductTypePopHelper typePopHelper;
    /**
     * Both popups are built lazily on first use and reused, with their adapters holding the lists
     * from that first call.
     */
    private PopupWindow sortPopup, typePopup;
    /**
     * Unlike the other popups, this helper is rebuilt on every showFilterDialog call.
     */
    private FilterPopHelper filterPopHelper;


    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to initPresenter so the instance given to the base class is the same one
        // stored in presenter.
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_list;
    }

    /**
     * The assignment inside the return keeps the presenter field and the returned value as one
     * object, so every callback in this class talks to that same presenter.
     */
    protected ProductListInterface.IPresenter initPresenter() {
        return presenter = new ProductListPresenter();
    }

    @NonNull
    @Override
    protected String initView() {
        // Fixed label string returned for this page.
        return "商品列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before listeners are attached, because initListeners sets click
        // handlers on the layouts found here; restoreState comes last so presenter callbacks find
        // the views ready.
        initViews();
        initListeners();
        presenter.restoreState(getIntent().getExtras());
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        adapter = new ProductListAdapter(this);
        // Passes the shared products list itself, which is why showProducts can mutate it and then
        // just call notifyDataSetChanged.
        adapter.setProducts(products);
        recyclerView.setAdapter(adapter);
        typeLayout = (LinearLayout) findViewById(R.id.ll_type);
        destinationLayout = (LinearLayout) findViewById(R.id.ll_destination);
        navigationLayout = (LinearLayout) findViewById(R.id.ll_navigation);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        typeText = (TextView) findViewById(R.id.tv_type);
        filterText = (TextView) findViewById(R.id.tv_filter);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        sortText = (TextView) findViewById(R.id.tv_sort);
        emptyView = findViewById(R.id.ll_empty_view);
//        设置刷新的事件
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull-to-refresh: marks the next result as a first page so showProducts replaces the
            // list instead of appending to it.
            @Override
            public void onRefresh() {
                refreshing = true;
                // Only when the empty view is currently showing is it hidden and getErrorView
                // called; otherwise the list is left as it is.
                if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.INVISIBLE);
                    getErrorView();
                }
                // Passes the flag to the presenter: true here, false from onLoadMore.
                presenter.setFilterVisible(refreshing);
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the current items, so the next showProducts call appends to
                // them.
                refreshing = false;
                presenter.setFilterVisible(refreshing);
            }
        });
    }

    /**
     * 设置点击事件
     */
    private void initListeners() {
        // One listener instance serves all four tabs and dispatches on the clicked view's id.
        OnClick click = new OnClick();
        typeLayout.setOnClickListener(click);
        destinationLayout.setOnClickListener(click);
        filterLayout.setOnClickListener(click);
        sortLayout.setOnClickListener(click);
    }

    @Override
    public void showNoResult() {
        // With nothing loaded yet, an empty view is created whose click calls getErrorView, marks
        // the next result as a first page and asks the presenter to clear its filter; with items
        // already shown, only the refresh and load-more indicators are stopped and the current
        // list stays.
        if (ListUtil.isEmpty(products)) {
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getErrorView();
                    refreshing = true;
                    presenter.clearFilter();
                }
            });
        } else {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void showRetry() {
        // Delegates to the base class's getErrorView.
        getErrorView();
    }

    @Override
    public void hideLoading() {
        // Delegates to the base class's clearViews, the same call showProducts makes first.
        clearViews();
    }

    @Override
    public void onRefreshComplete() {
        // Forwards to XRecyclerView.onLoadMoreError; this is the only list call made here.
        recyclerView.onLoadMoreError();
    }

    //    打开行程推荐页
    @Override
    public void showSearchHint(String departId, String cityId, int packageType, String keywords) {
        // Opens RecommendActivity with the four values passed through unchanged.
        startActivity(RecommendActivity.createIntent(this, departId, cityId, packageType, keywords));
    }

    @Override
    protected boolean isToolBarEnabled() {
        return super.isToolBarEnabled();
    }

    @Override
    public void showFilterHeader(String destTitle, String type, String destination, int packageType, int packageGoType) {
        // Package type 3 replaces the toolbar with a search layout whose back icon calls
        // onBackPressed and whose search box tracks an event and then calls
        // presenter.loadRecommend; every other type gets a message view titled with destTitle.
        if (packageType == 3) {
            View toolBar = LayoutInflater.from(this).inflate(R.layout.layout_bradarix_toolbar_productlist_search, null);
            toolBar.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            TextView searchView = (TextView) toolBar.findViewById(R.id.tv_search);
            searchView.setText("输入景点/关键词");
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListProductClicked_local_search");
                    presenter.loadRecommend();
                }
            });
            setToolBarView(toolBar);
        } else {
            createMessageView(destTitle);
        }
        // The adapter learns the package type here, so this callback should run before products
        // are shown if rows depend on it.
        adapter.setSourceType(packageType);
        typeText.setText(type);
        // An empty destination leaves whatever text the tab already shows.
        if (!StringUtil.isEmpty(destination)) {
            destinationText.setText(destination);
        }
        // Width 0 with weight 1 makes the tabs that stay visible split the row equally; the same
        // params object is given to two tabs in each case.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        // Type 0 hides the destination tab, and when packageGoType is positive also hides the
        // whole tab bar and its divider; types 2 and 3 hide the filter tab; any other type keeps
        // all four tabs with their layout unchanged.
        switch (packageType) {
            case 0:
                destinationLayout.setVisibility(View.GONE);
                filterLayout.setLayoutParams(layoutParams);
                sortLayout.setLayoutParams(layoutParams);
                if (packageGoType > 0) {
                    navigationLayout.setVisibility(View.GONE);
                    findViewById(R.id.view_line_product_list).setVisibility(View.GONE);
                }
                break;
            case 2:
            case 3:
                filterLayout.setVisibility(View.GONE);
                destinationLayout.setLayoutParams(layoutParams);
                sortLayout.setLayoutParams(layoutParams);
                break;
        }
    }

    @Override
    public void showProducts(List<ProductListResp.Product> products, int total) {
        // Clears the base class's loading or error views before the list is shown.
        clearViews();
        // Replace versus append: with refreshing false, 10 items held and 10 arriving, the list
        // grows to 20; with refreshing true, it becomes just those 10.
        if (refreshing) {
            this.products.clear();
        }
        this.products.addAll(products);
        // Checks the accumulated list, not the incoming page, so an empty page during load-more
        // keeps the existing items visible.
        if (ListUtil.isEmpty(this.products)) {
            showEmptyView();
//            recycleView设置为无结果
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
            // Uses >= so that a total at or below what is held stops further loading; for example
            // 20 held with total 20 calls noMoreLoading and shows the bottom sign.
            if (ListUtil.size(this.products) >= total) {
                recyclerView.noMoreLoading();
                recyclerView.showBottomSign(30, 30);
            }
        }
    }

    /**
     * Swaps the empty view in and the list out; called from showProducts when the accumulated list
     * is empty.
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showCategories(int currentType, List<ProductCategoryEntity> categories, String selectedId) {
//        切换筛选item的效果
        updateFilterTabs(typeText);
        // Held in a final local so the dismiss and selection listeners created below can hide it
        // again.
        final View markView = findViewById(R.id.view_mark_product_list);
        // Types 1, 2 and 3 use a plain list popup backed by TypeAdapter; any other type, for
        // example 0, goes through ProductTypePopHelper.
        if (currentType == 1 || currentType == 2 || currentType == 3) {
            if (currentType == 1) {
                StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterCategoriesClicked_package");
            }
            if (currentType == 2) {
                StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterCategoriesClicked_must");
            }
            if (currentType == 3) {
                StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterCategoriesClicked_local");
            }
            // Built only on the first call, so categories and selectedId from later calls are not
            // applied to the popup's adapter.
            if (typePopup == null) {
                View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
                typePopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_sort);
                recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(new TypeAdapter(categories, selectedId));
                // Must follow setAdapter, because the height is computed from the adapter's item
                // count.
                adjustPopupSize(recyclerView);
                typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setRightDrawable(typeText, R.drawable.icon_dropdown_blue);
                        markView.setVisibility(View.GONE);
                    }
                });
            }
            // Outside-touch dismissal and the white background are applied before every show,
            // including reuses of the cached popup.
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            markView.setVisibility(View.VISIBLE);
            markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            typePopup.showAsDropDown(findViewById(R.id.view_line_product_list));
        } else {
            if (currentType == 0) {
                StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterCategoriesClicked_dest");
            }
            // The helper is created once; its listener captures currentType and markView from the
            // call that created it.
            if (typePopHelper == null) {
                typePopHelper = new ProductTypePopHelper(this, categories);
//                默认选中的（标签一致）
                typePopHelper.setSelectedCategory(selectedId);
                typePopHelper.setPopListener(new IPopListener() {
                    // A selection updates the tab label, hands the category id to presenter.search
                    // and then triggers the list's refresh, before tracking the event.
                    @Override
                    public void onSelected(String pathName, String categoryId, String categoryName, int cityId, List<Integer> categorys, List<Integer> days) {
                        typeText.setText(categoryName);
                        presenter.search(categoryId);
                        recyclerView.refresh();
                        if (currentType == 1) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterCategory_package", "type_" + categoryName);
                        }
                        if (currentType == 0) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterCategory_dest", "type_" + categoryName);
                        }
                    }

                    // Restores the tab's down arrow and hides the mark view when the helper
                    // closes, mirroring the typePopup dismiss listener.
                    @Override
                    public void onDismiss() {
                        setRightDrawable(typeText, R.drawable.icon_dropdown_blue);
                        markView.setVisibility(View.GONE);
                    }
                });
            }
            markView.setVisibility(View.VISIBLE);
            markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            typePopHelper.show(findViewById(R.id.view_line_product_list));
        }
    }

    @Override
    public void showRegionAddress(List<GetCityRangeRespV2.Region> regions, List<AddressEntity> addresses) {
//目的地-目的地父列表
        if (presenter.getCurrentPage() == 1) {
            // One tracking event per page value 1, 2 or 3; page 0 sends none here.
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterDestinationsClicked_package");
        }
        if (presenter.getCurrentPage() == 2) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterDestinationsClicked_must");
        }
        if (presenter.getCurrentPage() == 3) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterDestinationsClicked_local");
        }

        updateFilterTabs(destinationText);
        if (destinationPopup == null) {
            // The history key is chosen by page: 1 uses zyxHistory, 2 uses necessaryHistory, and
            // every other value, including 0, uses localHistory; it is fixed when the popup is
            // first built.
            destinationPopup = new CascadingPopupWindow(this, regions, addresses, presenter.getCurrentPage() == 1 ? "zyxHistory" : (presenter.getCurrentPage() == 2 ? "necessaryHistory" : "localHistory"));
            destinationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRightDrawable(destinationText, R.drawable.icon_dropdown_blue);
                }
            });
        }
        // The selection listener is set again on every call, replacing the one from the previous
        // call.
        destinationPopup.setOnMenuSelectedListener(new IOnMenuSelectListener() {
            @Override
            public void onMenuSelected(AddressEntity address, TopicTagEntity topicTagEntity) {
                // Shows the chosen address name on the tab, searches by its id and type, then
                // refreshes the list.
                destinationText.setText(address.addressName);
                presenter.searchByCategory(address.addressId, address.addressType);
                recyclerView.refresh();
                if (presenter.getCurrentPage() == 1) {
                    StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDestination_package", "city_" + address.addressName);
                }
                if (presenter.getCurrentPage() == 2) {
                    StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDestination_must", "city_" + address.addressName);
                }
                if (presenter.getCurrentPage() == 3) {
                    StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDestination_local", "city_" + address.addressName);
                }
            }
        });
        // History is reloaded before each show, so the popup reflects entries stored since it was
        // last opened.
        destinationPopup.refreshHistory();
        destinationPopup.showAsDropDown(findViewById(R.id.view_line_product_list));
    }

    @Override
    public void showFilterDialog(List<ProductCategoryEntity> categories, int currentType, String selectedId, int selectedIndex, List<Integer> categoryIndex, List<Integer> days) {
        //筛选
        if (presenter.getCurrentPage() == 1) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterClicked_package");
        }
        updateFilterTabs(filterText);
        final View markView = findViewById(R.id.view_mark_product_list);
        // A new helper is built on each call, so it always reflects the current categories and the
        // selection values passed in.
        filterPopHelper = new FilterPopHelper(this, categories);
        filterPopHelper.setSourceType(presenter.getCurrentPage());
        filterPopHelper.setSelection(selectedId, selectedIndex, categoryIndex, days);
        filterPopHelper.setOnConfirmListener(new FilterPopHelper.OnConfirmListener() {
            // On confirm the presenter receives the filter first and the list is refreshed, then
            // the chosen values are tracked for currentType 0 or 1.
            @Override
            public void onConfirm(String groupTypeId, String departId, int selectedIndex, List<Integer> categoryIndex, List<Integer> days) {
                presenter.applyFilter(groupTypeId, selectedIndex, categoryIndex, days);
                recyclerView.refresh();
//                出行天数
                if (ListUtil.size(categoryIndex) > 0) {
                    String type = "";
                    // Joins the indices with a full-width comma, so [2, 5] produces the label
                    // date_2，5.
                    for (int i = 0; i < ListUtil.size(categoryIndex); i++) {
                        type += String.valueOf(categoryIndex.get(i));
                        if (i != ListUtil.size(categoryIndex) - 1) {
                            type += "，";
                        }
                    }
                    if (currentType == 0) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDays_dest", "date_" + type);
                    } else if (currentType == 1) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDays_package", "date_" + type);
                    }
                }
//                酒店标准type
                if (ListUtil.size(days) > 0) {
                    String type = "";
                    // Maps each value through presenter.getSortName before joining with the same
                    // full-width comma.
                    for (int i = 0; i < ListUtil.size(days); i++) {
                        type += presenter.getSortName(days.get(i));
                        if (i != ListUtil.size(days) - 1) {
                            type += "，";
                        }
                    }
                    if (currentType == 0) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterHotelItem_dest", "hotelType_" + type);
                    } else if (currentType == 1) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterHotelItem_package", "hotelType_" + type);
                    }
                }
                // Departure and confirm events are tracked for type 1 and type 0 only; other types
                // send none.
                if (currentType == 1) {
                    StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDeparture_package", "city_" + departId);
                    StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterComfirm_package");
                }
                if (currentType == 0) {
                    StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterDeparture_package_dest", "city_" + departId);
                    StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterComfirm_dest");
                }
            }
        });
        // On dismiss the filter tab gets its down arrow back and the mark view is hidden.
        filterPopHelper.setOnPopDismissListener(new FilterPopHelper.OnPopDismissListener() {
            @Override
            public void onDismissed() {
                setRightDrawable(filterText, R.drawable.icon_dropdown_blue);
                markView.setVisibility(View.GONE);
            }
        });
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        filterPopHelper.show(findViewById(R.id.view_line_product_list));
    }

    @Override
    public void showSortOptions(List<String> contentNames, List<Integer> categoryIds, List<Integer> orderIds) {

        // One tracking event per page value 0 to 3.
        if (presenter.getCurrentPage() == 1) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterOrdersClicked_package");
        }
        if (presenter.getCurrentPage() == 2) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterOrdersClicked_must");
        }
        if (presenter.getCurrentPage() == 3) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterOrdersClicked_local");
        }
        if (presenter.getCurrentPage() == 0) {
            StatUtil.trackEvent(ProductListActivity.this, "ProductList", "ProductListFilterOrdersClicked_dest");
        }
        //排序
        updateFilterTabs(sortText);
        final View markView = findViewById(R.id.view_mark_product_list);
        // Built once; its SortAdapter keeps the names and value lists from this first call.
        if (sortPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
            sortPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_sort);
            recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new SortAdapter(contentNames, categoryIds, orderIds));
            adjustPopupSize(recyclerView);
            // Only hides the mark view; the sort tab's look is set through its left icon by
            // updateFilterTabs.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);
                }
            });
        }
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        sortPopup.showAsDropDown(findViewById(R.id.view_line_product_list));
    }

    /**
     * Sizes the popup list to fit every row: height is 49 dp times the adapter's item count, so if
     * dpToPx(49) gives 147 px, four items give 588 px; width is the full screen. The adapter must
     * already be set.
     */
    private void adjustPopupSize(RecyclerView recyclerView) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = DimenUtil.dpToPx(49.0F) * recyclerView.getAdapter().getItemCount();
        layoutParams.width = DimenUtil.getScreenWidth();
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public Bundle parseRouterBundle(Bundle argument) {
        // Returns the router arguments unchanged.
        return argument;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each tab only calls the presenter: destination calls refresh, filter calls loadCategories,
     * sort calls loadFirstPage, and type calls loadNextPage; any other id does nothing.
     */
    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_destination:
                    presenter.refresh();
                    break;
                case R.id.ll_filter:
                    presenter.loadCategories();
                    break;
                case R.id.ll_sort:
                    presenter.loadFirstPage();
                    break;
                case R.id.ll_type:
                    presenter.loadNextPage();
                    break;
            }
        }
    }

    /**
     * setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum size
     * first; the call replaces all four drawables, clearing any right icon, and a resId of 0 or
     * less clears them all.
     */
    private void setLeftDrawable(TextView tv, int resId) {
        if (resId > 0) {
            Drawable ld = getResources().getDrawable(resId);
            ld.setBounds(0, 0, ld.getMinimumWidth(), ld.getMinimumHeight());
            tv.setCompoundDrawables(ld, null, null, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Same as setLeftDrawable but on the right side, so any left icon on the view is cleared.
     */
    private void setRightDrawable(TextView tv, int resId) {
        if (resId > 0) {
            Drawable rd = getResources().getDrawable(resId);
            rd.setBounds(0, 0, rd.getMinimumWidth(), rd.getMinimumHeight());
            tv.setCompoundDrawables(null, null, rd, null);
        } else {
            tv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Resets all four tabs to the inactive color and the three dropdown tabs to the off arrow,
     * rebuilds the sort tab's label and icon from presenter.getSelectedCategories, then highlights
     * textView. For example, with {1, 1} and the sort tab active, the label becomes 价格 and the
     * icon goes from pricehigh_off to pricehigh_on.
     */
    private void updateFilterTabs(TextView textView) {
        //更新筛选条样式
        typeText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        destinationText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        filterText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        sortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        setRightDrawable(typeText, R.drawable.icon_arrow_off);
        setRightDrawable(filterText, R.drawable.icon_arrow_off);
        setRightDrawable(destinationText, R.drawable.icon_arrow_off);
        // The array must have at least two entries whenever its first value is 1 or 2, since the
        // second value then picks the low or high icon.
        if (presenter.getSelectedCategories()[0] == 0) {
            setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_off);
        }
        // A first value of 1 or 2 sets a specific label; 0 and any other value fall through to the
        // generic label, with 0 also getting the intelligence icon above.
        if (presenter.getSelectedCategories()[0] == 1) {
            sortText.setText("价格");
            if (presenter.getSelectedCategories()[1] == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else if (presenter.getSelectedCategories()[0] == 2) {
            sortText.setText("销量");
            if (presenter.getSelectedCategories()[1] == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else {
            sortText.setText("排序");
        }

        // The highlight color is applied after the reset, so only the passed tab ends up active.
        textView.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        // The sort tab shows its state through the on variant of its left icon, while the other
        // tabs get an up arrow on the right.
        if (textView == sortText) {
            if (presenter.getSelectedCategories()[0] == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_on);
            }
            if (presenter.getSelectedCategories()[0] == 1) {
                if (presenter.getSelectedCategories()[1] == 0) {
                    setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_on);
                } else {
                    setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
                }
            }
            if (presenter.getSelectedCategories()[0] == 2) {
                if (presenter.getSelectedCategories()[1] == 0) {
                    setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_on);
                } else {
                    setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
                }
            }

        } else {
            setRightDrawable(textView, R.drawable.icon_dropup_blue);
        }
    }


    /**
     * Rows for the category list in typePopup, with a check mark on the selected row.
     */
    class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {
        private List<ProductCategoryEntity> categories;
        private int selectedIndex;

        /**
         * selectedIndex stays 0 when no categoryID equals typeId or the list is empty, so the
         * first row shows as selected; each categoryID must be non-null because equals is called
         * on it.
         */
        public TypeAdapter(List<ProductCategoryEntity> categories, String typeId) {
            this.categories = categories;
            if (ListUtil.size(this.categories) > 0) {
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).categoryID.equals(typeId)) {
//                        选中的id位置
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        /**
         * The click handler tracks for pages 2 and 3, searches with the row's category id,
         * dismisses the popup, moves the check mark, updates the tab label and refreshes the list.
         */
        @Override
        public void onBindViewHolder(TypeViewHolder holder, final int position) {
            holder.bind(categories.get(position).categoryName, position == selectedIndex);
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (presenter.getCurrentPage() == 2) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterCategory_must", "type_" + categories.get(position).categoryName);
                    }
                    if (presenter.getCurrentPage() == 3) {
                        StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterCategory_local", "type_" + categories.get(position).categoryName);
                    }
                    presenter.search(categories.get(position).categoryID);
                    // recyclerView here is the activity's product list field, not the popup's
                    // local list, which is out of scope in this class.
                    recyclerView.setRefresh();
                    if (typePopup != null) {
                        typePopup.dismiss();
                    }
                    // Storing the new index before notifyDataSetChanged lets the rebind move the
                    // check mark to the tapped row.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    typeText.setText(categories.get(position).categoryName);
                    recyclerView.refresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Item count follows ListUtil.size, so a null category list shows no rows.
            return ListUtil.size(categories);
        }

        public class TypeViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public TypeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item);
            }

            /**
             * The icon is set to null for unselected rows so a recycled holder does not keep a
             * previous check mark.
             */
            public void bind(String name, boolean isSelected) {
                titleView.setText(name);
                Drawable icon = null;
                if (isSelected) {
                    titleView.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                    icon = getResources().getDrawable(R.drawable.icon_selected);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                }
                titleView.setCompoundDrawables(null, null, icon, null);
            }
        }

    }

    /**
     * Rows for sortPopup; the two value lists are passed to the holder as left-icon resource ids,
     * the secondary one for the selected row and the primary one for the rest.
     */
    class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
        private List<String> options;
        private List<Integer> primaryValues;
        private List<Integer> secondaryValues;
        /**
         * Starts at 0, so the first option is highlighted until a row is tapped.
         */
        private int selectedPosition;

        public SortAdapter(List<String> options, List<Integer> primaryValues, List<Integer> secondaryValues) {
            this.options = options;
            this.primaryValues = primaryValues;
            this.secondaryValues = secondaryValues;
        }

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(final SortViewHolder holder, int position) {
            // Positions past the end of a list fall back to empty text or 0, which means no icon.
            if (position == selectedPosition) {
                holder.bind(position < ListUtil.size(options) ? options.get(position) : "", position < ListUtil.size(secondaryValues) ? secondaryValues.get(position) : 0, R.drawable.icon_selected, true);
            } else {
                holder.bind(position < ListUtil.size(options) ? options.get(position) : "", position < ListUtil.size(primaryValues) ? primaryValues.get(position) : 0, 0, false);
            }
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyclerView.setRefresh();
                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    // Reads the holder's current adapter position rather than the bound position,
                    // so the selection reflects where the row is now.
                    selectedPosition = holder.getAdapterPosition();
//                    更新当前ui
                    notifyDataSetChanged();
//                    更新排序option
                    if (selectedPosition == 0) {
                        // Positions map to selectCategory pairs: 0 gives (0, 0), 1 gives (2, 1), 2
                        // gives (1, 0), 3 gives (1, 1); any other position only moves the
                        // highlight.
                        presenter.selectCategory(0, 0);
                        if (presenter.getCurrentPage() == 1) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_package", "order_default_升序");
                        }
                        if (presenter.getCurrentPage() == 2) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_must", "order_default_升序");
                        }
                        if (presenter.getCurrentPage() == 3) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_local", "order_default_升序");
                        }
                        if (presenter.getCurrentPage() == 0) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_dest", "order_default_升序");
                        }
                    } else if (selectedPosition == 1) {
                        presenter.selectCategory(2, 1);
                        if (presenter.getCurrentPage() == 1) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_package", "order_sales_降序");
                        }
                        if (presenter.getCurrentPage() == 2) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_must", "order_sales_降序");
                        }
                        if (presenter.getCurrentPage() == 3) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_local", "order_sales_降序");
                        }
                        if (presenter.getCurrentPage() == 0) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_dest", "order_sales_降序");
                        }
                    } else if (selectedPosition == 2) {
                        presenter.selectCategory(1, 0);
                        if (presenter.getCurrentPage() == 1) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_package", "order_price_升序");
                        }
                        if (presenter.getCurrentPage() == 2) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_must", "order_price_升序");
                        }
                        if (presenter.getCurrentPage() == 3) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_local", "order_price_升序");
                        }
                        if (presenter.getCurrentPage() == 0) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_dest", "order_price_升序");
                        }
                    } else if (selectedPosition == 3) {
                        presenter.selectCategory(1, 1);
                        if (presenter.getCurrentPage() == 1) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_package", "order_price_降序");
                        }
                        if (presenter.getCurrentPage() == 2) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_must", "order_price_降序");
                        }
                        if (presenter.getCurrentPage() == 3) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_local", "order_price_降序");
                        }
                        if (presenter.getCurrentPage() == 0) {
                            StatUtil.trackEventWithLabel(ProductListActivity.this, "ProductList", "ProductListFilterOrder_dest", "order_price_降序");
                        }
                    }
                    // Must follow selectCategory, because updateFilterTabs reads the new values
                    // from presenter.getSelectedCategories to rebuild the sort tab.
                    updateFilterTabs(sortText);
                    recyclerView.refresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Item count follows the option names, so the value lists may be shorter without
            // breaking binding.
            return ListUtil.size(options);
        }

        public class SortViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public SortViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tv_item);

            }

            /**
             * Both icons are loaded only when their id is positive and set together, so a recycled
             * row never keeps an old icon on either side.
             */
            public void bind(String name, int leftIcon, int rightIcon, boolean isSelected) {
                titleView.setText(name);
                Drawable leftIconRes = null;
                if (leftIcon > 0) {
                    leftIconRes = getResources().getDrawable(leftIcon);
                    leftIconRes.setBounds(0, 0, leftIconRes.getMinimumWidth(), leftIconRes.getMinimumHeight());
                }
                Drawable icon = null;
                if (rightIcon > 0) {
                    icon = getResources().getDrawable(rightIcon);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                }
                titleView.setCompoundDrawables(leftIconRes, null, icon, null);
                if (isSelected) {
                    titleView.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                }
            }
        }
    }
}
