/*
 * Runs the discovery tab: a fragment that shows a mixed list of category, topic, filter-row and
 * article rows and opens destination, tag and sort popups over it. Rows arrive from the presenter
 * through appendFindItems or showFindItems and go into FindItemAdapter, which picks one of five
 * holder classes by each item's type code. A pinned copy of the filter row (menuLayout) appears
 * when the in-list filter row at position 3 reaches the top or a popup is open, and both copies
 * are switched together between an active and an idle look. The chosen sort lives in the shared
 * sortType field, which the pinned row, the in-list row and the sort popup all read. Each popup is
 * built on its first show and reused; its selection callback starts the list's refresh indicator
 * and hands the choice to the presenter.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.pgc.GuessYouLikeResp;
import com.bradarix.tlx.bean.api.pgc.PGCArticleResp;
import com.bradarix.tlx.bean.api.pgc.PGCDiscoveryEntity;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.main.FindInterface;
import com.bradarix.tlx.module.main.presenter.impl.FindPresenter;
import com.bradarix.tlx.module.product.view.impl.helper.FindTagPopHelper;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.cascadingmenu.CommonCascadingPopupWindow;
import com.bradarix.tlx.widget.cascadingmenu.ICommonOnMenuSelectListener;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.List;

public class FindFragment extends BradarixBaseFragment implements FindInterface.IView {

    /**
     * The one presenter instance, assigned in createFindPresenter. Every click handler, popup
     * callback and holder in this file sends user actions through this field, so it must be set
     * before any view is created.
     */
    private FindInterface.IPresenter presenter;

    /**
     * Main list; besides showing rows it carries the pull-to-refresh and load-more state that the
     * view methods below open and close.
     */
    private XRecyclerView recyclerView;

    /**
     * Pinned copy of the filter row, kept outside the list. The scroll listener shows or hides it,
     * the three popup methods force it visible, and their dismiss listeners may hide it again.
     */
    private LinearLayout menuLayout;
    private LinearLayout destinationLayout;
    private LinearLayout filterLayout;
    private LinearLayout sortLayout;

    /**
     * Labels of the pinned row. Their icon and text color switch between the active look (blue, up
     * arrow or an "on" sort icon) and the idle look (dark grey, "off" icon).
     */
    private TextView destinationText;
    private TextView filterText;
    private TextView sortText;

    /**
     * Popups and the tag helper are null until their first show call, then kept, so their
     * listeners are attached only once for the fragment's lifetime.
     */
    private CommonCascadingPopupWindow destinationPopup;
    private PopupWindow sortPopup;
    private FindTagPopHelper filterPopHelper;

    /**
     * Dimming overlay shown with a fade-in while the tag or sort popup is open and hidden in their
     * dismiss listeners; the destination popup never shows it.
     */
    private View markView;

    /**
     * Current sort choice, starting at 0. It equals the position of the chosen row in SortAdapter,
     * and the values 0, 1 and 2 select the label text and icon in showFilterOptions, the sort
     * popup's dismiss listener and FilterViewHolder.updateSortState.
     */
    private int sortType;

    /**
     * Adapter for the main list; its list is replaced, not merged, by appendFindItems and
     * showFindItems.
     */
    private FindItemAdapter adapter;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_find;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "发现tab";
    }

    /**
     * Delegates to createFindPresenter so that the object the base class receives is also the one
     * kept in the presenter field.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return createFindPresenter();
    }

    /**
     * Builds the presenter and stores it before returning it. An override must also assign
     * presenter, because the fragment's own callbacks read the field directly rather than asking
     * the base class.
     */
    protected FindInterface.IPresenter createFindPresenter() {
        presenter = new FindPresenter<>();
        return presenter;
    }

    /**
     * The order matters: initViews creates recyclerView and the adapter before
     * presenter.setRefreshing(true) asks for the first load, so any view method the presenter
     * calls finds them in place. getErrorView runs first, the same sequence the empty view's retry
     * tap uses.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        getErrorView();
        presenter.setRefreshing(true);
    }

    /**
     * Binds the pinned menu, overlay and list, then wires pull-to-refresh, load-more, scrolling
     * and the pinned-menu taps to the presenter.
     */
    private void initViews(View view) {

        // Sets up the base class's title area with the tab's heading text.
        createMessageView("发现");

        menuLayout = (LinearLayout) view.findViewById(R.id.ll_menu);
        markView = view.findViewById(R.id.view_mark);

        destinationLayout = (LinearLayout) view.findViewById(R.id.ll_destination);
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        sortLayout = (LinearLayout) view.findViewById(R.id.ll_sort);

        destinationText = (TextView) view.findViewById(R.id.tv_destination);
        filterText = (TextView) view.findViewById(R.id.tv_filter);
        sortText = (TextView) view.findViewById(R.id.tv_sort);

        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_find);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
        // Adds the 10 dp vertical gaps between rows computed in SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        adapter = new FindItemAdapter();
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh calls presenter.setRefreshing(true), the same call used for the first
        // load; reaching the bottom calls presenter.setEmptyState(false).
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.setRefreshing(true);
            }

            @Override
            public void onLoadMore() {
                presenter.setEmptyState(false);
            }
        });
        // Only onScrolled does work here; the scroll-state override just forwards to the
        // superclass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // show the pinned menu once the filter row (position 3) reaches the top
                View vv = FindFragment.this.recyclerView.getLayoutManager().findViewByPosition(3);
                // findViewByPosition returns null when that row isn't laid out, for example when
                // it is far off screen; the menu's visibility then stays as it was. Example: a top
                // of 0 or -12 px shows the menu, a top of 40 px hides it.
                if (vv != null) {
                    if (vv.getTop() <= 0) {
                        menuLayout.setVisibility(View.VISIBLE);
                    } else {
                        menuLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Pinned-menu taps call the presenter at once, with no scrolling, since the pinned row
        // already sits at the top: destination calls loadData, filter calls reloadContent and sort
        // calls refresh. The in-list row in FilterViewHolder.bindClicks calls the same three
        // methods after scrolling.
        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadData();
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reloadContent();
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refresh();
            }
        });
    }

    /**
     * Replaces the adapter's list with items rather than adding to it, redraws every row and
     * closes both the pull-to-refresh and the load-more indicators. When noMoreData is true, the
     * list also stops offering load-more and shows its bottom sign.
     */
    @Override
    public void appendFindItems(List<FindInterface.IFindItem> items, boolean noMoreData) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();

        if (noMoreData) {
            recyclerView.noMoreLoading();
            recyclerView.showBottomSign(30, 30);
        }
    }

    /**
     * Replaces and redraws the rows without touching the refresh or load-more indicators, so it
     * fits updates that aren't the end of a list load.
     */
    @Override
    public void showFindItems(List<FindInterface.IFindItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands over to the base class's clearViews; no list state is changed here.
     */
    @Override
    public void showLoadingView() {
        clearViews();
    }

    /**
     * Installs the base class's empty view. Its retry tap repeats the startup sequence of
     * onViewCreated: getErrorView, then presenter.setRefreshing(true).
     */
    @Override
    public void hideProgress() {
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorView();
                presenter.setRefreshing(true);
            }
        });
    }

    /**
     * Tells the list that the load-more step failed, so its footer leaves the loading state.
     */
    @Override
    public void onFindRefreshed() {

        recyclerView.onLoadMoreError();
    }

    /**
     * The null check allows a call before initViews has assigned recyclerView.
     */
    @Override
    public void hideLoadingView() {
        if (recyclerView != null) {
            recyclerView.refreshComplete();
        }
    }

    /**
     * Opens the destination picker. Both copies of the filter row first switch to the active look:
     * the in-list row at position 3 through updateDestinationState(0) when it is laid out, and the
     * pinned row directly. The popup is built once with the first address list; later calls reuse
     * it unchanged and only show it again.
     */
    @Override
    public void showAddresses(List<AddressEntity> addresses) {

        // Forced visible so the highlighted pinned row sits above the popup even when the in-list
        // row hasn't reached the top.
        menuLayout.setVisibility(View.VISIBLE);

        // The cast assumes the row at position 3 is a FilterViewHolder, the same assumption the
        // scroll listener makes.
        View vv = recyclerView.getLayoutManager().findViewByPosition(3);
        if (vv != null) {
            FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
            viewHolder.updateDestinationState(0);
        }

        // The bounds must be set by hand because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_dropup_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        destinationText.setCompoundDrawables(null, null, drawable, null);
        destinationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
        destinationText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));

        if (destinationPopup == null) {
            destinationPopup = new CommonCascadingPopupWindow(getActivity(), addresses, true);
            destinationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // Restores the idle look on both rows. The pinned menu is hidden again only when
                // the in-list row is still below the top, so it stays when the user has scrolled
                // past that row.
                @Override
                public void onDismiss() {
                    View vv = recyclerView.getLayoutManager().findViewByPosition(3);
                    if (vv != null) {
                        FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
                        viewHolder.updateDestinationState(1);
                        if (vv.getTop() > 0) {
                            menuLayout.setVisibility(View.GONE);
                        }
                    }

                    Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_off);
                    dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                    destinationText.setCompoundDrawables(null, null, dd, null);
                    destinationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                }
            });
            // A chosen address is tracked, the list shows its refresh indicator and the address
            // goes to presenter.setAddress.
            destinationPopup.setOnMenuSelectedListener(new ICommonOnMenuSelectListener() {
                @Override
                public void onMenuSelected(AddressEntity selectedAddress) {

                    StatUtil.trackEvent(getActivity(), "More", "MorePageArticleListFilterDestination");

                    recyclerView.setRefresh();
                    presenter.setAddress(selectedAddress);
                }
            });
        }
        // Anchored to the base class's loading view, 49 dp below its top-left corner.
        destinationPopup.showAsDropDown(getLoadingView(), 0, DimenUtil.dpToPx(49));
    }

    /**
     * Opens the tag filter with the same highlight-then-show sequence as showAddresses, plus the
     * fading overlay. Unlike the destination popup, a reused helper receives the latest tag list
     * through setTags before each show.
     */
    @Override
    public void showArticleTags(List<PGCArticleResp.ArticleTag> tags) {

        menuLayout.setVisibility(View.VISIBLE);

        View vv = recyclerView.getLayoutManager().findViewByPosition(3);
        if (vv != null) {
            FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
            viewHolder.updateFilterState(0);
        }

        filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_dropup_blue);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, drawable, null);
        filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));

        if (filterPopHelper == null) {
            // The helper is built with the first tag list; from the second call on, the else
            // branch updates its tags instead.
            filterPopHelper = new FindTagPopHelper(getActivity(), tags);
            filterPopHelper.setOnPopDismissListener(new FindTagPopHelper.OnPopDismissListener() {
                @Override
                public void onDismissed() {
                    // The overlay goes away first, then both rows return to the idle look, with
                    // the pinned menu hidden only if the in-list row is below the top.
                    markView.setVisibility(View.GONE);

                    View vv = recyclerView.getLayoutManager().findViewByPosition(3);
                    if (vv != null) {
                        FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
                        viewHolder.updateFilterState(1);
                        if (vv.getTop() > 0) {
                            menuLayout.setVisibility(View.GONE);
                        }
                    }

                    Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_off);
                    dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                    filterText.setCompoundDrawables(null, null, dd, null);
                    filterText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));

                    filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                }
            });
            // Confirmed tags are tracked, the refresh indicator starts and the list of selected
            // tags goes to presenter.setArticleTags.
            filterPopHelper.setOnConfirmListener(new FindTagPopHelper.OnConfirmListener() {
                @Override
                public void onConfirm(List<PGCArticleResp.ArticleTag> selectedTags) {
                    StatUtil.trackEvent(getActivity(), "More", "MorePageArticleListFilterTag");

                    recyclerView.setRefresh();
                    presenter.setArticleTags(selectedTags);
                }
            });
        } else {
            filterPopHelper.setTags(tags);
        }
        // Shown and faded in on every call, before the popup opens, and hidden only by the dismiss
        // listener above.
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));

        filterPopHelper.show(getLoadingView(), 0, DimenUtil.dpToPx(49));
    }

    /**
     * Opens the sort popup. labels, values and selectedValues are read only on the first call,
     * when SortAdapter is built; later calls reuse that adapter, so lists passed then are not
     * applied. The pinned label's icon follows sortType: type 0 uses the intelligence "on" icon,
     * types 1 and 2 both use the pricehigh "on" icon.
     */
    @Override
    public void showFilterOptions(List<String> labels, List<Integer> values, List<Integer> selectedValues) {

        menuLayout.setVisibility(View.VISIBLE);

        View vv = recyclerView.getLayoutManager().findViewByPosition(3);
        if (vv != null) {
            FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
            // Besides the icon, updateSortState also rewrites the in-list label from sortType; the
            // pinned label's text is only rewritten on dismiss.
            viewHolder.updateSortState(0);
        }

        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
        switch (sortType) {
            case 0: {
                Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_intelligence_on);
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                sortText.setCompoundDrawables(dd, null, null, null);
                sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                break;
            }
            case 1: {
                Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_on);
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                sortText.setCompoundDrawables(dd, null, null, null);
                sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                break;
            }
            case 2: {
                Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_on);
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                sortText.setCompoundDrawables(dd, null, null, null);
                sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                break;
            }
            default:
                break;
        }

        if (sortPopup == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_sort, null);
            // Full width, as tall as its list, and focusable, so the back key and touches outside
            // can dismiss it.
            sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // The popup's list uses fixed size because its row count depends only on labels, which
            // doesn't change after construction.
            RecyclerView rvSort = (RecyclerView) view.findViewById(R.id.rv_sort);
            rvSort.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
            rvSort.setHasFixedSize(true);
            rvSort.setAdapter(new SortAdapter(labels, values, selectedValues));

            // Besides restoring the idle look, this listener rewrites the pinned label text from
            // sortType, so a choice made in SortAdapter, which sets sortType before dismissing,
            // appears here. A sortType outside 0 to 2 leaves the label untouched.
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    markView.setVisibility(View.GONE);

                    View vv = recyclerView.getLayoutManager().findViewByPosition(3);
                    if (vv != null) {
                        FilterViewHolder viewHolder = (FilterViewHolder) recyclerView.getChildViewHolder(vv);
                        viewHolder.updateSortState(1);
                        if (vv.getTop() > 0) {
                            menuLayout.setVisibility(View.GONE);
                        }
                    }

                    switch (sortType) {
                        case 0: {
                            sortText.setText("智能排序");
                            Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_intelligence_off);
                            dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                            sortText.setCompoundDrawables(dd, null, null, null);
                            sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                            sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                            break;
                        }
                        case 1: {
                            sortText.setText("热门排序");
                            Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_off);
                            dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                            sortText.setCompoundDrawables(dd, null, null, null);
                            sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                            sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                            break;
                        }
                        case 2: {
                            sortText.setText("最近更新");
                            Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_off);
                            dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                            sortText.setCompoundDrawables(dd, null, null, null);
                            sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                            sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));

                            break;
                        }
                        default: {

                            break;
                        }
                    }
                }
            });
        }
        // Set on every show. A background drawable lets outside touches dismiss the popup, and the
        // white color fills the area behind the rows.
        sortPopup.setOutsideTouchable(true);
        sortPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        markView.setVisibility(View.VISIBLE);
        markView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));

        // Same anchor and 49 dp offset as the other two popups, so all three open at the same
        // height.
        sortPopup.showAsDropDown(getLoadingView(), 0, DimenUtil.dpToPx(49));
    }

    /**
     * Smooth-scrolls the main list to an adapter position; it does nothing when called before the
     * list view exists.
     */
    public void scrollToPosition(int position) {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Adapter for the main list. Each IFindItem supplies a type code and a data object; the code
     * picks both the holder class and the cast applied to the data: 10 category strip, 20 topic
     * strip, 30 in-list filter row, 31 small article card, 32 big article card.
     */
    private class FindItemAdapter extends RecyclerView.Adapter {

        /**
         * Held by reference as given; setItems stores it without copying, so a change needs
         * notifyDataSetChanged, as appendFindItems and showFindItems call.
         */
        private List<FindInterface.IFindItem> items;

        public void setItems(List<FindInterface.IFindItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder) holder, position);
        }

        /**
         * Inflates the layout for the type code with parent supplying layout params but without
         * attaching it, as RecyclerView requires; a type code outside the five listed leaves
         * viewHolder null.
         */
        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case 20: {
                    viewHolder = new GuessLikeViewHolder(inflater.inflate(R.layout.layout_find_topic, parent, false));
                    break;
                }
                case 10: {
                    viewHolder = new CategoryViewHolder(inflater.inflate(R.layout.layout_find_category, parent, false));
                    break;
                }
                case 30: {
                    viewHolder = new FilterViewHolder(inflater.inflate(R.layout.layout_find_filter, parent, false));
                    break;
                }
                case 31: {
                    viewHolder = new PGCSmallViewHolder(inflater.inflate(R.layout.layout_find_pgc_small, parent, false));
                    break;
                }
                case 32: {
                    viewHolder = new PGCBigViewHolder(inflater.inflate(R.layout.layout_find_pgc_big, parent, false));
                    break;
                }
                default: {
                    break;
                }
            }
            return viewHolder;
        }

        /**
         * ListUtil.getOrNull covers a position outside items, and the null check skips binding
         * when no holder was made. Each cast relies on createItemViewHolder having built the
         * holder for the same code getItemViewType returned.
         */
        public void bindItemViewHolder(ViewHolder viewHolder, int position) {

            FindInterface.IFindItem item = ListUtil.getOrNull(items, position);
            if (item == null || viewHolder == null) {
                return;
            }

            switch (item.getItemType()) {
                case 20: {
                    ((GuessLikeViewHolder) viewHolder).bindTags((List<GuessYouLikeResp.TagsEntity>) item.getItemData());
                    break;
                }
                case 10: {
                    ((CategoryViewHolder) viewHolder).bindCategories((List<PGCDiscoveryEntity>) item.getItemData());
                    break;
                }
                case 30: {
                    ((FilterViewHolder) viewHolder).bindClicks();
                    break;
                }
                case 31: {
                    ((PGCSmallViewHolder) viewHolder).bind((PGCArticleResp.Article) item.getItemData());
                    break;
                }
                case 32: {
                    ((PGCBigViewHolder) viewHolder).bind((PGCArticleResp.Article) item.getItemData());
                    break;
                }
                default: {
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(items);
        }

        /**
         * Falls back to RecyclerView's default type, 0, when there is no item at that position.
         */
        @Override
        public int getItemViewType(int position) {
            FindInterface.IFindItem item = ListUtil.getOrNull(items, position);
            return (item != null ? item.getItemType() : super.getItemViewType(position));
        }
    }

    /**
     * Gives list rows a 10 dp bottom gap, skipping headers, footers, the last data row and the row
     * at data index 2. It casts parent's adapter to XRecyclerView.WrapAdapter, so it only works on
     * an XRecyclerView.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int space = DimenUtil.dpToPx(10);
            // The layout position includes the wrapper's header rows, so headersCount is
            // subtracted below to get the data index.
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            int headersCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getHeadersCount();
            int footersCount = ((XRecyclerView.WrapAdapter) parent.getAdapter()).getFootersCount();
            // getItemCount here is the wrapped adapter's total, headers and footers included.
            // Example: with 1 header, 1 footer and a total of 10, positions 1 to 7 may get
            // offsets; position 0 (header), 8 (last data row) and 9 (footer) return with no
            // offset.
            if (position < headersCount || position >= parent.getAdapter().getItemCount() - footersCount - 1) {
                // no offset for headers, footers and the last item
                return;
            }

            // Data index 2 gets an explicit zero rect; every other eligible row gets the 10 dp
            // bottom gap. Example: with one header, layout position 3 is the zero-gap row.
            if (position - headersCount == 2) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(0, 0, 0, space);
            }
        }
    }

    /**
     * In-list copy of the filter menu. Its update methods mirror the pinned row's styling: a state
     * of 0 means active (blue text, up arrow or "on" sort icon), any other value means idle. The
     * fragment's popup methods call them on the holder found at position 3.
     */
    public class FilterViewHolder extends ViewHolder {

        private LinearLayout destinationLayout;
        private LinearLayout filterLayout;
        private LinearLayout sortLayout;

        private TextView destinationText;
        private TextView filterText;
        private TextView sortText;

        public FilterViewHolder(View itemView) {
            super(itemView);

            destinationLayout = (LinearLayout) itemView.findViewById(R.id.ll_destination);
            filterLayout = (LinearLayout) itemView.findViewById(R.id.ll_filter);
            sortLayout = (LinearLayout) itemView.findViewById(R.id.ll_sort);

            destinationText = (TextView) itemView.findViewById(R.id.tv_destination);
            filterText = (TextView) itemView.findViewById(R.id.tv_filter);
            sortText = (TextView) itemView.findViewById(R.id.tv_sort);
        }

        /**
         * Only the icon and color change here; unlike showAddresses, no compound drawable padding
         * is set.
         */
        public void updateDestinationState(int state) {

            if (state == 0) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_dropup_blue);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                destinationText.setCompoundDrawables(null, null, drawable, null);
                destinationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
            } else {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_off);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                destinationText.setCompoundDrawables(null, null, drawable, null);
                destinationText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
            }
        }

        /**
         * Same two looks as updateDestinationState, applied to the filter label.
         */
        public void updateFilterState(int state) {

            if (state == 0) {
                Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_dropup_blue);
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                filterText.setCompoundDrawables(null, null, dd, null);
                filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
            } else {
                Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_arrow_off);
                dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                filterText.setCompoundDrawables(null, null, dd, null);
                filterText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
            }
        }

        /**
         * Also rewrites the label text from sortType so the in-list row names the same choice as
         * the pinned row. Types 1 and 2 share one icon pair and differ only in text; any other
         * sortType leaves the row unchanged in both branches.
         */
        public void updateSortState(int state) {

            if (state == 0) {
                switch (sortType) {
                    case 0: {
                        sortText.setText("智能排序");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_intelligence_on);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                        break;
                    }
                    case 1: {
                        sortText.setText("热门排序");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_on);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                        break;
                    }
                    case 2: {
                        sortText.setText("最近更新");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_on);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));

                        break;
                    }
                    default: {

                        break;
                    }
                }
            } else {
                switch (sortType) {
                    case 0: {
                        sortText.setText("智能排序");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_intelligence_off);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                        break;
                    }
                    case 1: {
                        sortText.setText("热门排序");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_off);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                        break;
                    }
                    case 2: {
                        sortText.setText("最近更新");
                        Drawable dd = ContextCompat.getDrawable(getActivity(), R.drawable.icon_rank_pricehigh_off);
                        dd.setBounds(0, 0, dd.getMinimumWidth(), dd.getMinimumHeight());
                        sortText.setCompoundDrawables(dd, null, null, null);
                        sortText.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                        sortText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));

                        break;
                    }
                    default: {

                        break;
                    }
                }
            }
        }

        /**
         * Runs on every bind of a type-30 row, replacing earlier listeners. Each tap first scrolls
         * position 3 flush with the top, the position at which the pinned menu is shown, then
         * calls the presenter 100 ms later on the main thread so the popup opens after the scroll
         * has been laid out.
         */
        public void bindClicks() {
            destinationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(3, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.loadData();
                        }
                    }, 100);
                }
            });

            filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(3, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.reloadContent();
                        }
                    }, 100);
                }
            });

            sortLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LinearLayoutManager) (recyclerView.getLayoutManager())).scrollToPositionWithOffset(3, 0);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            presenter.refresh();
                        }
                    }, 100);

                }
            });
        }
    }

    /**
     * Rows of the sort popup. The row whose position equals sortType is drawn selected, with its
     * left icon from selectedValues, a check icon on the right and blue text; every other row uses
     * its icon from values and grey text.
     */
    class SortAdapter extends RecyclerView.Adapter {

        private List<String> labels;
        private List<Integer> values;
        private List<Integer> selectedValues;

        /**
         * The three lists are kept by reference and indexed by the same position, so labels,
         * values and selectedValues are expected to line up item by item.
         */
        public SortAdapter(List<String> labels, List<Integer> values, List<Integer> selectedValues) {
            this.labels = labels;
            this.values = values;
            this.selectedValues = selectedValues;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createSortViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSortViewHolder((SortViewHolder) holder, position);
        }

        public SortViewHolder createSortViewHolder(ViewGroup parent, int viewType) {

            return new SortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort, parent, false));
        }

        /**
         * An out-of-range position falls back to an empty label and icon id 0, which
         * SortViewHolder.bind treats as no drawable.
         */
        public void bindSortViewHolder(SortViewHolder viewHolder, int position) {

            if (position == sortType) {
                viewHolder.bind(position < ListUtil.size(labels) ? labels.get(position) : "", position < ListUtil.size(selectedValues) ? selectedValues.get(position) : 0, R.drawable.icon_selected, true);
            } else {
                viewHolder.bind(position < ListUtil.size(labels) ? labels.get(position) : "", position < ListUtil.size(values) ? values.get(position) : 0, 0, false);
            }
            // The order matters: sortType is set before dismiss so the popup's dismiss listener
            // relabels the pinned row with the new choice. Then the list shows its refresh
            // indicator, the presenter gets the position through selectTab, and
            // notifyDataSetChanged moves the check icon for the next time the popup opens.
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEventWithLabel(getActivity(), "More", "MorePageArticleListRank", "id_" + labels.get(position));

                    sortType = position;

                    if (sortPopup != null) {
                        sortPopup.dismiss();
                    }
                    recyclerView.setRefresh();
                    presenter.selectTab(position);

                    notifyDataSetChanged();
                }
            });
        }

        /**
         * The row count follows labels only; values and selectedValues are read with bounds checks
         * in bindSortViewHolder.
         */
        @Override
        public int getItemCount() {
            return ListUtil.size(labels);
        }

        public class SortViewHolder extends RecyclerView.ViewHolder {

            private TextView nameView;

            public SortViewHolder(View itemView) {
                super(itemView);

                nameView = (TextView) itemView.findViewById(R.id.tv_item);
            }

            /**
             * resId1 is the left icon and resId2 the right icon; an id of 0 or less means none, so
             * passing 0 clears a drawable left by an earlier binding of this recycled row.
             */
            public void bind(String name, int resId1, int resId2, boolean selected) {
                nameView.setText(name);
                Drawable drawable1 = null;
                if (resId1 > 0) {
                    drawable1 = ContextCompat.getDrawable(getActivity(), resId1);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                }
                Drawable drawable2 = null;
                if (resId2 > 0) {
                    drawable2 = ContextCompat.getDrawable(getActivity(), resId2);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                }
                nameView.setCompoundDrawables(drawable1, null, drawable2, null);
                if (selected) {
                    nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF0DBDD1));
                } else {
                    nameView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF3A3D50));
                }
            }
        }
    }

    /**
     * Builds a row of equal-width category tiles in code, one per PGCDiscoveryEntity, and rebuilds
     * them only when the bound content changed.
     */
    public class CategoryViewHolder extends ViewHolder {

        /**
         * Last list bound, compared with the next one to decide whether the tiles must be rebuilt.
         */
        private List<PGCDiscoveryEntity> categories;

        private LinearLayout container;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        }

        public void bindCategories(List<PGCDiscoveryEntity> categories) {

            // only rebuild the views when the categories differ from the last bound ones
            boolean isChanged = false;
            // Example: [A, B] followed by [A, C], where C has a new imageUrl, has the same size,
            // the loop finds index 1 differs and isChanged becomes true. An identical list keeps
            // the existing tiles, so images aren't reloaded on each bind; two empty lists also
            // leave isChanged false.
            if (ListUtil.size(categories) != ListUtil.size(this.categories)) {
                isChanged = true;
            } else {
                if (ListUtil.size(categories) > 0) {
                    for (int i = 0; i < ListUtil.size(categories); i++) {
                        if (!categories.get(i).title.equals(this.categories.get(i).title) || !categories.get(i).imageUrl.equals(this.categories.get(i).imageUrl) || !categories.get(i).directUrl.equals(this.categories.get(i).directUrl)) {
                            isChanged = true;
                            break;
                        }
                    }
                }
            }

            if (isChanged) {
                container.removeAllViews();

                for (final PGCDiscoveryEntity entity : categories) {

                    // Width 0 with weight 1 splits the container width evenly, so three categories
                    // get a third each; the height is fixed at 104 dp.
                    LinearLayout ll = new LinearLayout(getActivity());
                    ll.setLayoutParams(new LinearLayout.LayoutParams(0, DimenUtil.dpToPx(104), 1.0f));
                    ll.setOrientation(LinearLayout.VERTICAL);
                    ll.setGravity(Gravity.NO_GRAVITY);

                    final ImageView imageView = new ImageView(getActivity());
                    // Light grey placeholder behind the image, cleared to transparent once loading
                    // completes; a failed load keeps it.
                    imageView.setBackgroundColor(0xffebecee);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtil.dpToPx(47), DimenUtil.dpToPx(47));
                    lp.gravity = Gravity.CENTER;
                    imageView.setLayoutParams(lp);
                    // The margins go on the params object already passed to setLayoutParams, so
                    // they still apply at the next layout.
                    lp.setMargins(0, DimenUtil.dpToPx(20), 0, DimenUtil.dpToPx(9));

                    if (!StringUtil.isEmpty(entity.imageUrl)) {
                        BradarixImageLoader.getInstance().displayWithListener(entity.imageUrl, imageView, new SimpleImageLoaderListenerImpl() {

                            @Override
                            public void onFail() {

                            }

                            @Override
                            public void onComplete() {
                                imageView.setBackgroundColor(0x00000000);
                            }
                        });
                    }
                    ll.addView(imageView);

                    TextView textView = new TextView(getActivity());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF25292F));
                    textView.setGravity(Gravity.CENTER);
                    textView.setText(entity.title);
                    ll.addView(textView);

                    // Every tap is tracked with the category title appended to the event name; the
                    // web view opens only when directUrl is non-empty.
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatUtil.trackEvent(getActivity(), "More", "MorePageCategoryClicked_" + entity.title);

                            if (!StringUtil.isEmpty(entity.directUrl)) {
                                Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                                intent.putExtra("url", entity.directUrl);
                                getContext().startActivity(intent);
                            }
                        }
                    });

                    container.addView(ll);
                }
            }

            // Stored even when unchanged so the next comparison uses the latest list.
            this.categories = categories;
        }
    }

    /**
     * Horizontal strip of topic tiles with a change button; the tiles are inflated anew on every
     * bind.
     */
    public class GuessLikeViewHolder extends ViewHolder {

        private LinearLayout container;
        private TextView changeView;

        public GuessLikeViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            changeView = (TextView) itemView.findViewById(R.id.tv_change);

            // Registered once in the constructor because it uses no bound data; a tap is tracked
            // and then calls presenter.setLoadingMore(false).
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEvent(getActivity(), "More", "MorePageChangeThemeClicked");
                    presenter.setLoadingMore(false);
                }
            });
        }

        /**
         * Unlike CategoryViewHolder, it always clears and rebuilds, so each bind reloads every
         * tile image. Each tile opens its tag's directUrl in the web view.
         */
        public void bindTags(List<GuessYouLikeResp.TagsEntity> tags) {

            container.removeAllViews();

            int count = tags.size();

            for (int i = 0; i < count; i++) {

                final GuessYouLikeResp.TagsEntity tag = tags.get(i);
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_topic, container, false);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_topic);
                TextView nameView = (TextView) view.findViewById(R.id.tv_topic);

                nameView.setText(tag.name);
                BradarixImageLoader.getInstance().display(tag.imageUrl, imageView);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getActivity(), "More", "MorePageThemeClicked");

                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        intent.putExtra("url", tag.directUrl);
                        getActivity().startActivity(intent);
                    }
                });

                // four square items per screen width with five 15dp gaps
                int width = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15) * 5) / 4;
                // Example: on a 1080 px screen at 3x density, 15 dp is 45 px, so (1080 - 225) / 4
                // gives 213 px after integer division. Each tile gets a 15 dp left margin and only
                // the last one also a 15 dp right margin, which gives the five gaps when there are
                // four tiles.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                lp.setMargins(DimenUtil.dpToPx(15), 0, i == (count - 1) ? DimenUtil.dpToPx(15) : 0, 0);
                view.setLayoutParams(lp);
                container.addView(view);
            }
        }
    }

    /**
     * Small article card using articleImage.cut220_220 for the cover; PGCBigViewHolder repeats the
     * same binding with a different crop.
     */
    public class PGCSmallViewHolder extends ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private LinearLayout tagLayout;
        private TextView viewCountView;
        private ImageView bookableView;
        private ImageView coverView;

        public PGCSmallViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_pgc_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_pgc_content);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_view_num);
            bookableView = (ImageView) itemView.findViewById(R.id.iv_tag_can_book);
            coverView = (ImageView) itemView.findViewById(R.id.iv_pgc);
        }

        /**
         * Holders are recycled, so every part of the card, including the chips, badge visibility,
         * cover and click listener, is set again on each bind for the current article.
         */
        public void bind(final PGCArticleResp.Article article) {

            titleView.setText(article.title);
            contentView.setText(article.summary);
            // The read count is shown as a number followed by a fixed suffix.
            viewCountView.setText(article.readCount + "人看过");

            // Cleared first so chips from the article previously bound to this holder don't pile
            // up.
            tagLayout.removeAllViews();

            int distance = DimenUtil.dpToPx(5);

            // Only the first destination becomes a chip; its tap opens the group-articles page on
            // mobileHost with SearchParams=1 and that destination's id, type and name.
            if (!ListUtil.isEmpty(article.destinations)) {
                TextView destinationView = new TextView(getActivity());
                destinationView.setText(article.destinations.get(0).addressName);

                Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.drawable.icon_triangle);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                destinationView.setCompoundDrawables(null, null, drawableRight, null);

                destinationView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF878E99));
                destinationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                destinationView.setPadding(distance, distance, distance, distance);
                destinationView.setGravity(Gravity.CENTER);
                destinationView.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                destinationView.setBackgroundResource(R.drawable.tag_article);

                destinationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getActivity(), "More", "MorePageArticleDestinationClicked");
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        // Uri.encode percent-encodes the name so spaces, ampersands or non-ASCII
                        // text can't break the query string.
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.groupArticles + "?SearchParams=1&AddressId=" + article.destinations.get(0).addressId + "&AddressType=" + article.destinations.get(0).addressType + "&AddressCategory=0&Name=" + Uri.encode(article.destinations.get(0).addressName));
                        getContext().startActivity(intent);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(6), 0);
                tagLayout.addView(destinationView, lp);
            }

            // Only the first tag becomes a chip; its tap opens the same page with SearchParams=2,
            // the tag id and the encoded tag name.
            if (!ListUtil.isEmpty(article.tags)) {
                TextView tagView = new TextView(getActivity());
                tagView.setText(article.tags.get(0).name);

                Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.drawable.icon_triangle);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                tagView.setCompoundDrawables(null, null, drawableRight, null);
                tagView.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                tagView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF878E99));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tagView.setGravity(Gravity.CENTER);
                tagView.setPadding(distance, distance, distance, distance);
                tagView.setBackgroundResource(R.drawable.tag_article);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getActivity(), "More", "MorePageArticleTagClicked");
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.groupArticles + "?SearchParams=2&TagIds=" + article.tags.get(0).id + "&Name=" + Uri.encode(article.tags.get(0).name));
                        getContext().startActivity(intent);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(6), 0);
                tagLayout.addView(tagView, lp);
            }

            // The bookable badge is set in both branches so a recycled holder can't keep the
            // previous article's badge.
            if (article.isBookable) {
                bookableView.setVisibility(View.VISIBLE);
            } else {
                bookableView.setVisibility(View.GONE);
            }

            // A failed load sets the default image as the background; with no crop url,
            // setImageResource(0) clears any cover left from a previous article.
            if (article.articleImage != null && !StringUtil.isEmpty(article.articleImage.cut220_220)) {
                BradarixImageLoader.getInstance().displayWithListener(article.articleImage.cut220_220, coverView, new SimpleImageLoaderListenerImpl() {
                    @Override
                    public void onFail() {
                        coverView.setBackgroundResource(R.drawable.bg_image_default);
                    }
                });
            } else {
                coverView.setImageResource(0);
            }

            // The tap is always tracked but opens the web view only when directUrl is non-empty.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEvent(getActivity(), "More", "MorePageArticleClicked");
                    if (!StringUtil.isEmpty(article.directUrl)) {
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        intent.putExtra("url", article.directUrl);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Wide article card; its binding matches PGCSmallViewHolder except that the cover uses
     * articleImage.cut690_200 and the card tap sends no tracking event.
     */
    public class PGCBigViewHolder extends ViewHolder {

        private TextView titleView;
        private TextView contentView;
        private LinearLayout tagLayout;
        private TextView viewCountView;
        private ImageView bookableView;
        private ImageView coverView;

        public PGCBigViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_pgc_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_pgc_content);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
            viewCountView = (TextView) itemView.findViewById(R.id.tv_view_num);
            bookableView = (ImageView) itemView.findViewById(R.id.iv_tag_can_book);
            coverView = (ImageView) itemView.findViewById(R.id.iv_pgc);
        }

        /**
         * Resets every part of the recycled card for the given article, in the same order as the
         * small card.
         */
        public void bind(final PGCArticleResp.Article article) {

            titleView.setText(article.title);
            contentView.setText(article.summary);
            viewCountView.setText(article.readCount + "人看过");

            // Cleared first so chips from the previously bound article don't accumulate.
            tagLayout.removeAllViews();

            int distance = DimenUtil.dpToPx(5);

            // Only the first destination becomes a chip, linking to the group-articles page with
            // SearchParams=1.
            if (!ListUtil.isEmpty(article.destinations)) {
                TextView destinationView = new TextView(getActivity());
                destinationView.setText(article.destinations.get(0).addressName);

                Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.drawable.icon_triangle);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                destinationView.setCompoundDrawables(null, null, drawableRight, null);

                destinationView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF878E99));
                destinationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                destinationView.setPadding(distance, distance, distance, distance);
                destinationView.setGravity(Gravity.CENTER);
                destinationView.setCompoundDrawablePadding(DimenUtil.dpToPx(2));
                destinationView.setBackgroundResource(R.drawable.tag_article);

                destinationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getActivity(), "More", "MorePageArticleDestinationClicked");
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        // The destination name is percent-encoded by Uri.encode; the id and type
                        // are appended as they are.
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.groupArticles + "?SearchParams=1&AddressId=" + article.destinations.get(0).addressId + "&AddressType=" + article.destinations.get(0).addressType + "&AddressCategory=0&Name=" + Uri.encode(article.destinations.get(0).addressName));
                        getContext().startActivity(intent);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(6), 0);
                tagLayout.addView(destinationView, lp);
            }

            // Only the first tag becomes a chip, linking to the same page with SearchParams=2 and
            // the tag id.
            if (!ListUtil.isEmpty(article.tags)) {
                TextView tagView = new TextView(getActivity());
                tagView.setText(article.tags.get(0).name);

                Drawable drawableRight = ContextCompat.getDrawable(getActivity(), R.drawable.icon_triangle);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                tagView.setCompoundDrawables(null, null, drawableRight, null);
                tagView.setCompoundDrawablePadding(DimenUtil.dpToPx(2));

                tagView.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_FF878E99));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tagView.setGravity(Gravity.CENTER);
                tagView.setPadding(distance, distance, distance, distance);
                tagView.setBackgroundResource(R.drawable.tag_article);

                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getActivity(), "More", "MorePageArticleTagClicked");
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.groupArticles + "?SearchParams=2&TagIds=" + article.tags.get(0).id + "&Name=" + Uri.encode(article.tags.get(0).name));
                        getContext().startActivity(intent);
                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(6), 0);
                tagLayout.addView(tagView, lp);
            }

            if (article.isBookable) {
                bookableView.setVisibility(View.VISIBLE);
            } else {
                bookableView.setVisibility(View.GONE);
            }

            // A failed load sets the default image as the background; a missing crop url clears
            // the image left by an earlier binding.
            if (article.articleImage != null && !StringUtil.isEmpty(article.articleImage.cut690_200)) {
                BradarixImageLoader.getInstance().displayWithListener(article.articleImage.cut690_200, coverView, new SimpleImageLoaderListenerImpl() {
                    @Override
                    public void onFail() {
                        coverView.setBackgroundResource(R.drawable.bg_image_default);
                    }
                });
            } else {
                coverView.setImageResource(0);
            }

            // Opens the article in the web view only when directUrl is non-empty; the tap isn't
            // tracked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtil.isEmpty(article.directUrl)) {
                        Intent intent = new Intent(getActivity(), V15WebViewActivity.class);
                        intent.putExtra("url", article.directUrl);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
