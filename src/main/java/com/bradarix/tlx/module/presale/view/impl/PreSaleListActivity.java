/*
 * Shows the user's pre-sale coupons in a paged, pull-to-refresh list, and falls back to a
 * horizontal strip of recommended activities or a plain empty view when no coupons exist. The
 * presenter from createPresenter18 loads pages and calls back into showPresaleList, showError and
 * hideLoading. Refresh requests pass true and load-more requests pass false. Coupons from every
 * page since the last refresh build up in the coupons list, which the coupon adapter reads
 * directly, while the activities list backs the recommendation adapter. Both kinds of tap open
 * V13PreSaleDetailActivity with an activity id under the "activitysubjectid" extra.
 */
package com.bradarix.tlx.module.presale.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.presale.UserPreSaleListRespV2;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.presale.PreSaleListInterface;
import com.bradarix.tlx.module.presale.presenter.impl.PreSaleListPresenter;
import com.bradarix.tlx.module.presale.view.impl.viewholder.PreSaleActionViewHolder;
import com.bradarix.tlx.module.presale.view.impl.viewholder.PreSaleViewHolder;
import com.bradarix.tlx.tools.store.ConfigStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PreSaleListActivity extends BradarixRouterActivity implements PreSaleListInterface.IView {

    /**
     * Assigned in createPresenter18; every load request in this class, including the error retry,
     * goes through it.
     */
    private PreSaleListInterface.IPresenter presenter;

    private PreSaleCouponAdapter couponAdapter;
    private XRecyclerView recyclerView;

    /**
     * Set when a page arrives with fewer than 10 coupons and reset by a refreshed result; the
     * coupon adapter reads it to mark the last row as the end of the list.
     */
    private boolean noMoreData = false;

    /**
     * Holds every coupon loaded since the last refreshed result, in page order; it is cleared only
     * when a non-null refreshed result arrives, so a failed refresh keeps the old rows.
     */
    private List<UserPreSaleListRespV2.PresaleCouponsEntity> coupons = new ArrayList<>();
    /**
     * Replaced as a whole by showRecommendActivities and read by position in the recommendation
     * adapter.
     */
    private List<UserPreSaleListRespV2.PresaleActivitysEntity> activities = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_presale_list;
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter18();
    }

    /**
     * Keeps a typed reference to the presenter for the list's load calls and also returns it as
     * the base type the parent class expects.
     */
    protected PreSaleListInterface.IPresenter createPresenter18() {
        this.presenter = new PreSaleListPresenter();
        return this.presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "预售券列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.profile_main_presalse);

        // reload runs before initRecyclerView issues the first load, the same pairing the error
        // retry uses.
        reload();

        initRecyclerView();
    }

    /**
     * 初始化列表控件
     */
    private void initRecyclerView() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        couponAdapter = new PreSaleCouponAdapter();
        recyclerView.setAdapter(couponAdapter);

        // First page request; true makes showPresaleList drop any earlier coupons before
        // appending.
        presenter.loadPresaleList(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                presenter.loadPresaleList(true);
            }

            @Override
            public void onLoadMore() {
                presenter.loadPresaleList(false);
            }
        });
    }

    /**
     * 显示加载视图
     */
    public void reload() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showError() {
        // A failure with no coupons yet swaps in a view whose click repeats reload plus a fresh
        // first-page load; with coupons already shown the rows stay and only the refresh and
        // load-more indicators are stopped.
        if (ListUtil.isEmpty(coupons)) {
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                    presenter.loadPresaleList(true);
                }
            });
        } else {
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    /**
     * 展示空页面
     */
    public void showEmptyView() {
        // Hides the list and shows the empty container, positioned by createEmptyViewParams.
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.ll_empty_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty_view).setLayoutParams(createEmptyViewParams());
    }

    /**
     *
     * @return 空页面布局参数
     */
    @NonNull
    private FrameLayout.LayoutParams createEmptyViewParams() {
        // Wraps content in both directions and is centred horizontally 120dp below the top;
        // DimenUtil turns 120dp into pixels, for example 360px at a density of 3.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DimenUtil.dpToPx(120f);
        return layoutParams;
    }

    /**
     * 显示推荐活动
     * @param activitys 推荐活动
     */
    public void showRecommendActivities(List<UserPreSaleListRespV2.PresaleActivitysEntity> activitys) {
        // Copies into the field so the recommendation adapter always reads this activity's own
        // list.
        activities.clear();
        activities.addAll(activitys);
        recyclerView.setVisibility(View.GONE);
        findViewById(R.id.ll_empty_view).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_actions).setVisibility(View.VISIBLE);
        // A new horizontal layout manager and adapter are set on every call.
        RecyclerView actionRecyclerView = (RecyclerView) findViewById(R.id.rv_actions);
        actionRecyclerView.setLayoutManager(new BradarixLinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        actionRecyclerView.setAdapter(new PreSaleRecommendAdapter());
        actionRecyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void showPresaleList(UserPreSaleListRespV2 result, boolean isRefresh) {
        // A null result is ignored: no indicator is stopped and no view changes.
        if (result != null) {
            // A refresh drops earlier pages and turns paging back on before the new page is
            // appended.
            if (isRefresh) {
                coupons.clear();
                noMoreData = false;
            }

            if (!ListUtil.isEmpty(result.presaleCoupons)) {
                coupons.addAll(result.presaleCoupons);
            }

            // The fallback is chosen on the accumulated list, not this page: an empty second page
            // after 10 coupons still takes the else branch, where its size 0 is below 10 and ends
            // paging.
            if (ListUtil.isEmpty(coupons)) {
                if (!ListUtil.isEmpty(result.presaleActivitys)) {
                    showRecommendActivities(result.presaleActivitys);
                } else {
                    showEmptyView();
                }
            } else {
                // 本次返回的预售券不到10条，说明没有更多数据
                if (ListUtil.size(result.presaleCoupons) < 10) {
                    noMoreData = true;
                    recyclerView.noMoreLoading();
                }

                // 刷新控件
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();

                // Rebinds all rows, since noMoreData changes which row is marked as the end.
                couponAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 推荐适配器
     */
    private class PreSaleRecommendAdapter extends RecyclerView.Adapter {

        /**
         * Inflates layout_presale_action for every item; viewType is passed along but the layout
         * does not depend on it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createActionViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindActionViewHolder((PreSaleActionViewHolder) holder, position);
        }

        /**
         * 创建活动ViewHolder
         * @param parent 父容器
         * @param viewType 类型
         * @return action viewholder
         */
        public PreSaleActionViewHolder createActionViewHolder(ViewGroup parent, int viewType) {
            return new PreSaleActionViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_presale_action, parent, false));
        }

        /**
         * 绑定ViewHolder数据
         * @param holder ViewHolder
         * @param position position
         */
        public void bindActionViewHolder(PreSaleActionViewHolder holder, int position) {
            if (holder != null) {
                final UserPreSaleListRespV2.PresaleActivitysEntity activity = ListUtil
                        .getOrNull(activities, position);
                // A position with no entry in activities binds nothing.
                if (activity != null) {
                    holder.loadImage(activity.activityImageUrl);
                    holder.setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail page for the activity captured at bind time.
                            Intent intent = new Intent(PreSaleListActivity.this,
                                    V13PreSaleDetailActivity.class);
                            intent.putExtra("activitysubjectid", activity.activityId);
                            startActivity(intent);
                        }
                    });

                    // Padding is only set when the activity has an image URL; a single item or the
                    // last item gets none, and every other item gets 10dp of right padding as the
                    // gap, so with 3 activities positions 0 and 1 get the gap and position 2 does
                    // not.
                    if (!StringUtil.isEmpty(activity.activityImageUrl)) {
                        if (ListUtil.size(activities) == 1) {
                            holder.setItemPadding(0, 0, 0, 0);
                        } else {
                            if (position == ListUtil.size(activities) - 1) {
                                holder.setItemPadding(0, 0, 0, 0);
                            } else {
                                holder.setItemPadding(0, 0, DimenUtil.dpToPx(10f), 0);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Item count comes from the shared activities list, which showRecommendActivities
            // fills before it sets this adapter.
            return ListUtil.size(activities);
        }
    }

    /**
     * 预售列表适配器
     */
    private class PreSaleCouponAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCouponViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCouponViewHolder((PreSaleViewHolder) holder, position);
        }

        /**
         * 创建预售券ViewHolder
         * @param parent 父容器
         * @param viewType 类型
         * @return Coupon viewholder
         */
        public PreSaleViewHolder createCouponViewHolder(ViewGroup parent, int viewType) {
            return new PreSaleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_presales_item, parent, false));
        }

        /**
         * 绑定ViewHolder
         * @param holder ViewHolder
         * @param position Position
         */
        public void bindCouponViewHolder(PreSaleViewHolder holder, int position) {
            // Reads the shared coupons list, so the rows always reflect what showPresaleList has
            // appended.
            final UserPreSaleListRespV2.PresaleCouponsEntity coupon = ListUtil.getOrNull(coupons, position);

            if (coupon != null) {
                // The first flag marks the top row and the second marks the bottom row only after
                // paging has ended; the prompt uses the configured service phone number, or the
                // string resource when that setting is empty.
                holder.bindData(position == 0,
                        noMoreData && position == ListUtil.size(coupons) - 1, "预售券申请退款请致电：" +
                                (StringUtil.isEmpty(ConfigStore.getServiceTel()) ?
                                        StringUtil.getString(R.string.profile_contact_phone_number) :
                                        ConfigStore.getServiceTel()),
                        coupon.presaleRuleName, coupon.presaleStatus,
                        coupon.amount, coupon.isPaid, coupon.presaleCouponStatus,
                        coupon.operateType, coupon.timeLimit);

                holder.presaleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PreSaleListActivity.this,
                                V13PreSaleDetailActivity.class);
                        intent.putExtra("activitysubjectid", coupon.activityId);

                        // operateType 0 and 1 record different tracking events; any other value
                        // opens the detail page without tracking.
                        if (coupon.operateType == 0) {
                            StatUtil.trackEventWithLabel(PreSaleListActivity.this,
                                    "Profile",
                                    "PreSaleCouponClicked", "coupon_" + coupon.presaleCouponCode);
                        } else if (coupon.operateType == 1) {
                            StatUtil.trackEventWithLabel(PreSaleListActivity.this,
                                    "Profile",
                                    "PreSaleCouponReserveClicked", "coupon_" + coupon.presaleCouponCode);
                        }
                        startActivity(intent);
                    }
                });

                // Only unpaid coupons get a pay listener, and it records a tracking event without
                // starting any screen.
                if (!coupon.isPaid) {
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatUtil.trackEventWithLabel(PreSaleListActivity.this,
                                    "Profile",
                                    "PreSaleCouponToPayClicked", "coupon_" + coupon.presaleCouponCode);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts the accumulated coupons, so it grows with each loaded page.
            return ListUtil.size(coupons);
        }
    }
}
