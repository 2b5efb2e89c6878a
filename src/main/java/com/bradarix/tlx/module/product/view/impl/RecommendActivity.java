/*
 * Drives the search-recommendation screen as the view side of RecommendInterface. Input from the
 * SearchBar, the filter bar and list taps goes to the RecommendPresenter, and the presenter
 * answers through the IView callbacks, which fill the lists and switch between panes. Four panes
 * share one area, and the pane-switching callbacks set their visibility explicitly: the idle
 * scroll view with history and hot tags, the keyword-association list with its category-grid
 * header, the product layout with its result list or filter-empty notice, and the empty-result
 * list of fallback products. The destination popup, category helper, sort popup and both product
 * adapters are built on first use and then reused. As a result, the addresses and sort labels
 * passed when they were first built stay in use, until showCategoryName drops the destination
 * popup. The chosen sort order is shared between selectedSortPosition, the sort adapter's own
 * selection and the presenter's getSort and setSort.
 */
package com.bradarix.tlx.module.product.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.bean.api.shopping.KeywordMatchResp;
import com.bradarix.tlx.bean.api.shopping.ProductCategoryEntity;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.bean.api.shopping.RecommendResp;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.layout.FlowLayout;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.product.RecommendInterface;
import com.bradarix.tlx.module.product.presenter.impl.RecommendPresenter;
import com.bradarix.tlx.module.product.view.impl.adapter.ProductListAdapter;
import com.bradarix.tlx.module.product.view.impl.helper.IPopListener;
import com.bradarix.tlx.module.product.view.impl.helper.ProductTypePopHelper;
import com.bradarix.tlx.module.product.view.impl.itemview.SearchBar;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.cascadingmenu.CascadingPopupWindow;
import com.bradarix.tlx.widget.cascadingmenu.IOnMenuSelectListener;
import com.bradarix.tlx.widget.gridview.SelfAdaptGridView;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

/**
 * 搜索推荐页
 */
public class RecommendActivity extends BradarixBaseActivity implements RecommendInterface.IView {
    /**
     * Builds a launch intent that carries only a hint. The extras are later handed unchanged to
     * the presenter's readArguments.
     */
    public static Intent createIntent(Context context, String hint) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("search_hint", hint);
        return intent;
    }

    /**
     * The keyword goes in the same "search_hint" extra as the plain hint. readArguments receives all
     * extras together.
     */
    public static Intent createIntent(Context context, String searchKeyword, String subCategoryId,
                                      int categoryType, String subCategoryName) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra("search_hint", searchKeyword);
        intent.putExtra("subcategory_id", subCategoryId);
        intent.putExtra("category_type", categoryType);
        intent.putExtra("sub_category_name", subCategoryName);
        return intent;
    }

    /**
     * Returns the fixed page label and touches no views; all view binding happens in initViews.
     */
    @Override
    @NonNull
    protected String initView() {
        return "搜索推荐页";
    }

    /**
     * Idle pane that holds the history and hot-keyword sections. It is shown when the trimmed
     * keyword is shorter than two characters or when matches come back empty.
     */
    private ScrollView recommendScrollView;
    /**
     * Section containers. productLayout holds both productRecycler and filterEmptyLayout, and
     * callers toggle those two inside it independently.
     */
    private LinearLayout historyLayout, hotLayout, productLayout, categoryLayout, sortLayout, headGridLayout, destinationLayout;
    /**
     * Tag containers, capped in initViews at two lines for history and three for hot keywords.
     */
    private FlowLayout historyFlow, hotFlow;
    private SearchBar searchBar;
    private ImageView deleteImage;
    private TextView categoryText, sortText, destinationText;
    private AssociateListAdapter associateAdapter;
    /**
     * Replaced by a fresh instance every time showKeywordMatches receives categories.
     */
    private GridCategoryAdapter gridCategoryAdapter;
    //联想列表，商品列表
    private XRecyclerView associateRecycler, productRecycler;
    //空结果列表
    private XRecyclerView emptyRecycler;
    /**
     * Header inflated without a parent and added to associateRecycler. The category grid shown
     * above the matched products lives inside it.
     */
    private View headView;
    private SelfAdaptGridView categoryGrid;
    //种类筛选弹窗，目的地选择的popupWindow,排序选择弹窗
    private ProductTypePopHelper productTypePopHelper;
    /**
     * Created on the first showAddressList with that call's addresses, reused afterwards, and set
     * back to null by showCategoryName.
     */
    private CascadingPopupWindow destinationPopup;
    /**
     * Built once in showFilters together with its SortAdapter; later calls only restore the
     * highlighted row.
     */
    private PopupWindow sortPopup;
    /**
     * emptyProductAdapter backs emptyRecycler in search mode 2, and productAdapter backs
     * productRecycler in mode 1. Each is created lazily the first time its list is filled.
     */
    private ProductListAdapter emptyProductAdapter, productAdapter;
    private RecommendPresenter presenter;
    private SortAdapter sortAdapter;
    private RelativeLayout filterEmptyLayout;
    /**
     * Row last tapped in the sort popup. It is written by SortAdapter clicks and pushed back into
     * sortAdapter each time the popup is shown again.
     */
    private int selectedSortPosition;

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates to createRecommendPresenter, which also stores the instance in the presenter
        // field that every listener uses.
        return createRecommendPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_recommend;
    }

    @Override
    protected boolean isToolBarEnabled() {
        // No toolbar is requested; the SearchBar supplies the back and search actions instead.
        return false;
    }

    /**
     * Assigns the private presenter field as a side effect. An override that does not call this
     * would leave that field null for all listeners and callbacks.
     */
    protected RecommendInterface.IPresenter createRecommendPresenter() {
        return presenter = new RecommendPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and listeners are bound before readArguments, so view callbacks triggered from it find
        // the fields set.
        initViews();
        presenter.readArguments(getIntent().getExtras());
    }

    /**
     * Binds views, configures the lists and only then installs listeners, because the listeners
     * reference the fields bound here.
     */
    private void initViews() {
        categoryLayout = (LinearLayout) findViewById(R.id.ll_category);
        sortLayout = (LinearLayout) findViewById(R.id.ll_sort);
        historyLayout = (LinearLayout) findViewById(R.id.ll_history);
        productLayout = (LinearLayout) findViewById(R.id.ll_product);
        destinationLayout = (LinearLayout) findViewById(R.id.ll_destination);
        hotLayout = (LinearLayout) findViewById(R.id.ll_hot);
        historyFlow = (FlowLayout) findViewById(R.id.flow_history);
        // Limits the visible rows of tags; the hot section below allows three.
        historyFlow.setMaxLines(2);
        hotFlow = (FlowLayout) findViewById(R.id.flow_hot);
        hotFlow.setMaxLines(3);
        deleteImage = (ImageView) findViewById(R.id.iv_delete);
        categoryText = (TextView) findViewById(R.id.tv_category);
        sortText = (TextView) findViewById(R.id.tv_sort);
        destinationText = (TextView) findViewById(R.id.tv_destination);
        associateRecycler = (XRecyclerView) findViewById(R.id.rv_associate);
        // The association list shows one snapshot per keyword, so pull-to-refresh and paging are
        // turned off. The empty-result list below is set up the same way, which leaves
        // productRecycler as the only paging list.
        associateRecycler.setPullRefreshEnabled(false);
        associateRecycler.setLoadingMoreEnabled(false);
        productRecycler = (XRecyclerView) findViewById(R.id.rv_product);
        emptyRecycler = (XRecyclerView) findViewById(R.id.rv_empty);
        emptyRecycler.setPullRefreshEnabled(false);
        emptyRecycler.setLoadingMoreEnabled(false);
        filterEmptyLayout = (RelativeLayout) findViewById(R.id.rl_filter_empty);
        recommendScrollView = (ScrollView) findViewById(R.id.sv_recommend);
        searchBar = (SearchBar) findViewById(R.id.searchBar);
        // Inflated with no root, so the header takes its layout parameters from the list it is
        // added to.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_recommend_head, null);
        categoryGrid = (SelfAdaptGridView) headView.findViewById(R.id.gv_category);
        headGridLayout = (LinearLayout) headView.findViewById(R.id.ll_head_grid);
        // Starts with no categories set; showKeywordMatches later swaps in a filled adapter.
        gridCategoryAdapter = new GridCategoryAdapter();
        categoryGrid.setAdapter(gridCategoryAdapter);
        // The header is attached before the layout manager and adapter are set on
        // associateRecycler.
        associateRecycler.addHeaderView(headView);
        associateRecycler.setLayoutManager(new BradarixLinearLayoutManager(this));
        associateAdapter = new AssociateListAdapter();
        associateRecycler.setAdapter(associateAdapter);
        initListeners();
    }

    /**
     * Every user action is forwarded to the presenter; apart from selectedSortPosition, the
     * activity keeps no search state of its own.
     */
    private void initListeners() {
        searchBar.setClearListener(new SearchBar.IOnClearListener() {
            @Override
            public void onClear() {
                // Clearing the field is only recorded as a statistics event here.
                StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchResult_cancel");
            }
        });
        searchBar.setOnItemClickListener(new SearchBar.IOnItemClickListener() {

            @Override
            public void onBackClick(View view) {
                StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchResult_back");
                RecommendActivity.this.onBackPressed();
            }

            @Override
            public void onSearchClick(View view) {
                // Works on the trimmed text: a blank entry shows a toast and sends nothing to the
                // presenter.
                if (StringUtil.isEmpty(searchBar.getText().trim())) {
                    showToast("搜索内容不能为空");
                } else {
                    KeyboardUtil.hideKeyboard(searchBar);
                    presenter.searchKeyword(searchBar.getText().trim());
                    // After a button search the category label returns to the all-products text,
                    // neutral colour and inactive arrow.
                    categoryText.setText("全部商品");
                    categoryText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                    setRightDrawable(categoryText, R.drawable.icon_arrow_off);
                    StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchPage_SearchButton");
                }
            }

            @Override
            public void onEditClick(View view) {
                // Tapping the edit area asks the presenter to reset its filters before the user
                // types a new keyword.
                presenter.resetFilters();
                StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchPage_SearchButton");
            }
        });
        searchBar.setOnKeywordChangeListener(new SearchBar.IOnKeywordChangeListener() {
            @Override
            public void onKeywordChanged(EditText editText) {
                // Matching starts at two trimmed characters. For example, " a " trims to length 1
                // and returns the screen to the idle pane, while "ab" is sent to
                // presenter.onKeywordChanged.
                if (editText.getText().toString().trim().length() >= 2) {
                    presenter.onKeywordChanged(editText.getText().toString().trim());
                } else {
                    emptyRecycler.setVisibility(View.GONE);
                    associateRecycler.setVisibility(View.GONE);
                    productLayout.setVisibility(View.GONE);
                    recommendScrollView.setVisibility(View.VISIBLE);
                    // Asks the presenter to cancel any pending request, because the idle pane is
                    // now showing.
                    presenter.cancelPendingRequest();
                }
            }
        });
        searchBar.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half of Enter, so one press starts one search.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((!StringUtil.isEmpty(searchBar.getText().trim()))) {
                        KeyboardUtil.hideKeyboard(v);
                        presenter.searchKeyword(searchBar.getText().trim());
                        StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchPage_SearchButton");
                        // Returns true only when a search was started. An empty field shows the
                        // toast and falls through to false, leaving the key event unconsumed.
                        return true;
                    } else {
                        showToast("搜索内容不能为空");
                    }
                }
                return false;
            }
        });
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notifies the presenter; the history section is redrawn when showHistory is
                // called.
                presenter.clearHistory();
            }
        });
        //上下拉加载监听
        productRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-down reloads from the first page, and load-more asks for the next page.
                // Results come back through showRecommendList, which also ends both indicators.
                presenter.reloadProducts();
            }


            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });
        //弹出分类选择框
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These three filter-bar taps only notify the presenter; the popups themselves are
                // built in the IView callbacks below.
                presenter.showCategories();
            }
        });
        //弹出排序选择框
        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showSortOptions();
            }
        });
        //弹出目的地选择框
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showDestinations();
            }
        });
    }

    /**
     * Shows only the product layout and leaves the inner visibility of productRecycler and
     * filterEmptyLayout as the last callback set it.
     */
    @Override
    public void showEmptyResult() {
        emptyRecycler.setVisibility(View.GONE);
        recommendScrollView.setVisibility(View.GONE);
        associateRecycler.setVisibility(View.GONE);
        productLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearResults() {
        // Delegates to the base class's getErrorView and ignores its return value.
        getErrorView();
    }

    @Override
    public void hideLoading() {
        // Delegates to the base class's clearViews.
        clearViews();
    }

    @Override
    public void onSearchDone() {
        // Both null checks matter because productAdapter is created lazily and may not exist when
        // a search finishes.
        if (productAdapter != null) productAdapter.notifyDataSetChanged();
        if (productRecycler != null) productRecycler.setRefresh();
    }

    @Override
    public void setSearchHint(String hint) {
        searchBar.setHint(hint);
    }

    /*
    1. 根据页面当前的筛选条件，更新筛选栏的显示
    2. 弹出“目的地选择器”
    3. 选中任意一项后，更新筛选栏显示
     */
    @Override
    public void showAddressList(List<AddressEntity> addresses, int category, int type) {
        // Highlights the destination entry and dims the other two. The sort icon is derived from
        // category and type: categories 1 and 2 give the low-price icon for type 0 and the
        // high-price icon otherwise, and any other category gives the default-order icon. For
        // example, category 2 with type 1 shows the high-price off icon.
        destinationText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        sortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        categoryText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        setRightDrawable(destinationText, R.drawable.icon_dropup_blue);
        setRightDrawable(categoryText, R.drawable.icon_arrow_off);
        if (category == 1) {
            if (type == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else if (category == 2) {
            if (type == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else {
            setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_off);
        }
        // Only the first call builds the popup and passes it the address list; later calls reuse
        // the same popup, and their addresses argument is not passed to it.
        if (destinationPopup == null) {
            destinationPopup = new CascadingPopupWindow(this, addresses);
            //设置退出监听
            destinationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setRightDrawable(destinationText, R.drawable.icon_dropdown_blue);
                }
            });
        }
        // The selection listener is installed on every call. A selection updates the label, stores
        // the address in the presenter and then refreshes the product list.
        destinationPopup.setOnMenuSelectedListener(new IOnMenuSelectListener() {
            @Override
            public void onMenuSelected(AddressEntity address, TopicTagEntity topicTag) {
                destinationText.setText(address.addressName);
                presenter.setAddress(address);
                productRecycler.refresh();
            }
        });
        // Drops down from the divider under the filter bar; the category and sort popups use the
        // same anchor.
        destinationPopup.showAsDropDown(this.findViewById(R.id.view_line));
    }

    /**
     * Rebuilds the history tags from scratch on each call. An empty list hides the whole section,
     * and one shared LayoutParams object gives every tag the same right and bottom margins.
     */
    @Override
    public void showHistory(List<String> history, final String sourceTag) {
        historyFlow.removeAllViews();
        if (ListUtil.size(history) > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DimenUtil.dpToPx(9.5f), DimenUtil.dpToPx(10));
            historyLayout.setVisibility(View.VISIBLE);
            for (final String hist : history) {
                final TextView tv = new TextView(this);
                // Long entries are cut for display only. A 20-character entry shows its first 15
                // characters plus "...", and the click still passes the full string to the
                // presenter.
                if (hist.length() > 15) {
                    tv.setText(hist.substring(0, 15) + "...");
                } else {
                    tv.setText(hist);
                }
                tv.setTextColor(getResources().getColor(R.color.color_FF393C50));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setPadding(DimenUtil.dpToPx(15), DimenUtil.dpToPx(7), DimenUtil.dpToPx(15), DimenUtil.dpToPx(7));
                tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_recommend_tag));
                tv.setLayoutParams(params);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtil.hideKeyboard(tv);
                        // A history tag tap goes to presenter.searchSuggestion with the
                        // untruncated text, and the source tag is appended to the event name.
                        presenter.searchSuggestion(hist);
                        StatUtil.trackEvent(RecommendActivity.this, "Search", "SearchPage_History_from_" + sourceTag);
                    }
                });
                historyFlow.addView(tv);
            }
        } else historyLayout.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the hot-keyword tags the same way as showHistory. Highlighted words get the red
     * text colour and red background; the others get the neutral style.
     */
    @Override
    public void showHotKeywords(List<RecommendResp.HotKeyword> hotKeywords,
                                List<TopicTagEntity> topicTags, final String sourceTag) {
        hotFlow.removeAllViews();
        if (ListUtil.size(hotKeywords) > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, DimenUtil.dpToPx(9.5f), DimenUtil.dpToPx(10));
            hotLayout.setVisibility(View.VISIBLE);
            for (final RecommendResp.HotKeyword hotWord : hotKeywords) {
                final TextView tv = new TextView(this);
                tv.setText(hotWord.hotKeyword);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                tv.setPadding(DimenUtil.dpToPx(15), DimenUtil.dpToPx(7), DimenUtil.dpToPx(15), DimenUtil.dpToPx(7));
                if (hotWord.isHighlight) {
                    tv.setTextColor(getResources().getColor(R.color.color_FFFB4B00));
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_recommend_tag_red));
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_FF393C50));
                    tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_recommend_tag));
                }
                tv.setLayoutParams(params);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyboardUtil.hideKeyboard(tv);
                        // A hot tag tap goes to presenter.searchHistory. The event label joins the
                        // keyword and source, for example "search_X_from_Y".
                        presenter.searchHistory(hotWord.hotKeyword);
                        StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchPage_Hot",
                                "search_" + hotWord.hotKeyword + "_from_" + sourceTag);
                    }
                });
                hotFlow.addView(tv);
            }
        } else hotLayout.setVisibility(View.GONE);
    }

    @Override
    public void showKeywordMatches(List<KeywordMatchResp.SearchCategory> categories,
                                   List<KeywordMatchResp.MatchProduct> products, boolean checkResult,
                                   String source) {
        // Pane switching happens only when checkResult is true: no categories and no products
        // returns to the idle pane, and anything else shows the association list. With checkResult
        // false the lists are still refreshed, but visibility stays as it was.
        if (checkResult) {
            if (ListUtil.size(categories) <= 0 && ListUtil.size(products) <= 0) {
                emptyRecycler.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                associateRecycler.setVisibility(View.GONE);
                recommendScrollView.setVisibility(View.VISIBLE);
            } else {
                emptyRecycler.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                recommendScrollView.setVisibility(View.GONE);
                associateRecycler.setVisibility(View.VISIBLE);
            }
        }
        // A non-empty category list gets a brand-new adapter set on the grid; an empty one hides
        // the grid header.
        if (ListUtil.size(categories) > 0) {
            headGridLayout.setVisibility(View.VISIBLE);
            gridCategoryAdapter = new GridCategoryAdapter();
            gridCategoryAdapter.setCategories(categories);
            categoryGrid.setAdapter(gridCategoryAdapter);
            gridCategoryAdapter.notifyDataSetChanged();
        } else {
            headGridLayout.setVisibility(View.GONE);
        }
        associateAdapter.setData(products, source);
        associateAdapter.notifyDataSetChanged();
        // Marks the association list as complete, since it has no paging.
        associateRecycler.noMoreLoading();
    }

    @Override
    public void showProductResults(List<ProductListResp.Product> products,
                                   final String source, boolean isFilterSearch) {
        // A filter search with no results shows the product layout with productRecycler hidden and
        // the filter-empty notice visible. emptyRecycler is hidden here, though its adapter is
        // still refilled.
        if (isFilterSearch) {
            recommendScrollView.setVisibility(View.GONE);
            associateRecycler.setVisibility(View.GONE);
            emptyRecycler.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);
            productRecycler.setVisibility(View.GONE);
            filterEmptyLayout.setVisibility(View.VISIBLE);
            // The adapter, layout manager and empty-search header are set up only once, so
            // repeated calls do not stack extra headers on emptyRecycler.
            if (emptyProductAdapter == null) {
                emptyProductAdapter = new ProductListAdapter(this);
                emptyProductAdapter.setSearchMode(2);
                emptyRecycler.setLayoutManager(new BradarixLinearLayoutManager(this));
                View view = LayoutInflater.from(this).inflate(R.layout.layout_search_empty, null);
                emptyRecycler.addHeaderView(view);
                emptyRecycler.setAdapter(emptyProductAdapter);
            }
            emptyProductAdapter.setProducts(products);
            emptyProductAdapter.notifyDataSetChanged();
            emptyRecycler.noMoreLoading();
        } else {
            // A keyword search with no results records the current search text and source, then
            // shows the fallback list of recommended products.
            StatUtil.trackEventWithLabel(this,
                    "Search", "SearchNoResult_info", "value_" + searchBar.getText() + "_from_" + source);
            recommendScrollView.setVisibility(View.GONE);
            associateRecycler.setVisibility(View.GONE);
            productLayout.setVisibility(View.GONE);
            emptyRecycler.setVisibility(View.VISIBLE);
            if (emptyProductAdapter == null) {
                emptyProductAdapter = new ProductListAdapter(this);
                emptyProductAdapter.setSearchMode(2);
                emptyRecycler.setLayoutManager(new BradarixLinearLayoutManager(this));
                View view = LayoutInflater.from(this).inflate(R.layout.layout_search_empty, null);
                emptyRecycler.addHeaderView(view);
                emptyRecycler.setAdapter(emptyProductAdapter);
            }
            emptyProductAdapter.setProducts(products);
            emptyProductAdapter.notifyDataSetChanged();
            emptyRecycler.noMoreLoading();
        }
    }

    @Override
    public void showRecommendList(List<ProductListResp.Product> products, boolean hasEnd, String source) {
        // Shows the main result list and records the current search text with the source. The
        // adapter is created on first use, and after each load both the refresh and load-more
        // indicators are ended.
        StatUtil.trackEventWithLabel(this,
                "Search", "SearchResult_info", "value_" + searchBar.getText() + "_from_" + source);
        emptyRecycler.setVisibility(View.GONE);
        recommendScrollView.setVisibility(View.GONE);
        associateRecycler.setVisibility(View.GONE);
        productLayout.setVisibility(View.VISIBLE);
        productRecycler.setVisibility(View.VISIBLE);
        filterEmptyLayout.setVisibility(View.GONE);
        if (productAdapter == null) {
            productAdapter = new ProductListAdapter(this);
            productAdapter.setSearchMode(1);
            productRecycler.setLayoutManager(new BradarixLinearLayoutManager(this));
            productRecycler.setAdapter(productAdapter);
        }
        productAdapter.setProducts(products);
        productAdapter.notifyDataSetChanged();
        productRecycler.refreshComplete();
        productRecycler.loadMoreComplete();
        // At the last page, further loading is blocked and a bottom marker is shown on the grey
        // background. A false hasEnd changes nothing here.
        if (hasEnd) {
            productRecycler.noMoreLoading();
            productRecycler.showBottomSign(30, 30);
            productRecycler.setBottomSignBackgroundColor(R.color.common_background_gray);
        }
    }

    @Override
    public void showSuggestion(String suggestion) {
        // Writes the suggestion into the search field when the bar has been bound.
        if (searchBar != null)
            searchBar.setSearchText(suggestion);
    }

    /*
    弹出分类选择框，选择任意一项后更新当前选中的分类
     */
    @Override
    public void showSearchCategories(final List<ProductCategoryEntity> categories, String addressName, int sortOption, int sortType) {
        // Highlights the category entry with an up arrow and dims destination and sort. The sort
        // icon follows the same option and type rule as showAddressList, so option 1 or 2 with
        // type 0 shows the low-price off icon.
        StatUtil.trackEvent(this, "Search", "SearchResult_changetype");
        final View markView = findViewById(R.id.view_mark_search);
        sortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        destinationText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        categoryText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        setRightDrawable(destinationText, R.drawable.icon_arrow_off);
        setRightDrawable(categoryText, R.drawable.icon_dropup_blue);
        if (sortOption == 1) {
            if (sortType == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else if (sortOption == 2) {
            if (sortType == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_off);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_off);
            }
        } else {
            setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_off);
        }
        // The helper is built once with a selection listener; later calls only hand it the new
        // category list.
        if (productTypePopHelper == null) {
            productTypePopHelper = new ProductTypePopHelper(this, categories);
            productTypePopHelper.setPopListener(new IPopListener() {
                @Override
                public void onSelected(String cityName, String addresstype, String categoryName, int position, List<Integer> categoryId, List<Integer> subcategoryId) {
                    // Updates the label and passes the addresstype argument to
                    // presenter.setCategoryId, then records the choice and refreshes the product
                    // list.
                    categoryText.setText(categoryName);
                    presenter.setCategoryId(addresstype);
                    StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchResult_choosetype", "type_" + categoryName);
                    productRecycler.refresh();
                }

                @Override
                public void onDismiss() {
                    // On dismiss the arrow turns back down and the dimming mask is hidden again.
                    RecommendActivity.this.setRightDrawable(categoryText, R.drawable.icon_dropdown_blue);
                    markView.setVisibility(View.GONE);
                }
            });
        } else {
            productTypePopHelper.setCategories(categories);
        }
        // Marks the current selection from addressName, then fades in the mask view before the
        // popup drops down from the divider.
        productTypePopHelper.setSelectedCategory(addressName);
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        productTypePopHelper.show(this.findViewById(R.id.view_line));
    }

    @Override
    public void showFilters(List<String> sortPrice, List<Integer> ascendingValues, List<Integer> descendingValues, int[] selectedIndex) {
        // Highlights the sort entry. Its icon comes from presenter.getSort(): option 0 gives the
        // default icon, option 1 or 2 with type 0 gives low-price and any other type high-price,
        // and any other option gives high-price. For example, {2, 1} shows the high-price icon.
        StatUtil.trackEvent(this, "Search", "SearchResult_changesort");
        categoryText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        destinationText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        sortText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
        setRightDrawable(categoryText, R.drawable.icon_arrow_off);
        setRightDrawable(destinationText, R.drawable.icon_arrow_off);
        if (presenter.getSort()[0] == 0) {
            setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_on);
        } else if (presenter.getSort()[0] == 2 || presenter.getSort()[0] == 1) {
            if (presenter.getSort()[1] == 0) {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_on);
            } else {
                setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
            }
        } else {
            setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
        }
        final View markView = findViewById(R.id.view_mark_search);
        // The first call inflates the popup and builds SortAdapter from that call's labels and
        // icon lists. Later calls reuse both and only restore selectedSortPosition, so their list
        // arguments are not used.
        if (sortPopup == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.layout_pop_sort, null);
            // The fourth argument makes the popup focusable, so it takes input while shown.
            sortPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            RecyclerView sortList = (RecyclerView) v.findViewById(R.id.rv_sort);
            sortList.setLayoutManager(new BradarixLinearLayoutManager(this));
            sortList.setHasFixedSize(true);
            sortAdapter = new SortAdapter(sortPrice, ascendingValues, descendingValues);
            sortList.setAdapter(sortAdapter);
            // Sizing needs the adapter to be set already, because it reads the adapter's item
            // count.
            adjustPopupSize(sortList);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);
                }
            });
        } else {
            sortAdapter.setSelectedPosition(selectedSortPosition);
        }
        // Outside touch and a non-null background are applied on every show; together they let a
        // tap outside the popup dismiss it.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        sortPopup.showAsDropDown(this.findViewById(R.id.view_line));
    }

    @Override
    public void showCategoryName(String message) {
        // Resets the filter bar to the given category text and the default destination and sort
        // labels, with neutral colours and inactive icons.
        productLayout.setVisibility(View.GONE);
        emptyRecycler.setVisibility(View.GONE);
        associateRecycler.setVisibility(View.GONE);
        recommendScrollView.setVisibility(View.GONE);
        categoryText.setText(message);
        categoryText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        setRightDrawable(categoryText, R.drawable.icon_arrow_off);
        destinationText.setText("目的地");
        destinationText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        setRightDrawable(destinationText, R.drawable.icon_arrow_off);
        sortText.setText("排序");
        sortText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
        setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_off);
        // The association list comes back only if the keyword still has at least two trimmed
        // characters and the presenter reports results; otherwise the idle pane is shown. The
        // product layout stays hidden in both cases.
        if (searchBar.getText().trim().length() >= 2 && presenter.hasSearchResults()) {
            associateRecycler.setVisibility(View.VISIBLE);
        } else {
            recommendScrollView.setVisibility(View.VISIBLE);
        }
        // Dropping the popup makes the next showAddressList build a new one with fresh addresses.
        if (destinationPopup != null) destinationPopup = null;
    }

    /**
     * 分类网格适配器
     */
    class GridCategoryAdapter extends BaseAdapter {
        /**
         * Set through setCategories; getCount and getView read it directly.
         */
        private List<KeywordMatchResp.SearchCategory> categories;

        //设置数据
        private void setCategories(List<KeywordMatchResp.SearchCategory> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return ListUtil.size(categories);
        }

        @Override
        public Object getItem(int position) {
            // Items are never read through the adapter. Clicks are handled by a listener on each
            // label, so getItem and getItemId return placeholders.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Icon and padding are applied only when a new cell is inflated. Text and click
            // handling are applied on every call, including when a cell is reused.
            GridViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RecommendActivity.this).inflate(R.layout.item_category_recommend, null);
                holder = new GridViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_item);
                if (!StringUtil.isEmpty(categories.get(position).displayName)) {
                    Drawable drawable = null;
                    // categoryType picks the left icon: 0 location, 1 plane, 2 essential, 3 local.
                    switch (categories.get(position).categoryType) {
                        case 0: // 目的地
                            drawable = RecommendActivity.this.getResources().getDrawable(
                                    R.drawable.icon_location_dark);
                            break;
                        case 1:
                            drawable = RecommendActivity.this.getResources().getDrawable(
                                    R.drawable.icon_plane);
                            break;
                        case 2:
                            drawable = RecommendActivity.this.getResources().getDrawable(
                                    R.drawable.icon_essential);
                            break;
                        case 3:
                            drawable = RecommendActivity.this.getResources().getDrawable(
                                    R.drawable.icon_localhappy);
                            break;
                    }
                    // setCompoundDrawables uses the drawable's own bounds, so they are set to the
                    // minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                            .getMinimumHeight());
                    holder.label.setCompoundDrawables(drawable, null, null, null);
                    holder.label.setCompoundDrawablePadding(DimenUtil.dpToPx(6));
                }
                // Alternates the left inset by column: position 0 gets 35dp and position 1 gets
                // 30dp. Odd positions, the second column of each pair, get the smaller inset.
                if ((position + 1) % 2 == 0) {
                    holder.label.setPadding(DimenUtil.dpToPx(30), 0, 0, 0);
                } else {
                    holder.label.setPadding(DimenUtil.dpToPx(35), 0, 0, 0);
                }
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            if (!StringUtil.isEmpty(categories.get(position).displayName)) {
                // Highlights the first occurrence of the trimmed keyword. For name "ABCD" and
                // keyword "BC", indexOf gives 1, so the colour and bold spans cover 1 to 3. An
                // empty keyword matches at 0 and yields a zero-length span.
                if (categories.get(position).displayName.contains(searchBar.getText().trim())) {
                    SpannableString ss = new SpannableString(categories.get(position).displayName);
                    ss.setSpan(new ForegroundColorSpan(RecommendActivity.this.getResources().getColor(R.color.color_FF3A3D50)),
                            categories.get(position).displayName.indexOf(searchBar.getText().trim()),
                            categories.get(position).displayName.indexOf(searchBar.getText().trim()) + searchBar.getText().trim().length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD),
                            categories.get(position).displayName.indexOf(searchBar.getText().trim()),
                            categories.get(position).displayName.indexOf(searchBar.getText().trim()) + searchBar.getText().trim().length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.label.setText(ss);
                } else {
                    holder.label.setText(categories.get(position).displayName);
                }
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap passes the current keyword to presenter.updateHistory before
                        // opening the product list.
                        presenter.updateHistory(searchBar.getText().trim());
                        StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchPage_associate",
                                "type_" + categories.get(position).displayName);
                        switch (categories.get(position).categoryType) {
                            case 0:
                                // A destination category, type 0, passes only address extras plus
                                // the all-products subcategory name. Other types also pass
                                // subcategory and category ids, which are turned into strings by
                                // concatenation.
                                Intent intent0 = new Intent(RecommendActivity.this, ProductListActivity.class);
                                intent0.putExtra("destinationtype", "" + categories.get(position).addressType);
                                intent0.putExtra("destinationid", categories.get(position).addressId);
                                intent0.putExtra("destinationname", categories.get(position).addressName);
                                intent0.putExtra("subcategoryname", "全部商品");
                                RecommendActivity.this.startActivity(intent0);
                                break;
                            default:
                                Intent intent = new Intent(RecommendActivity.this, ProductListActivity.class);
                                intent.putExtra("destinationtype", "" + categories.get(position).addressType);
                                intent.putExtra("destinationid", categories.get(position).addressId);
                                intent.putExtra("destinationname", categories.get(position).addressName);
                                intent.putExtra("subcategoryid", "" + categories.get(position).subCategoryId);
                                intent.putExtra("subcategoryname", categories.get(position).subCategoryName);
                                intent.putExtra("categorytype", "" + categories.get(position).categoryType);
                                intent.putExtra("categoryid", "" + categories.get(position).categoryId);
                                RecommendActivity.this.startActivity(intent);
                                break;
                        }
                    }
                });
            }
            return convertView;
        }

        class GridViewHolder {
            private TextView label;
        }
    }

    /**
     * 联想商品列表适配器
     */
    class AssociateListAdapter extends RecyclerView.Adapter {
        /**
         * products and sourceTag are replaced together by setData; the list itself is held as
         * passed.
         */
        private List<KeywordMatchResp.MatchProduct> products;
        private String sourceTag;

        public void setData(List<KeywordMatchResp.MatchProduct> p, String source) {
            products = p;
            sourceTag = source;
        }

        public class AssociateListViewHolder extends RecyclerView.ViewHolder {
            private TextView priceText, tagText, titleText;

            public AssociateListViewHolder(View itemView) {
                super(itemView);
                priceText = (TextView) itemView.findViewById(R.id.tv_price);
                tagText = (TextView) itemView.findViewById(R.id.tv_tag);
                titleText = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent without attaching, so row layout parameters come from
            // the list.
            return createAssociateViewHolder(parent,viewType);
        }
        public AssociateListViewHolder createAssociateViewHolder(ViewGroup parent, int viewType) {
            return new AssociateListViewHolder(LayoutInflater.from(RecommendActivity.this).inflate(R.layout.item_associate_list, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AssociateListViewHolder)holder, position);
        }

        public void bindItem(AssociateListViewHolder holder, final int position) {
            // The title highlight works like the category grid: the first occurrence of the
            // trimmed keyword is coloured and bolded.
            if (products.get(position).productName.contains(searchBar.getText().trim())) {
                SpannableString ss = new SpannableString(products.get(position).productName);
                ss.setSpan(new ForegroundColorSpan(RecommendActivity.this.getResources().getColor(R.color.color_FF3A3D50)),
                        products.get(position).productName.indexOf(searchBar.getText().trim()),
                        products.get(position).productName.indexOf(searchBar.getText().trim()) + searchBar.getText().trim().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD),
                        products.get(position).productName.indexOf(searchBar.getText().trim()),
                        products.get(position).productName.indexOf(searchBar.getText().trim()) + searchBar.getText().trim().length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.titleText.setText(ss);
            } else {
                holder.titleText.setText(products.get(position).productName);
            }
            // The minimum price is shown through StringUtil.formatInteger, and the tag badge is
            // hidden when the tag is empty.
            holder.priceText.setText(StringUtil.formatInteger(products.get(position).minPrice));
            if (StringUtil.isEmpty(products.get(position).tag)) {
                holder.tagText.setVisibility(View.GONE);
            } else {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(products.get(position).tag);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap passes the keyword to presenter.addHistory, records tag, product id
                    // and source in one label, and opens ProductDetailActivity with the product
                    // id.
                    presenter.addHistory(searchBar.getText().trim());
                    StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchPage_associate"
                            , "type_" + products.get(position).tag + ",product_" + products.get(position).productId + "_from_" + sourceTag);
                    Intent intent = new Intent(RecommendActivity.this, ProductDetailActivity.class);
                    intent.putExtra("productid", products.get(position).productId);
                    RecommendActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(products);
        }
    }

    /**
     * Fixes the sort list's size so the wrap-content popup matches it. For example, 4 sort rows
     * give a height of 4 × dpToPx(49).
     */
    private void adjustPopupSize(RecyclerView listView) {
        // get list view params
        ViewGroup.LayoutParams lvp = listView.getLayoutParams();
        // each item has a fixed height of 49dp
        lvp.height = DimenUtil.dpToPx(49) * listView.getAdapter().getItemCount();
        // match the screen width
        lvp.width = DimenUtil.getScreenWidth();
        listView.setLayoutParams(lvp);
    }

    /**
     * Because setCompoundDrawables replaces all four sides, setting a right icon clears any left
     * icon, and a resId of 0 or less clears every side.
     */
    private void setRightDrawable(TextView textView, int resId) {
        if (resId > 0) {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The mirror of setRightDrawable: a left icon replaces any right one, and a resId of 0 or less
     * clears every side.
     */
    private void setLeftDrawable(TextView textView, int resId) {
        if (resId > 0) {
            Drawable drawable = getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 排序条件适配器
     */
    class SortAdapter extends RecyclerView.Adapter {
        private List<String> labels;
        private List<Integer> ascendingValues, descendingValues;
        /**
         * Row drawn as selected; it is set by setSelectedPosition or by a click on a row.
         */
        private int selectedPosition;

        /**
         * Redraws every row so the previous highlight is removed.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public SortAdapter(List<String> labels, List<Integer> ascendingValues, List<Integer> descendingValues) {
            this.labels = labels;
            this.ascendingValues = ascendingValues;
            this.descendingValues = descendingValues;
        }

        public class SortViewHolder extends RecyclerView.ViewHolder {
            private TextView labelText;

            public SortViewHolder(View itemView) {
                super(itemView);
                labelText = (TextView) itemView.findViewById(R.id.tv_item);
            }

            /**
             * An icon id of 0 or less leaves that side empty. The selected row gets the highlight
             * text colour, and every other row gets the neutral colour.
             */
            public void bind(String label, int ascendingIcon, int selectedIcon, boolean isSelected) {
                labelText.setText(label);
                Drawable drawable1 = null;
                if (ascendingIcon > 0) {
                    drawable1 = getResources().getDrawable(ascendingIcon);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                }
                Drawable drawable2 = null;
                if (selectedIcon > 0) {
                    drawable2 = getResources().getDrawable(selectedIcon);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                }
                labelText.setCompoundDrawables(drawable1, null, drawable2, null);
                if (isSelected) {
                    labelText.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                } else {
                    labelText.setTextColor(getResources().getColor(R.color.color_FF3A3D50));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSortViewHolder(parent, viewType);
        }
        /**
         * Inflates against the parent without attaching, as in the association list.
         */
        public SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
            return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SortViewHolder)holder, position);
        }
        public void bindItem(final SortViewHolder holder, final int position) {
            // The selected row shows its descending-list icon on the left and the check icon on
            // the right. Other rows show their ascending-list icon and nothing on the right.
            // Positions beyond either list fall back to an empty label or no icon.
            if (position == selectedPosition) {
                holder.bind(position < ListUtil.size(labels) ? labels.get(position) : "",
                        position < ListUtil.size(descendingValues) ? descendingValues.get(position) : 0,
                        R.drawable.icon_selected,
                        true);
            } else {
                holder.bind(position < ListUtil.size(labels) ? labels.get(position) : "",
                        position < ListUtil.size(ascendingValues) ? ascendingValues.get(position) : 0,
                        0,
                        false);
            }
            holder.labelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped row in the activity so a reopened popup can highlight it,
                    // ends the refresh indicator and closes the popup.
                    selectedSortPosition = position;
                    productRecycler.setRefresh();
                    if (sortPopup != null) sortPopup.dismiss();
                    selectedPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                    // The row maps to (option, type) for presenter.setSort: row 0 gives (0,0), row
                    // 1 (2,1), row 2 (1,0) and row 3 (1,1). These pairs are the ones showFilters
                    // reads back for its icon. Any other row changes only the highlight.
                    switch (selectedPosition) {
                        case 0:
                            sortText.setText("排序");
                            setLeftDrawable(sortText, R.drawable.icon_rank_intelligence_on);
                            presenter.setSort(0, 0);
                            StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchResult_chooseSort", "order_默认_升序");
                            break;
                        case 1:
                            sortText.setText("销量");
                            setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
                            presenter.setSort(2, 1);
                            StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchResult_chooseSort", "order_销量_降序");
                            break;
                        case 2:
                            sortText.setText("价格");
                            setLeftDrawable(sortText, R.drawable.icon_rank_pricelow_on);
                            presenter.setSort(1, 0);
                            StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchResult_chooseSort", "order_价格_升序");
                            break;
                        case 3:
                            sortText.setText("价格");
                            setLeftDrawable(sortText, R.drawable.icon_rank_pricehigh_on);
                            presenter.setSort(1, 1);
                            StatUtil.trackEventWithLabel(RecommendActivity.this, "Search", "SearchResult_chooseSort", "order_价格_降序");
                            break;
                    }
                    // Runs after setSort, so the refreshed list is requested once the new order
                    // has been stored.
                    productRecycler.refresh();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from labels alone; shorter icon lists are covered by the
            // fallbacks in bindItem.
            return ListUtil.size(labels);
        }
    }
}
