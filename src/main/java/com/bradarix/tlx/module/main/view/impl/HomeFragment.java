/*
 * Builds the home tab as one pull-to-refresh vertical list whose rows are typed items supplied by
 * a presenter. Each item type code is mapped to its own view holder, which binds banners,
 * navigation entrances, headlines, a daily special, marketing entrances, sections, products or
 * upcoming trips. onViewCreated wires the views, registers a local login receiver and asks the
 * presenter to load. The presenter answers through the IView callbacks, above all showHomeItems,
 * which refills the shared items list and notifies HomeItemAdapter. Pull-to-refresh and the error
 * view's retry both go through refreshData. The banner pager and headline ticker are fields filled
 * in by their view holders, and a tapped link starts an in-app route when the router knows it,
 * otherwise the web view activity.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.accounts.NavigationEntrances;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.bean.api.shopping.DailySpecialPrice;
import com.bradarix.tlx.bean.api.shopping.HomeBannerDetail;
import com.bradarix.tlx.bean.api.shopping.NextTrip;
import com.bradarix.tlx.bean.api.shopping.V15QueryHomeProductResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.main.HomeFragmentInterface;
import com.bradarix.tlx.module.main.presenter.impl.HomeFragmentPresenter;
import com.bradarix.tlx.module.main.view.impl.dialog.NewbieBonusDialog;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.product.view.impl.RecommendActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.store.AccountInfoStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.tools.util.UpgradeUtil;
import com.bradarix.tlx.widget.item.HomePGCItem;
import com.bradarix.tlx.widget.layout.HomeDailySpecialPriceLayout;
import com.bradarix.tlx.widget.layout.HomeFirstClassNavigationLayout;
import com.bradarix.tlx.widget.layout.HomeMarketingLayout;
import com.bradarix.tlx.widget.layout.HomeSearchBar;
import com.bradarix.tlx.widget.layout.HomeSecondClassNavigationLayout;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;
import com.bradarix.tlx.widget.loopview.VerticalLoopTextView;
import com.bradarix.tlx.widget.redpocket.RedPocketView;
import com.bradarix.tlx.widget.viewpager.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BradarixBaseFragment implements HomeFragmentInterface.IView {

    /**
     * Listens for the local login broadcast registered in registerLoginReceiver. On login it
     * clears the stored newbie-bonus flag, so onViewCreated keeps the red pocket hidden on later
     * views, and it hides the red pocket at once.
     */
    public class MainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bradarix.tlx.login":
                    accountInfoStore.setShowNewbieBonus(false);
                    redPocketView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private XRecyclerView recyclerView;
    private HomeSearchBar searchBar;
    /**
     * Holds the placeholder from showSearchPlaceholder. It starts empty, so a search-bar tap
     * before the presenter answers passes an empty keyword to the recommend screen.
     */
    private String searchKeyword = "";
    /**
     * Assigned by TravelHeadlinesViewHolder's constructor rather than in onViewCreated, so it
     * stays null until that row is first created; setTravelHeadlinesRunning checks for that.
     */
    private VerticalLoopTextView travelHeadlinesView;
    private RedPocketView redPocketView;
    /**
     * Assigned by AdsInfoBannerViewHolder's constructor, so it is null until the banner row
     * exists; setBannerAutoSwitch does nothing until then.
     */
    private BannerViewPager bannerViewPager;
    private CountDownTimer countDownTimer;
    /**
     * Coupons from the latest showCoupons call. The red-pocket tap reads them to decide between
     * asking the presenter to refresh and showing the bonus dialog, and the dialog receives this
     * list.
     */
    private ArrayList<UserCouponEntity> coupons;
    private HomeItemAdapter itemAdapter;
    /**
     * Result of the most recent upgrade check. A pull-to-refresh repeats the check only while this
     * is true, and each repeat stores the new result.
     */
    private boolean upgradeChecked;
    /**
     * Shared by two listeners: the touch listener obtains it lazily and feeds it every event, and
     * the scroll listener reads a velocity from it and then recycles it and sets it to null.
     */
    private VelocityTracker velocityTracker;
    private MainReceiver loginReceiver;
    /**
     * Backing list of HomeItemAdapter. showHomeItems clears and refills this same list instead of
     * replacing it, so the adapter always reads the current rows through this one reference.
     */
    private List<HomeFragmentInterface.IHomeItem> items = new ArrayList<>();
    private AccountInfoStore accountInfoStore = BradarixApplication.getInstance().getAccountInfoStore();
    private HomeFragmentInterface.IPresenter presenter;
    /**
     * One object handles both the search-bar click and the red-pocket tap, so both reach the
     * fragment's fields such as searchKeyword and coupons.
     */
    private UICallback uiCallback = new UICallback();

    @Override
    protected IBasePresenter createPresenter() {
        return createHomePresenter();
    }

    /**
     * Stores the presenter under its home-specific interface so later calls such as loadSections
     * and loadNextTrips need no cast. It returns the same instance it stores, so the base class
     * and this fragment share one presenter.
     */
    protected HomeFragmentInterface.IPresenter createHomePresenter() {
        presenter = new HomeFragmentPresenter();
        return presenter;
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_home;
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "首页tab";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        redPocketView = (RedPocketView) view.findViewById(R.id.view_red_pocket);
        searchBar = (HomeSearchBar) view.findViewById(R.id.search_bar);
        searchBar.setOnClickListener(uiCallback);
        redPocketView.setOnClickRedPocketListener(uiCallback);
        // Visibility follows the persisted newbie-bonus flag, which both a login broadcast and the
        // bonus dialog set to false.
        redPocketView.setVisibility(accountInfoStore.isShowNewbieBonus() ?
                View.VISIBLE : View.GONE);
        // showHomeItems and hideHomeLoading use itemAdapter and recyclerView without null checks,
        // so the list is set up before any presenter call below.
        initRecyclerView(view);
        registerLoginReceiver();
        // loadHomeData is requested once per view creation. The presenter's refreshing flag is set
        // to false before the first refreshData; a red-pocket tap with no coupons later sets it to
        // true.
        presenter.loadHomeData();
        presenter.setRefreshing(false);
        refreshData();
        // The first upgrade check runs here. Its boolean result decides whether each
        // pull-to-refresh checks again.
        upgradeChecked = UpgradeUtil.getInstance().checkUpgrade(getActivity(), true);
    }

    private void initRecyclerView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.recycle);
        recyclerView.setIndeterminateDrawable(getResources()
                .getDrawable(R.drawable.loading_header_progress_bar));
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
        // Load-more is switched off, so onLoadMore is never expected to do anything; only
        // pull-to-refresh triggers reloads. Change animations are disabled so
        // notifyItemRangeChanged in showHomeItems rebinds rows in place without a cross-fade.
        recyclerView.setLoadingMoreEnabled(false);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        itemAdapter = new HomeItemAdapter();
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The banner and the headline loop stop while a refresh runs. showHomeItems starts
                // both again once the new items arrive.
                setBannerAutoSwitch(false);
                setTravelHeadlinesRunning(false);
                refreshData();
                // Once a check returns false, later refreshes skip it, because upgradeChecked
                // keeps that false.
                if (upgradeChecked) {
                    upgradeChecked = UpgradeUtil.getInstance().checkUpgrade(getActivity(), true);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        setupScrollListener();
    }

    /**
     * This is the single reload path for the initial load, pull-to-refresh and the error-view
     * retry. It always issues the three requests in the same order: sections, view-ready handling,
     * then next trips.
     */
    private void refreshData() {
        presenter.loadSections();
        presenter.onViewReady();
        presenter.loadNextTrips();
    }

    // Fades the red pocket and pauses the banner while the list is scrolling
    private void setupScrollListener() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                // The tracker is obtained lazily because the scroll listener recycles it and sets
                // it to null after every scroll-state change. Returning false leaves every touch
                // event to the list, so scrolling is not affected.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (velocityTracker != null) {
                            // computeCurrentVelocity with 1000 gives pixels per second, capped at
                            // the device's maximum fling velocity. The 1000 threshold in the
                            // dragging branch is therefore in pixels per second.
                            velocityTracker.computeCurrentVelocity(1000,
                                    ViewConfiguration.get(getActivity()).getScaledMaximumFlingVelocity());
                        }
                        // Idle brings the red pocket back to full opacity and restarts banner
                        // auto-switch. Settling dims it to half and stops the banner.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            setListAlpha(1.0f);
                            setBannerAutoSwitch(true);
                        } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                            setListAlpha(0.5f);
                            setBannerAutoSwitch(false);
                        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            setListAlpha(0.5f);
                            // With no tracker, which happens when no touch arrived since the last
                            // state change, the velocity counts as 0, so the banner keeps
                            // switching.
                            float velocityY = velocityTracker != null ? velocityTracker.getYVelocity() : 0;
                            // While dragging, only a fast drag stops the banner. For example, a y
                            // velocity of 1500 px/s stops it and 800 px/s leaves it running.
                            // Positive y velocity means motion toward larger y, so a drag in the
                            // opposite direction never stops it here, however fast.
                            if (velocityY > 1000) {
                                setBannerAutoSwitch(false);
                            }
                        }
                        // The tracker is recycled after every state change. The next touch then
                        // obtains a new one, so samples never carry over between state changes.
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                            velocityTracker = null;
                        }
                    }

                    private void setListAlpha(float value) {
                        // Starts a 150 ms fade only when the current alpha differs from the
                        // target, so repeated scroll-state changes to the same state do not
                        // restart the animation.
                        if (redPocketView.getAlpha() != value) {
                            redPocketView.animate().alpha(value).setDuration(150).start();
                        }
                    }
                });
    }

    private void registerLoginReceiver() {
        MainReceiver receiver = new MainReceiver();
        // The instance is kept so onDestroyView can unregister the same receiver. Registering
        // through LocalBroadcastManager means only broadcasts sent within this app with the login
        // action reach it.
        loginReceiver = receiver;
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tlx.login");
        instance.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void showHomeLoading() {
        getErrorView();
    }

    @Override
    public void onHomeLoaded() {
        clearViews();
    }

    @Override
    public void onHomeError() {
        // The empty view's retry calls getErrorView and then refreshData. That repeats the
        // section, view-ready and trip requests but not loadHomeData, which only onViewCreated
        // requests.
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getErrorView();
                refreshData();
            }
        });
    }

    @Override
    public void showHomeItems(List<HomeFragmentInterface.IHomeItem> items) {
        // The old count is read before the list is cleared, because the adapter's count comes from
        // this same items list. For example, 9 rows replaced by 9 rows rebinds positions 0 to 8,
        // while 9 replaced by 10 notifies the whole data set.
        int oldCount = itemAdapter.getItemCount();
        this.items.clear();
        this.items.addAll(items);
        // When the same number of rows was already shown, those positions are rebound in place;
        // otherwise the whole data set is announced.
        if (oldCount != 0 && oldCount == itemAdapter.getItemCount()) {
            itemAdapter.notifyItemRangeChanged(0, itemAdapter.getItemCount());
        } else {
            itemAdapter.notifyDataSetChanged();
        }
        // After rebinding, the pull-to-refresh state is completed and loading is marked finished,
        // matching the disabled load-more. Banner and headlines restart here; both calls do
        // nothing if those rows have not been created yet.
        recyclerView.refreshComplete();
        recyclerView.noMoreLoading();
        recyclerView.showBottomSign(30, 30);
        setBannerAutoSwitch(true);
        setTravelHeadlinesRunning(true);
    }

    @Override
    public void showSearchPlaceholder(String message) {
        // Stored so that a later search-bar tap opens the recommend screen with the same text the
        // bar shows.
        searchKeyword = message;
        searchBar.setSearchInfo(message);
    }

    @Override
    public void hideHomeLoading() {
        // Only completes the pull-to-refresh state; the current items and their rows are left as
        // they are.
        recyclerView.refreshComplete();
    }

    @Override
    public void showCoupons(ArrayList<UserCouponEntity> coupons, boolean newbie) {
        this.coupons = coupons;
        // The dialog opens by itself only for a newbie who has at least one coupon. In every other
        // case the coupons are just stored for a later red-pocket tap.
        if (newbie && !ListUtil.isEmpty(this.coupons)) {
            showNewbieBonusDialog();
        }
    }

    private void showNewbieBonusDialog() {
        // Hiding the red pocket and clearing the stored flag together mean the entry point stays
        // hidden on the next view creation once the dialog has been shown. The dialog receives the
        // coupons stored by showCoupons.
        redPocketView.setVisibility(View.GONE);
        NewbieBonusDialog.newInstance(coupons).show(getChildFragmentManager(), "NewbieBonusDialog");
        accountInfoStore.setShowNewbieBonus(false);
    }

    private void openProductDetail(int productId) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The product id travels under the "productid" extra. Product rows, PGC items and
        // activity-section items all open details through this method.
        intent.putExtra("productid", productId);
        startActivity(intent);
    }

    public void scrollToPosition(int position) {
        // Before the view is created, or before initRecyclerView has run, recyclerView is null and
        // the call does nothing.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 100 shows a toast. The text depends on whether
        // the account is still a new user.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    showToast(accountInfoStore.isNewUser() ? "新人礼包已发送至您的账户下" : "您已领取过新人礼包啦");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner auto-switch and the headline loop follow the fragment's visible lifecycle: they
        // resume here and pause in onPause. Both helpers do nothing while their rows have not been
        // created.
        setBannerAutoSwitch(true);

        setTravelHeadlinesRunning(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setBannerAutoSwitch(false);
        setTravelHeadlinesRunning(false);
    }

    private void setBannerAutoSwitch(boolean enabled) {
        // The pager is changed only when the requested state differs from its current one, so the
        // many calls from scrolling, lifecycle, refresh and binding do not repeatedly reset it.
        if (bannerViewPager != null && enabled != bannerViewPager.isAutoSwitch()) {
            bannerViewPager.setIsAutoSwitch(enabled);
        }
    }

    private void setTravelHeadlinesRunning(boolean run) {
        // The loop view is only started or stopped; its data comes from
        // TravelHeadlinesViewHolder.bindHeadlines.
        if (travelHeadlinesView != null) {
            if (run) {
                travelHeadlinesView.start();
            } else {
                travelHeadlinesView.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with registerLoginReceiver in onViewCreated, so each view lifetime has exactly
        // one registered receiver. Clearing the field prevents a second unregister of the same
        // instance.
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private class UICallback implements View.OnClickListener, RedPocketView.OnClickRedPocketListener {

        @Override
        public void onClick(View v) {
            // Only the search bar's id is handled. It opens the recommend screen with the current
            // placeholder keyword and records a stats event; any other view id is ignored.
            switch (v.getId()) {
                case R.id.search_bar:
                    Intent intent = RecommendActivity.createIntent(getActivity(), searchKeyword);
                    startActivity(intent);
                    StatUtil.trackEvent(getActivity(), "Home", "MainPageSearch");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClickRedPocket() {
            // With no coupons stored, the tap only sets the presenter's refreshing flag to true.
            // With coupons, it shows the bonus dialog directly, which also hides the red pocket
            // and clears the stored flag.
            if (ListUtil.isEmpty(coupons)) {
                presenter.setRefreshing(true);
            } else {
                showNewbieBonusDialog();
            }
        }
    }

    /**
     * Row for item type 80: an optional title, an optional first banner and a horizontal product
     * strip that always ends in a "more" cell. It inflates the same layout as the PGC row but
     * fills the nested recycler instead of a linear container.
     */
    private class HomeSectionActivityViewHolder extends ViewHolder {

        private TextView moduleNameView;
        private RecyclerView productRecycler;
        private ImageView bannerImageView;
        private String directedUrl = "";

        private HomeSectionActivityViewHolder(View root) {
            super(root);
            moduleNameView = (TextView) findView(R.id.tv_home_product_module_name);
            bannerImageView = (ImageView) findView(R.id.iv_home_product_banner);
            productRecycler = (RecyclerView) findView(R.id.recycle);
            // The layout manager and spacing decoration are added once per holder in the
            // constructor, not on bind, so rebinding a recycled holder never stacks decorations.
            productRecycler.setLayoutManager(new BradarixLinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            productRecycler.addItemDecoration(new SpaceDecoration());
        }

        private void bindSection(HomeFragmentInterface.ISectionInfo section) {
            // Each part of the row hides itself when its data is empty. This way a recycled holder
            // never keeps the previous section's title, banner or products visible.
            if (!StringUtil.isEmpty(section.getSectionTitle())) {
                moduleNameView.setVisibility(View.VISIBLE);
                moduleNameView.setText(section.getSectionTitle());
            } else {
                moduleNameView.setVisibility(View.GONE);
            }
            if (!ListUtil.isEmpty(section.getSectionBanners())) {
                ((FrameLayout) bannerImageView.getParent()).setVisibility(View.VISIBLE);
                // The banner height keeps a 120:345 ratio to the screen width minus 30dp. For
                // example, with a 1080 px screen and 30dp equal to 90 px: (1080 − 90) × 120 / 345
                // = 344 px, as integer division drops the fraction.
                int height = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30.0F)) * 120 / 345;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                bannerImageView.setLayoutParams(layoutParams);
                // Only the first banner in the list is shown. Its link is stored in the holder
                // field, and the click listener reads that field at tap time, so it always uses
                // the link from the latest bind.
                BradarixImageLoader.getInstance().display(section.getSectionBanners().get(0).imageUrl, bannerImageView);
                directedUrl = section.getSectionBanners().get(0).directedUrl;
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEventWithLabel(getContext(), "HomeBlock", "MainPageBlockClicked", directedUrl);
                        // A link known to the router starts its in-app route. Any other link opens
                        // in the web view activity under the "url" extra.
                        if (BradarixRouterManager.getInstance().hasRoute(directedUrl)) {
                            BradarixRouterManager.getInstance().startRoute(getContext(), directedUrl);
                        } else {
                            Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                            intent.putExtra("url", directedUrl);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                ((FrameLayout) bannerImageView.getParent()).setVisibility(View.GONE);
            }
            if (!ListUtil.isEmpty(section.getSectionProducts())) {
                productRecycler.setVisibility(View.VISIBLE);
                // A new adapter is created on every bind, so the strip always shows this section's
                // own product list rather than a recycled one.
                productRecycler.setAdapter(new HomeActivityProductAdapter(section.getSectionProducts(), section.getSectionSubtitle()));
            } else {
                productRecycler.setVisibility(View.GONE);
            }
        }

        private class SpaceDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first cell gets a 5dp left inset; every other cell keeps zero offsets.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DimenUtil.dpToPx(5.0F), 0, 0, 0);
                }
            }
        }

        // View types: 1 = product item, 2 = trailing "more" entry
        private class HomeActivityProductAdapter extends RecyclerView.Adapter {
            private List<V15QueryHomeProductResp.HomeProductDetail> products = new ArrayList<>();
            private String moreLink;

            private HomeActivityProductAdapter(List<V15QueryHomeProductResp.HomeProductDetail> products, String moreLink) {
                // The adapter keeps the caller's list itself, replacing the empty list from the
                // field initialiser.
                this.products = products;
                this.moreLink = moreLink;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createActivityViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindActivityViewHolder((ViewHolder) holder, position);
            }

            /**
             * Type 2 inflates the "more" cell and type 1 a product cell. Any other type leaves the
             * holder null, and bindActivityViewHolder then skips binding.
             */
            public ViewHolder createActivityViewHolder(ViewGroup parent, int viewType) {
                ViewHolder viewHolder = null;
                switch (viewType) {
                    case 2:
                        viewHolder = new HomeActivityMoreViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_activity_more, parent, false));
                        break;
                    case 1:
                        viewHolder = new HomeActivityItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_activity_product_item, parent, false));
                        break;
                }
                return viewHolder;
            }

            public void bindActivityViewHolder(ViewHolder holder, int position) {
                if (holder != null) {
                    switch (getItemViewType(position)) {
                        case 2:
                            ((HomeActivityMoreViewHolder) holder).bindMoreLink(moreLink);
                            break;
                        case 1:
                            // Only type-1 positions reach here, and they lie below the product
                            // count, so get(position) stays in range. The sale price is cast to
                            // int, dropping any fraction, so 199.9 shows as 199.
                            V15QueryHomeProductResp.HomeProductDetail detail = products.get(position);
                            ((HomeActivityItemViewHolder) holder).bindItem(detail.imageUrl, detail.productName, (int) detail.salePrice, detail.productId);
                            break;
                    }
                }
            }

            @Override
            public int getItemCount() {
                // One position is added for the trailing "more" cell. For example, 3 products give
                // 4 positions: 0 to 2 are products and 3 is "more". With no products, only the
                // "more" cell shows.
                return ListUtil.size(products) + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // The position equal to the product count is the last one, which is the "more"
                // cell; every earlier position is a product.
                return position == ListUtil.size(products) ? 2 : 1;
            }

            private class HomeActivityMoreViewHolder extends ViewHolder {
                private ImageView moreImageView;

                private HomeActivityMoreViewHolder(View root) {
                    super(root);
                    moreImageView = (ImageView) findView(R.id.iv_home_activity_more);
                }

                public void bindMoreLink(final String link) {
                    // A click listener is set only for a non-empty link. It logs the link, then
                    // opens it as a route or in the web view.
                    if (!StringUtil.isEmpty(link)) {
                        moreImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatUtil.trackEventWithLabel(getContext(), "HomeArticle", "MainPageBlockProductMoreClicked", link);
                                if (BradarixRouterManager.getInstance().hasRoute(link)) {
                                    BradarixRouterManager.getInstance().startRoute(getContext(), link);
                                } else {
                                    Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                                    intent.putExtra("url", link);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }

            private class HomeActivityItemViewHolder extends ViewHolder {
                private ImageView productImageView;
                private TextView nameView;
                private TextView priceView;

                private HomeActivityItemViewHolder(View root) {
                    super(root);
                    productImageView = (ImageView) findView(R.id.tv_home_activity_product);
                    nameView = (TextView) findView(R.id.tv_home_activity_name);
                    priceView = (TextView) findView(R.id.tv_home_activity_price);
                }

                public void bindItem(String imageUrl, String productName, int price, final int productId) {
                    BradarixImageLoader.getInstance().display(imageUrl, productImageView);
                    nameView.setText(productName);
                    // Builds text such as "¥ 1299 起" and enlarges just the digits. The span runs
                    // from index 2, after the currency sign and space, for as many characters as
                    // the number has: indexes 2 to 6 for 1299.
                    SpannableString string = new SpannableString("¥ " + price + " 起");
                    string.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17.0F)),
                            2, 2 + String.valueOf(price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceView.setText(string);
                    setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatUtil.trackEventWithLabel(getContext(), "HomeBlock", "MainPageBlockProductClicked",
                                    "product_" + productId + ", block_" + getAdapterPosition() + "1");
                            openProductDetail(productId);
                        }
                    });
                }
            }
        }
    }

    /**
     * Row for item type 70. It handles the title and first banner like the activity row, but adds
     * one HomePGCItem view per product to a vertical LinearLayout instead of using a nested
     * recycler.
     */
    private class HomeSectionPGCViewHolder extends ViewHolder {

        private TextView moduleNameView;
        private LinearLayout itemContainer;
        private ImageView bannerImageView;
        private String directedUrl = "";

        private HomeSectionPGCViewHolder(View root) {
            super(root);
            moduleNameView = (TextView) findView(R.id.tv_home_product_module_name);
            bannerImageView = (ImageView) findView(R.id.iv_home_product_banner);
            itemContainer = (LinearLayout) findView(R.id.ll_home_pgc_container);
        }

        private void bindSection(HomeFragmentInterface.ISectionInfo section) {
            if (!StringUtil.isEmpty(section.getSectionTitle())) {
                moduleNameView.setVisibility(View.VISIBLE);
                moduleNameView.setText(section.getSectionTitle());
            } else {
                moduleNameView.setVisibility(View.GONE);
            }
            if (!ListUtil.isEmpty(section.getSectionBanners())) {
                ((FrameLayout) bannerImageView.getParent()).setVisibility(View.VISIBLE);
                // The banner height keeps a 169:345 ratio to the screen width minus 30dp. For
                // example, with a 1080 px screen and 30dp equal to 90 px: (1080 − 90) × 169 / 345
                // = 484 px after integer division.
                int height = (DimenUtil.getScreenWidth() - DimenUtil.dpToPx(30.0F)) * 169 / 345;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                bannerImageView.setLayoutParams(layoutParams);
                // A null URL becomes an empty string, so the comparison with the view's tag below
                // works and repeated binds with no URL do not start a second load.
                String imageUrl = section.getSectionBanners().get(0).imageUrl == null ? "" :
                        section.getSectionBanners().get(0).imageUrl;
                // Skip reloading when the banner already shows this image
                if (!imageUrl.equals(bannerImageView.getTag())) {
                    BradarixImageLoader.getInstance().display(imageUrl, bannerImageView);
                    bannerImageView.setTag(imageUrl);
                }
                directedUrl = section.getSectionBanners().get(0).directedUrl;
                bannerImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEventWithLabel(getContext(), "HomeArticle", "MainPagePGCClicked", directedUrl);
                        if (BradarixRouterManager.getInstance().hasRoute(directedUrl)) {
                            BradarixRouterManager.getInstance().startRoute(getContext(), directedUrl);
                        } else {
                            Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                            intent.putExtra("url", directedUrl);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                ((FrameLayout) bannerImageView.getParent()).setVisibility(View.GONE);
            }
            if (!ListUtil.isEmpty(section.getSectionProducts())) {
                itemContainer.setVisibility(View.VISIBLE);
                // Old product views are removed first, so rebinding a recycled holder replaces the
                // previous section's items rather than appending to them. Every bind builds all
                // item views anew.
                itemContainer.removeAllViews();
                for (final V15QueryHomeProductResp.HomeProductDetail product : section.getSectionProducts()) {
                    HomePGCItem item = new HomePGCItem(getContext());
                    // The sale price is cast to int, dropping any fraction, before the item shows
                    // it with the sold-copies count.
                    item.setData(product.imageUrl, product.productName, (int) product.salePrice, product.soldCopies);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each item's listener captures its own product through the final loop
                            // variable, so taps log and open that product's id.
                            StatUtil.trackEventWithLabel(getContext(), "HomeArticle", "MainPagePGCProductClicked", "product_" + product.productId);
                            openProductDetail(product.productId);
                        }
                    });
                    itemContainer.addView(item);
                }
            } else {
                itemContainer.setVisibility(View.GONE);
            }
        }
    }

    private class MarketingEntrancesViewHolder extends ViewHolder {
        private HomeMarketingLayout marketingLayout;

        private MarketingEntrancesViewHolder(View itemView) {
            super(itemView);
            marketingLayout = (HomeMarketingLayout) findView(R.id.fl_home_marketing);
        }

        private void bindEntrance(HomeFragmentInterface.IHomeMarketingEntrance marketing) {
            // When the marketing data is null, binding leaves the layout with whatever it showed
            // before.
            if (marketing != null) {
                marketingLayout.setData(marketing.getMarketingEntrances());
            }
        }
    }

    private class DailySpecialPriceViewHolder extends ViewHolder {

        private HomeDailySpecialPriceLayout dailySpecialLayout;

        private DailySpecialPriceViewHolder(View itemView) {
            super(itemView);
            dailySpecialLayout = (HomeDailySpecialPriceLayout)
                    findView(R.id.ll_home_daily_special);
        }

        private void bindDailySpecial(HomeFragmentInterface.IDailySpecialPrice specialPrice) {
            // Binding does nothing when no special is present, which leaves the previous data and
            // click listener in place. The listener captures the special object, so a tap uses its
            // directed URL.
            final DailySpecialPrice special = specialPrice.getDailySpecialPrice();
            if (special != null) {
                // The discount, original price and minimum price are cast to int, dropping any
                // fractional part before display.
                dailySpecialLayout.setData(special.imageUrl, (int) special.discountAmount,
                        special.endTime, (int) special.originalPrice, special.productName,
                        (int) special.minPrice);
                dailySpecialLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(getContext(), "Home", "MainPageOnSaleClicked");
                        if (BradarixRouterManager.getInstance().hasRoute(special.directedUrl)) {
                            BradarixRouterManager.getInstance().startRoute(getContext(), special.directedUrl);
                        } else {
                            Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                            intent.putExtra("url", special.directedUrl);
                            startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    private class TravelHeadlinesViewHolder extends ViewHolder {
        /**
         * The constructor hands its loop view to the fragment field, so lifecycle, scroll and
         * refresh code start and stop the most recently created headlines row.
         */
        private TravelHeadlinesViewHolder(View itemView) {
            super(itemView);
            travelHeadlinesView = (VerticalLoopTextView) findView(R.id.loop_view);
        }

        private void bindHeadlines(final HomeFragmentInterface.IHomeTravelHeadlines headlines) {
            travelHeadlinesView.setData(headlines.getHeadlines());
            // The listener is set on the whole item view, so a tap anywhere on the row opens the
            // link and then records a stats event.
            setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BradarixRouterManager.getInstance().hasRoute(headlines.getHeadlineTitle())) {
                        BradarixRouterManager.getInstance().startRoute(getContext(), headlines.getHeadlineTitle());
                    } else {
                        Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                        intent.putExtra("url", headlines.getHeadlineTitle());
                        startActivity(intent);
                    }
                    StatUtil.trackEvent(getActivity(), "Home", "MainPageFeaturesClicked");
                }
            });
        }
    }

    private class NavigationEntrancesViewHolder extends ViewHolder {

        private HomeFirstClassNavigationLayout firstClassLayout;
        private HomeSecondClassNavigationLayout secondClassLayout;

        private NavigationEntrancesViewHolder(View itemView) {
            super(itemView);
            firstClassLayout = (HomeFirstClassNavigationLayout)
                    findView(R.id.ll_first_class_home_navigation);
            secondClassLayout = (HomeSecondClassNavigationLayout)
                    findView(R.id.ll_second_class_home_navigation);
        }

        private void bindEntrances(HomeFragmentInterface.IHomeNavigationEntrance entrance) {
            // Entrances with menuCategory 1 or 0 go to the first-class layout and 2 to the
            // second-class layout; any other value is dropped. For example, categories [1, 2, 0,
            // 3] give two first-class entries and one second-class entry. Input order is kept
            // within each group.
            List<NavigationEntrances> entrances = entrance.getNavigationEntrances();
            List<NavigationEntrances> firstClassEntrances = new ArrayList<>();
            List<NavigationEntrances> secondClassEntrances = new ArrayList<>();
            for (NavigationEntrances item : entrances) {
                if (item.menuCategory == 1) {
                    firstClassEntrances.add(item);
                } else if (item.menuCategory == 2) {
                    secondClassEntrances.add(item);
                } else if (item.menuCategory == 0) {
                    firstClassEntrances.add(item);
                }
            }
            // A group with no entrances hides its layout entirely. A non-empty group makes it
            // visible again, which matters when a recycled holder had hidden it.
            if (ListUtil.isEmpty(firstClassEntrances)) {
                firstClassLayout.setVisibility(View.GONE);
            } else {
                firstClassLayout.setVisibility(View.VISIBLE);
                firstClassLayout.setData(firstClassEntrances);
            }
            if (ListUtil.isEmpty(secondClassEntrances)) {
                secondClassLayout.setVisibility(View.GONE);
            } else {
                secondClassLayout.setVisibility(View.VISIBLE);
                secondClassLayout.setData(secondClassEntrances);
            }
        }
    }

    private class AdsInfoBannerViewHolder extends ViewHolder {
        private AdsInfoBannerViewHolder(View itemView) {
            super(itemView);
            // Like the headlines holder, this constructor assigns the fragment's bannerViewPager,
            // which the fragment's pause and resume logic then controls.
            bannerViewPager = (BannerViewPager) findView(R.id.banner_view_pager);
        }

        private void bindBanner(HomeFragmentInterface.IAdsInfoBanner banner) {
            List<HomeBannerDetail> details = banner.getBannerDetails();
            bannerViewPager.setData(details);
            // Binding new banner data restarts auto-switch and the headline loop, so rows bound
            // after a refresh resume even if onRefresh had stopped them.
            setBannerAutoSwitch(true);
            setTravelHeadlinesRunning(true);
        }
    }

    private class NextTripViewHolder extends ViewHolder {
        private RecyclerView tripRecycler;
        /**
         * Shared by NextTripAdapter and SpaceItemDecoration. bindTrips assigns it before creating
         * the adapter, so both read the same list.
         */
        private List<NextTrip> trips;

        private NextTripViewHolder(View root) {
            super(root);
            tripRecycler = (RecyclerView) findView(R.id.recycle);
            tripRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            tripRecycler.addItemDecoration(new SpaceItemDecoration());
        }

        private void bindTrips(HomeFragmentInterface.IHomeNextTrip nextTrip) {
            if (nextTrip != null) {
                // A null value leaves both the previous trip list and the previous adapter in
                // place.
                trips = nextTrip.getNextTrips();
                tripRecycler.setAdapter(new NextTripAdapter());
            }
        }

        private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The parent call clears the rect first, so middle cells get no offsets. With 4
                // trips, position 0 gets a 5dp left inset and position 3 a 15dp right inset. With
                // a single trip only the left inset applies, because the first branch is checked
                // first.
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(DimenUtil.dpToPx(5.0F), 0, 0, 0);
                } else if (parent.getChildAdapterPosition(view) == ListUtil.size(trips) - 1) {
                    outRect.set(0, 0, DimenUtil.dpToPx(15.0F), 0);
                }
            }
        }

        private class NextTripItemViewHolder extends ViewHolder {
            private ImageView tripImageView;

            public NextTripItemViewHolder(View root) {
                super(root);
                tripImageView = (ImageView) findView(R.id.iv_next_trip);
            }

            public void bindTrip(final String directUrl, final String imageUrl) {
                BradarixImageLoader.getInstance().display(imageUrl, tripImageView);
                // The listener captures this trip's link. A known route starts in-app, otherwise
                // the web view opens it under "url".
                tripImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BradarixRouterManager.getInstance().hasRoute(directUrl)) {
                            BradarixRouterManager.getInstance().startRoute(getContext(), directUrl);
                        } else {
                            Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                            intent.putExtra("url", directUrl);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        private class NextTripAdapter extends RecyclerView.Adapter {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createItemViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItemViewHolder((NextTripItemViewHolder) holder, position);
            }

            @Override
            public int getItemCount() {
                return ListUtil.size(trips);
            }

            public NextTripItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
                return new NextTripItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_home_next_trip_item, parent, false));
            }

            public void bindItemViewHolder(NextTripItemViewHolder holder, int position) {
                // When no trip is returned for this position, the holder is left as it was and no
                // listener is replaced.
                NextTrip trip = ListUtil.getOrNull(trips, position);
                if (trip != null) {
                    holder.bindTrip(trip.directUrl, trip.imageUrl);
                }
            }
        }
    }

    /**
     * Row for item type 90: one product card with an optional module header, a price, an optional
     * tag and reason, an image, and a divider.
     */
    private class HomeSectionProductViewHolder extends ViewHolder {

        private TextView moduleNameView;
        private TextView productNameView;
        private TextView recommendReasonView;
        private TextView productTagView;
        private TextView productPriceView;
        private ImageView productImageView;
        private View dividerView;

        private HomeSectionProductViewHolder(View root) {
            super(root);
            moduleNameView = (TextView) findView(R.id.tv_home_product_module_name);
            productNameView = (TextView) findView(R.id.tv_home_product_name);
            recommendReasonView = (TextView) findView(R.id.tv_recommend_reason);
            productTagView = (TextView) findView(R.id.tv_home_product_tag);
            productPriceView = (TextView) findView(R.id.tv_home_product_price);
            productImageView = (ImageView) findView(R.id.iv_home_product);
            dividerView = findView(R.id.view_divider);
            // The image container's height keeps a 130:345 ratio to the full screen width, set
            // once per holder. For example, a 1080 px screen gives 1080 × 130 / 345 = 406 px after
            // integer division.
            int height = DimenUtil.getScreenWidth() * 130 / 345;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            ((FrameLayout) productImageView.getParent()).setLayoutParams(params);
        }

        private void bindProduct(final HomeFragmentInterface.IProductInfo product) {
            if (product != null) {
                // Featured products show the header row above the card and hide the divider below
                // it; other products hide the header and show the divider.
                if (product.isFeatured()) {
                    ((LinearLayout) moduleNameView.getParent()).setVisibility(View.VISIBLE);
                    moduleNameView.setText(product.getProductName());
                } else {
                    ((LinearLayout) moduleNameView.getParent()).setVisibility(View.GONE);
                }
                productNameView.setText(product.getProductUrl());
                SpannableString string = new SpannableString("¥ " + product.getSalesCount() + " 起");
                string.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17.0F)),
                        2, 2 + String.valueOf(product.getSalesCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productPriceView.setText(string);
                // The tag and reason lines each hide when their text is empty, so recycled holders
                // do not keep the previous product's text.
                if (!StringUtil.isEmpty(product.getProductDesc())) {
                    productTagView.setVisibility(View.VISIBLE);
                    productTagView.setText(product.getProductDesc());
                } else {
                    productTagView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(product.getCityName())) {
                    recommendReasonView.setVisibility(View.VISIBLE);
                    recommendReasonView.setText(product.getCityName());
                } else {
                    recommendReasonView.setVisibility(View.GONE);
                }
                BradarixImageLoader.getInstance().display(product.getProductImage(), productImageView);
                ((LinearLayout) productImageView.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEventWithLabel(getContext(), "HomeBlock",
                                "MainPageHotProductClicked", "product_" + product.getStarLevel());
                        openProductDetail(product.getStarLevel());
                    }
                });
                // New products get a 5dp bottom margin under the reason row. Others get fresh
                // parameters without a margin, which resets any margin left by a previous bind.
                if (product.isNew()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, DimenUtil.dpToPx(5.0F));
                    ((LinearLayout) recommendReasonView.getParent()).setLayoutParams(params);
                } else {
                    ((LinearLayout) recommendReasonView.getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // INVISIBLE keeps the divider's space in the layout while hiding it, so featured
                // and plain cards keep the same height for that part.
                dividerView.setVisibility(product.isFeatured() ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    // View types: 20 banner, 30 navigation, 40 headlines, 50 daily special, 60 marketing,
    // 70 PGC section, 80 activity section, 90 product, 100 next trip
    private class HomeItemAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHomeItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHomeItemViewHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(items);
        }

        /**
         * The type codes here must match those in bindHomeItemViewHolder. Binding casts the holder
         * to the class chosen here for the same code, so the two lists must change together.
         */
        public ViewHolder createHomeItemViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            switch (viewType) {
                case 20:
                    viewHolder = new AdsInfoBannerViewHolder(inflater.inflate(R.layout.layout_home_ads_info_banner, parent, false));
                    break;
                case 30:
                    viewHolder = new NavigationEntrancesViewHolder(inflater.inflate(R.layout.layout_home_entrance, parent, false));
                    break;
                case 40:
                    viewHolder = new TravelHeadlinesViewHolder(inflater.inflate(R.layout.layout_home_travel_headlines, parent, false));
                    break;
                case 50:
                    viewHolder = new DailySpecialPriceViewHolder(inflater.inflate(R.layout.layout_home_daily_special_price, parent, false));
                    break;
                case 60:
                    viewHolder = new MarketingEntrancesViewHolder(inflater.inflate(R.layout.layout_marketing_entrance, parent, false));
                    break;
                case 70:
                    viewHolder = new HomeSectionPGCViewHolder(inflater.inflate(R.layout.layout_home_section_pgc, parent, false));
                    break;
                case 80:
                    viewHolder = new HomeSectionActivityViewHolder(inflater.inflate(R.layout.layout_home_section_pgc, parent, false));
                    break;
                case 90:
                    viewHolder = new HomeSectionProductViewHolder(inflater.inflate(R.layout.layout_home_section_product, parent, false));
                    break;
                case 100:
                    viewHolder = new NextTripViewHolder(inflater.inflate(R.layout.layout_home_next_trip, parent, false));
                    break;
            }
            return viewHolder;
        }

        public void bindHomeItemViewHolder(ViewHolder holder, int position) {
            // A position without an item, or a holder that was not created, is skipped. Otherwise
            // the item's own type code picks both the holder cast and the cast of its data.
            HomeFragmentInterface.IHomeItem item = ListUtil.getOrNull(items, position);
            if (item != null && holder != null) {
                switch (item.getItemType()) {
                    case 20:
                        ((AdsInfoBannerViewHolder) holder).bindBanner((HomeFragmentInterface.IAdsInfoBanner) item.getItemData());
                        break;
                    case 30:
                        ((NavigationEntrancesViewHolder) holder).bindEntrances((HomeFragmentInterface.IHomeNavigationEntrance) item.getItemData());
                        break;
                    case 40:
                        ((TravelHeadlinesViewHolder) holder).bindHeadlines((HomeFragmentInterface.IHomeTravelHeadlines) item.getItemData());
                        break;
                    case 50:
                        ((DailySpecialPriceViewHolder) holder).bindDailySpecial((HomeFragmentInterface.IDailySpecialPrice) item.getItemData());
                        break;
                    case 60:
                        ((MarketingEntrancesViewHolder) holder).bindEntrance((HomeFragmentInterface.IHomeMarketingEntrance) item.getItemData());
                        break;
                    case 70:
                        ((HomeSectionPGCViewHolder) holder).bindSection((HomeFragmentInterface.ISectionInfo) item.getItemData());
                        break;
                    case 80:
                        ((HomeSectionActivityViewHolder) holder).bindSection((HomeFragmentInterface.ISectionInfo) item.getItemData());
                        break;
                    case 90:
                        ((HomeSectionProductViewHolder) holder).bindProduct((HomeFragmentInterface.IProductInfo) item.getItemData());
                        break;
                    case 100:
                        ((NextTripViewHolder) holder).bindTrips((HomeFragmentInterface.IHomeNextTrip) item.getItemData());
                        break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            HomeFragmentInterface.IHomeItem item = ListUtil.getOrNull(items, position);
            // The row type is the item's own type code; the adapter's default type is used only
            // when no item exists at the position.
            return item != null ? item.getItemType() : super.getItemViewType(position);
        }
    }
}
