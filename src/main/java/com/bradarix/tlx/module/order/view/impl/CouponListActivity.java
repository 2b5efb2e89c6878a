/*
 * Shows the user's coupons as a paged list, either the valid ones (from == 1) or the expired ones
 * (from == 2), and lets the user redeem a coupon code. The activity asks the presenter for pages
 * through selectCoupon and receives them in showCouponList. That method appends them to coupons
 * and records the reported total in totalCount. A redeemed coupon comes back through
 * showCouponDetail and is put at the head of the list. The inner adapter derives its rows from
 * coupons, totalCount and from: in the valid list row 0 is the exchange header and coupons start
 * at row 1, the expired list has no header, and when totalCount is zero an empty-view row replaces
 * the coupons.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.coupon.UserCouponEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.collection.MapUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.order.CouponListInterface;
import com.bradarix.tlx.module.order.presenter.impl.CouponListPresenter;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponExchangeViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponListEmptyViewViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.CouponViewHolder;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTime;

public class CouponListActivity extends BradarixRouterActivity implements CouponListInterface.IView{
    // 1: valid coupons, 2: invalid coupons
    private int from;

    private XRecyclerView recyclerView;
    private CouponListAdapter adapter;
    private List<UserCouponEntity> coupons = new ArrayList<>();
    /**
     * Total reported with the last page; it decides the empty state and the row count. Each
     * redeemed coupon raises it by one until the next page replaces it.
     */
    private int totalCount;

    private CouponListInterface.IPresenter presenter;

    /**
     * Code last submitted through the exchange button; showCouponList drops the entity with this
     * code so a coupon already inserted by showCouponDetail is not listed twice.
     */
    private String lastCouponCode = "";

    /**
     * Background the list had in its layout, kept so coupon rows can restore it after the empty
     * view turned it gray.
     */
    private Drawable listBackground;

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_coupon_list;
    }

    /**
     * Kept in a field because the view calls the presenter directly for paging and redemption.
     */
    protected CouponListInterface.IPresenter initPresenter(){
        presenter = new CouponListPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        return "优惠券列表页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setToolbarColor(R.color.white);
        createMessageView(from == 1 ? "优惠券" : "失效优惠券");
    }

    private void initViews(){
        // Read first because every later branch depends on it, including the title set in onCreate
        // after this returns; values other than 1 and 2, such as the -1 default, start no load and
        // get the expired-list title.
        from = getIntent().getIntExtra("param_from", -1);
        recyclerView = (XRecyclerView) findViewById(R.id.recycle);
        listBackground = recyclerView.getBackground();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        // Pull-to-refresh is off, so onRefresh stays empty; each load-more requests the next page
        // of the same list type.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if(from == 1)
                    presenter.selectCoupon(1);
                else if (from == 2)
                    presenter.selectCoupon(2);
            }
        });
        // The first page is requested here. Only the expired list gets the spacing decoration,
        // because it has no exchange header above its first coupon.
        if(from == 1)
            presenter.selectCoupon(1);
        else if (from == 2) {
            presenter.selectCoupon(2);
            recyclerView.addItemDecoration(new SpaceItemDecoration());
        }
        adapter = new CouponListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setToolbarColor(@ColorRes int resourceId) {
        // Colors the error view with the given resource; it is set to white in onCreate and again
        // before each retry.
        getErrorView().setBackgroundColor(getResources().getColor(resourceId));
    }

    @Override
    public void showCouponLoading() {
        clearViews();
    }

    @Override
    public void hideCouponLoading() {
        // If no coupon is held yet, the empty view is shown with a click handler that reloads the
        // current list; otherwise the loaded coupons stay and only the load-more footer goes into
        // its error state.
        if(ListUtil.isEmpty(coupons)){
            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setToolbarColor(R.color.white);
                    if(from == 1)
                        presenter.selectCoupon(1);
                    else if (from == 2)
                        presenter.selectCoupon(2);
                }
            });
        }else {
            recyclerView.onLoadMoreError();
        }
    }

    @Override
    public void showCouponMessage(String message) {
        showToast(message);
    }

    @Override
    public void showCouponList(List<UserCouponEntity> list, int number) {
        // skip the coupon that was just exchanged, it is already at the top of the list
        for(UserCouponEntity entity : list){
            // Only the first match is removed, and the break right after remove matters:
            // continuing a for-each over a list just changed can throw
            // ConcurrentModificationException. The caller's list itself is modified.
            if(lastCouponCode.equals(entity.couponCode)){
                list.remove(entity);
                break;
            }
        }
        coupons.addAll(list);
        // The reported total replaces any count raised by showCouponDetail.
        this.totalCount = number;
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Paging stops once the held coupons reach the total; e.g. 20 held with a total of 20 ends
        // load-more, 10 of 20 keeps it on.
        if(ListUtil.size(coupons)>=number){
            recyclerView.noMoreLoading();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCouponDetail(UserCouponEntity coupon) {
        // Index 0 is adapter row 1 in the valid list, just under the exchange header; raising
        // totalCount keeps the header's available count and the row count in step.
        totalCount++;
        coupons.add(0,coupon);
        adapter.notifyDataSetChanged();
        showToast("优惠券兑换成功");
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle savedInstanceState) {
        return savedInstanceState;
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds a 10 dp top gap only above adapter position 0, the first coupon of the expired
            // list.
            if(parent.getChildAdapterPosition(view)==0)
                outRect.set(0, DimenUtil.dpToPx(10.0F),0,0);
        }
    }

    private class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        // view types: 1 = exchange header, 2 = coupon, 3 = empty view
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An unknown type would return a null holder; getItemViewType only produces 1, 2 and
            // 3.
            ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new CouponExchangeViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_coupon_exchange_item, parent, false));
                    break;
                case 2:
                    holder = new CouponViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_coupon_item, parent, false));
                    break;
                case 3:
                    holder = new CouponListEmptyViewViewHolder(LayoutInflater.from(parent.getContext()).
                            inflate(R.layout.layout_coupon_empty, parent, false));
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is recomputed from the position, so each holder is cast to the class
            // onCreateViewHolder built for that same type.
            switch(getItemViewType(position)) {
                case 1:
                    bindExchangeHolder((CouponExchangeViewHolder) holder);
                    break;
                case 2:
                    bindCouponHolder((CouponViewHolder) holder, position);
                    break;
                case 3:
                    bindEmptyHolder((CouponListEmptyViewViewHolder) holder);
                    break;
                default:
                    break;
            }

        }

        private void bindExchangeHolder(final CouponExchangeViewHolder holder){
            if(from == 2){
                holder.setItemVisibility(View.GONE);
            }else if(from == 1){
                holder.setItemVisibility(View.VISIBLE);
                // Shows totalCount, not the number of coupons loaded so far.
                holder.setAvailableCount(totalCount);
                holder.exchangeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatUtil.trackEvent(CouponListActivity.this, "Profile", "CouponExchangeClicked");
                        // Stored before the search so that showCouponList can later drop this code
                        // from an incoming page.
                        lastCouponCode = holder.getCouponCode();
                        presenter.searchCoupon(lastCouponCode);
                    }
                });
            }
        }

        private void bindCouponHolder(final CouponViewHolder holder, int position){
            // Restores the layout background that bindEmptyHolder may have replaced with gray.
            recyclerView.setBackgroundDrawable(listBackground);
            UserCouponEntity couponEntity;
            // In the valid list row 0 is the exchange header, so row 1 shows coupons[0]; the
            // expired list maps rows straight to indices. A null entity leaves the row unbound.
            if(from == 2)
                couponEntity = ListUtil.getOrNull(coupons, position);
            else
                couponEntity = ListUtil.getOrNull(coupons, position - 1);
            if (couponEntity != null) {
                // Tiers keyed by start amount in ascending order, so lastEntry is the highest
                // threshold; a repeated start amount keeps the deduction put last.
                TreeMap<Double, Double> map = new TreeMap<>(new Comparator<Double>() {
                    @Override
                    public int compare(Double lhs, Double rhs) {
                        return lhs.compareTo(rhs);
                    }
                });
                for(UserCouponEntity.DeductionDetail detail:couponEntity.deductionDetails){
                    map.put(detail.startAmount,detail.deductionAmount);
                }
                // True only in the valid list for the row whose position equals totalCount, the
                // last row once every coupon is loaded: with totalCount 3, rows 1 to 3 hold
                // coupons and row 3 gets the flag and the link to expired coupons.
                boolean isFirstEntity = position == totalCount&&from == 1 ? true : false;
                // True only for the last row of the expired list.
                boolean isLastEntity = (from == 2)&&(getItemCount() == position+1) ? true : false;
                holder.bind(couponEntity.strategyName,
                        buildDescription(map, couponEntity.deductionMode,couponEntity.channels, couponEntity.description),
                        formatValidity(couponEntity.startDate, couponEntity.expireDate),
                        couponEntity.isAboutExpired,
                        couponEntity.couponStatus,
                        true,
                        buildPromotionText(couponEntity.promotionMode,map),
                        buildAmountSpan(couponEntity.deductionMode, map),
                        isFirstEntity,
                        isLastEntity);
                // Expansion state lives on the entity, so a recycled holder shows each coupon's
                // own state; the listener flips it and turns the arrow to 180 degrees when open
                // and back to 0 when closed, over 300 ms.
                holder.detailLayout.setVisibility(couponEntity.isDetailVisible?View.VISIBLE:View.GONE);
                final UserCouponEntity userCouponEntity = couponEntity;
                holder.limitationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userCouponEntity.isDetailVisible) {
                            holder.detailLayout.setVisibility(View.GONE);
                            userCouponEntity.isDetailVisible = false;
                            holder.arrowView.animate().rotation(0).setDuration(300);
                        } else {
                            holder.detailLayout.setVisibility(View.VISIBLE);
                            userCouponEntity.isDetailVisible = true;
                            holder.arrowView.animate().rotation(180).setDuration(300);
                        }
                    }
                });
                if(isFirstEntity){
                    // Opens this activity again for the expired list.
                    holder.expireView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CouponListActivity.this, CouponListActivity.class);
                            intent.putExtra("param_from", 2);
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        private String buildDescription(TreeMap<Double, Double> map, int deductionMode,List<Integer> channels, String description){
            StringBuilder stringBuilder = new StringBuilder();
            // Tier text is written only for two or more tiers, since buildPromotionText covers a
            // single tier; amounts are truncated to int and mode 0 adds a percent sign. Example:
            // tiers 100→10 and 200→30 in mode 1 give "满100减10，满200减30".
            if(MapUtil.size(map)>1){
                int counter = 0;
                for (Map.Entry<Double, Double> entry : map.entrySet()) {
                    counter++;
                    Double key = entry.getKey();
                    Double value = entry.getValue();
                    stringBuilder.append("满").append(String.valueOf((int)key.doubleValue())).append("减").
                            append(String.valueOf((int)value.doubleValue())).append(deductionMode == 0?"%":"").
                            append(counter == map.size()?"":"，");
                }
            }
            // The channel line and the free description each start a new line, with no newline
            // before whichever comes first.
            if(!ListUtil.isEmpty(channels))
                stringBuilder.append(StringUtil.isEmpty(stringBuilder)?"":"\n").append(buildChannels(channels));
            if(!StringUtil.isEmpty(description))
                stringBuilder.append(StringUtil.isEmpty(stringBuilder)?"":"\n").append(description);
            return stringBuilder.toString();
        }

        @NonNull
        private String buildChannels(List<Integer> channels) {
            StringBuilder stringBuilder = new StringBuilder("");
            // Joins channel names with "、" between "限" and "使用"; e.g. [0, 1] gives "限PC网站、APP使用".
            // A code other than 0, 1 or 2 adds no name but still gets a separator.
            if(!ListUtil.isEmpty(channels)) {
                stringBuilder.append("限");
                for (int index = 0; index < channels.size(); index++) {
                    int channel = channels.get(index);
                    if (channel == 0)
                        stringBuilder.append("PC网站");
                    else if (channel == 1)
                        stringBuilder.append("APP");
                    else if (channel == 2)
                        stringBuilder.append("M站、微信端");
                    if(index != channels.size()-1)
                        stringBuilder.append("、");
                }
                stringBuilder.append("使用");
            }
            return stringBuilder.toString();
        }

        private String formatValidity(DateTime startDate, DateTime endDate) {
            StringBuilder stringBuilder = new StringBuilder("");
            // Without a start date there is no validity text at all.
            if(startDate==null)
                return stringBuilder.toString();
            stringBuilder.append(startDate.toString("yyyy.M.d"));
            // A missing end date, or one in year 9999, counts as open-ended and gives the start
            // followed by "起 可使用"; otherwise the text is start " 至 " end, both in yyyy.M.d form.
            if(endDate == null || endDate.toString("yyyy").equals("9999"))
                stringBuilder.append("起 可使用");
            else
                stringBuilder.append(" 至 ").append(endDate.toString("yyyy.M.d"));
            return stringBuilder.toString();
        }

        private String buildPromotionText(int promotionMode, TreeMap<Double, Double> map){
            String promotionText = "";
            // Only promotion mode 0 gets a label; any other mode, or no tiers, gives an empty
            // string. One tier gives "无门槛立减" when it starts at 0, else "满N减"; several tiers give
            // "最高满" with the highest start amount.
            if (promotionMode == 0){
                if(MapUtil.size(map)==1){
                    Double key = map.firstKey();
                    promotionText = key.doubleValue() == 0 ? "无门槛立减" : "满"
                            + String.valueOf((int)key.doubleValue()) + "减";
                }else if(MapUtil.size(map)>1){
                    Map.Entry<Double, Double> last = map.lastEntry();
                    promotionText = "最高满"+String.valueOf(((int)last.getKey().doubleValue()))
                            +"减";
                }
            }

            return promotionText;
        }

        private SpannableString buildAmountSpan(int deductionMode, TreeMap<Double, Double> map){
            // The 12 dp size is applied only to the currency or percent sign, not to the digits.
            AbsoluteSizeSpan span  = new AbsoluteSizeSpan(DimenUtil.dpToPx(12.0F));
            double value = 0;
            // The amount is the only tier's deduction or, with several tiers, that of the highest
            // threshold; with no tiers it stays 0.
            if(MapUtil.size(map)==1){
                value = MapUtil.firstNonNullValue(map);
            }else if(MapUtil.size(map)>1){
                Map.Entry<Double, Double> entry = map.lastEntry();
                value = entry.getValue();
            }
            SpannableString s = null;
            // Mode 1 is a fixed amount after "¥", mode 0 a percentage; any other mode returns
            // null. Values are truncated: 15.8 in mode 0 gives "15%" with the span on index 2 to
            // 3.
            if(deductionMode == 1){
                s = new SpannableString("¥"+
                        String.valueOf((int)value));
                s.setSpan(span, 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(deductionMode == 0){
                s = new SpannableString(String.valueOf((int)value)
                        +"%");
                s.setSpan(span, String.valueOf((int)value).length(), s.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return s;
        }

        private void bindEmptyHolder(
                CouponListEmptyViewViewHolder holder){
            // Gray background for the empty state; bindCouponHolder puts the original back once
            // coupons are bound.
            recyclerView.setBackgroundColor(getResources().getColor(R.color.common_background_gray));
            // Only the valid list's empty view gets the link that opens the expired coupons.
            if(from == 1) {
                holder.bindContent("还没有优惠券哦！",true);

                holder.expireCouponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CouponListActivity.this, CouponListActivity.class);
                        intent.putExtra("param_from", 2);
                        startActivity(intent);
                    }
                });
            }else if(from == 2) {
                holder.bindContent("还没有优惠券哦！",false);
            }
        }

        @Override
        public int getItemCount() {
            int count;
            // Valid list: header plus coupons, or header plus one empty row (2 rows) when
            // totalCount is 0; e.g. 5 loaded coupons give 6 rows. Expired list: the coupons, or a
            // single empty row.
            if(from == 2)
                count = totalCount==0?1:ListUtil.size(coupons);
            else
                count = totalCount==0?2:(ListUtil.size(coupons)+1);
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int type = 0;
            // Emptiness follows totalCount, not the loaded list, so every non-header row is a
            // coupon row as soon as the total is non-zero.
            if(from == 2){
                type = totalCount==0?3:2;
            }else{
                type = position==0?1
                        :(totalCount==0?3:2);
            }
            return type;
        }
    }
}
