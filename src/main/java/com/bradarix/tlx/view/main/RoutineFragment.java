/*
 * Shows the signed-in user's orders as a scrolling list grouped under date-and-city header rows,
 * and keeps that list in step with login, logout, payment and order-change broadcasts. On view
 * creation it registers a local broadcast receiver, builds the list, and, if signed in, asks the
 * presenter for a first page. The presenter answers through onRequestOrderListSuccess, which
 * appends raw orders to orderList and flattens each new page into orderItems through
 * createDisplayType. The adapter reads only orderItems, so every change to that list is followed
 * by an adapter notification. The receiver either edits orderItems in place or asks the presenter
 * for a fresh first page.
 */
package com.bradarix.tlx.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum.OrderPayStatus;
import com.bradarix.tlx.api.constant.Enum.OrderStatus;
import com.bradarix.tlx.api.order.QueryOrderListResp.OrderEntity;
import com.bradarix.tlx.interfaces.main.RoutineFragmentInterface.IView;
import com.bradarix.tlx.presenter.main.RoutinePresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.account.AccountLoginActivity;
import com.bradarix.tlx.view.base.BaseFragment;
import com.bradarix.tlx.view.main.viewholder.MyRoutineOrderDateHolder;
import com.bradarix.tlx.view.main.viewholder.MyRoutineOrderItemHolder;
import com.bradarix.tlx.view.profile.viewholder.BlankSectionHolder;
import com.bradarix.tlx.view.purchase.SelectPayTypeActivity;
import com.bradarix.tlx.view.routine.OrderDetailActivity.Builder;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 行程页面
 */

public class RoutineFragment extends BaseFragment<RoutinePresenter> implements IView {

    /**
     * View-type codes stored in OrderItem.itemType and returned as-is by getItemViewType; the
     * adapter, the receiver and SpaceDecoration tell header rows from order rows by them.
     */
    private static final int SECTION_ORDER_DATE = 3;
    private static final int SECTION_ORDER_ITEM = 4;

    public RoutineFragment() {
    }

    private SwipeRefreshView swipeRefreshView;
    RoutineOrderAdapter adapter;
    /**
     * orderList holds the raw orders received across all pages; orderItems is the flattened row
     * list of headers plus orders that the adapter actually draws.
     */
    List<OrderEntity> orderList = new ArrayList<>();
    List<OrderItem> orderItems = new ArrayList<>();

    private LocalBroadcastManager localBroadcastManager;
    private RoutineReceiver receiver;
    /**
     * Set by the host through setInvokeHomePageListener and may stay null, in which case the
     * empty-list action button does nothing.
     */
    InvokeHomePageInterface invokeHomePageListener;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_routine;
    }

    @Override
    protected RoutinePresenter createPresenter() {
        return new RoutinePresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolBarTitle(getResources().getString(R.string.main_tab_work));
        initBroadcast();
        initRecycleView(view);
        // isLogin has a side effect: when signed out it shows the login placeholder and returns
        // false, so no request is sent.
        if (isLogin()) {
            showLoading();
            // true marks a refresh, so the success callback clears existing rows before adding
            // this first page.
            getPresenter().requestOrderList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast; the receiver stays registered until the
        // fragment itself is destroyed, and initBroadcast drops an earlier receiver if the view is
        // created again.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }


    @Override
    public void hideLoading() {
        showContentView();
    }

    @Override
    public void showCustomDialog(String content) {
        showAlert(content);
    }

    @Override
    public void showNetWorkFailure() {
        // The retry action shows the loading view again and requests a fresh first page.
        showEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().requestOrderList(true);
            }
        }).setActionMessageHidden(false).setNextButtonHidden(true);
    }

    @Override
    public void onRequestOrderListSuccess(List<OrderEntity> orderEntityList, boolean mIsRefresh, int totalCount) {
        // A null page is ignored entirely: rows, refresh indicators and adapter all stay as they
        // were.
        if (orderEntityList != null) {
            // On refresh both lists are emptied so headers and rows are rebuilt from the first
            // page; on load-more the new page is appended after the existing rows.
            if (mIsRefresh) {
                orderList.clear();
                orderItems.clear();
            }

            orderList.addAll(orderEntityList);
            // The placeholder depends on the accumulated list, so a load-more that returns nothing
            // keeps the rows already shown, while a refresh with no orders shows it.
            if (orderList.size() == 0) {
                showEmptyRoutineList();
            }

            // Only the new page is flattened, and createDisplayType starts with fresh grouping
            // state, so a page whose first order shares date and city with the previous page's
            // last order still gets its own header.
            if (orderEntityList.size() != 0) {
                createDisplayType(orderEntityList);
            }

            // Both indicators are ended whichever gesture triggered the request, then the whole
            // list is redrawn.
            swipeRefreshView.refreshComplete();
            swipeRefreshView.loadMoreComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyRoutineList() {
        showEmptyView(R.drawable.img_empty_no_routine,
                StringUtil.getStringRes(R.string.empty_no_routine_description),
                StringUtil.getStringRes(R.string.action_look_around), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (invokeHomePageListener != null) {
                            invokeHomePageListener.invokeHomePage();
                            UmengUtil.stat(getActivity(), "JournalExploreNewWordClicked");
                        }
                    }
                }).setActionMessageHidden(true);
    }

    @Override
    public void showLoginView() {
        showEmptyView(R.drawable.img_empty_no_order,
                StringUtil.getStringRes(R.string.empty_no_order_description),
                StringUtil.getStringRes(R.string.action_free_login), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AccountLoginActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }).setActionMessageHidden(true);
    }


    /**
     * Callback that lets the host switch to its home page from the empty-routine placeholder.
     */
    public interface InvokeHomePageInterface {
        void invokeHomePage();
    }

    public void setInvokeHomePageListener(InvokeHomePageInterface listener) {
        invokeHomePageListener = listener;
    }

    //根据日期，城市划分item类型
    private void createDisplayType(List<OrderEntity> orderEntityList) {
        // Grouping state local to one call; -1 never equals a yyyymmdd key, so the first order
        // with package info always opens a header.
        int currentDate = -1;
        String currentCity = "";

        for (OrderEntity itemEntity : orderEntityList) {
            int itemDate = dateTimeToInt(itemEntity.createTime);

            if (itemEntity.packageInfo != null) {
                // A header is added only when date or city differs from the previous header, so
                // grouping follows consecutive runs in input order: two same-day orders in city A
                // followed by one in city B give header, order, order, header, order.
                if (currentDate == itemDate && currentCity.equals(itemEntity.packageInfo.location)) {
                } else {
                    // The grouping state advances even when the null check below keeps the header
                    // row out of the list.
                    currentCity = itemEntity.packageInfo.location;
                    currentDate = itemDate;
                    OrderItem dateItem = new OrderItem();
                    dateItem.itemType = SECTION_ORDER_DATE;
                    if (itemEntity.packageInfo != null && itemEntity.createTime != null) {
                        dateItem.location = itemEntity.packageInfo.location;
                        dateItem.createTime = itemEntity.createTime;
                        orderItems.add(dateItem);
                    }
                }
            }

            // Orders without packageInfo produce neither a header nor a row, so orderItems can
            // hold fewer order rows than orderList holds orders.
            OrderItem orderItem = new OrderItem();
            orderItem.itemType = SECTION_ORDER_ITEM;
            if (itemEntity.packageInfo != null) {
                orderItem.imgUrl = itemEntity.packageInfo.productImgUrl;
                orderItem.paymentPrice = itemEntity.paymentPrice;
                orderItem.title = itemEntity.packageInfo.productName;
                orderItem.subtitle = itemEntity.packageInfo.subName;
                orderItem.itemName = itemEntity.packageInfo.itemName;
                orderItem.orderStatus = itemEntity.orderStatus;
                orderItem.payStatus = itemEntity.payStatus;
                orderItem.orderNo = itemEntity.orderNo;
                orderItem.createTime = itemEntity.createTime;
                orderItem.timeLimit = itemEntity.timeLimit;
                orderItems.add(orderItem);
            }
        }
    }

    //根据日期生成整型数据目的日期比较
    private int dateTimeToInt(DateTime dateTime) {
        int year = dateTime.getYear();
        int month = dateTime.getMonthOfYear();
        int day = dateTime.getDayOfMonth();
        // Packs the calendar day as yyyymmdd, so any two times on the same day give the same int;
        // month and day never exceed two digits, so different days never collide.
        return year * 10000 + month * 100 + day;
    }

    /**
     * Renders orderItems; the view type of each row is its itemType, so row kind and holder class
     * always come from the same list entry.
     */
    class RoutineOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return orderItems.get(position).itemType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // holder stays null for any view type other than the two section codes, and
            // onBindViewHolder checks for null before binding.
            RecyclerView.ViewHolder holder = null;

            if (viewType == SECTION_ORDER_DATE) {
                MyRoutineOrderDateHolder orderDateHold =
                        MyRoutineOrderDateHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
                holder = orderDateHold;
            }

            if (viewType == SECTION_ORDER_ITEM) {
                MyRoutineOrderItemHolder orderItemHolder =
                        MyRoutineOrderItemHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
                holder = orderItemHolder;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                // The type is read again from orderItems, so each cast matches the holder that
                // onCreateViewHolder built for that type.
                switch (getItemViewType(position)) {
                    case SECTION_ORDER_DATE:
                        bindOrderDateViewHolder((MyRoutineOrderDateHolder) holder, position);
                        break;
                    case SECTION_ORDER_ITEM:
                        bindOrderItemViewHolder((MyRoutineOrderItemHolder) holder, position);
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return orderItems.size();
        }

        private void bindCurrentOrderViewHolder(BlankSectionHolder holder) {
            holder.setBlankHint(0, "待出行");
            holder.setHeightDimen(50, 1);
        }

        private void bindHistoryOrderViewHolder(BlankSectionHolder holder) {
            holder.setBlankHint(0, "历史订单");
            holder.setHeightDimen(50, 1);
        }

        /* 绑定相应的viewholder数据 */
        private void bindOrderDateViewHolder(MyRoutineOrderDateHolder holder, final int position) {
            // Header rows carry only createTime and location.
            DateTime createTime = orderItems.get(position).createTime;
            if (createTime != null) {
                Locale cnLocale = Locale.CHINA;
                int day = createTime.getDayOfMonth();
                String dayText = day + "";
                int month = createTime.getMonthOfYear();
                int year = createTime.getYear();
                // No zero padding: month 3 gives "3." followed by the year.
                String monthYearText = month + "." + year;
                // The "EE" pattern with Locale.CHINA yields the short Chinese weekday name.
                String weekday = createTime.toString("EE", cnLocale);
                holder.setDay(dayText);
                holder.setMonthYear(monthYearText);
                holder.setWeekday(weekday);
            }

            // Location is set even when createTime is null, leaving the date fields as they were.
            holder.setLocation(orderItems.get(position).location);
        }

        private void bindOrderItemViewHolder(final MyRoutineOrderItemHolder holder, int position) {

            final OrderItem item = orderItems.get(position);

            holder.setImage(item.imgUrl);
            // A non-empty subtitle is appended in parentheses, e.g. title "T" and subtitle "S"
            // give "T(S)".
            if (StringUtil.isEmpty(item.subtitle)) {
                holder.setTitle(item.title);
            } else {
                holder.setTitle(item.title + ("(" + item.subtitle + ")"));
            }
            holder.setSubtitle(item.itemName);
            holder.setPrice(item.paymentPrice);

            // Status rules in priority order: paid shows Confirming whatever orderStatus says;
            // submitted, unpaid and still before timeLimit shows Submitted with the pay button;
            // any other non-cancelled order that is paid or still within timeLimit shows its own
            // status; everything else shows Cancelled, so an unpaid order past its deadline reads
            // Cancelled even before the server marks it so.
            if (item.payStatus == OrderPayStatus.Paid) {
                holder.setPayButtonVisibility(View.GONE);
                holder.setOrderStatus(OrderStatus.Confirming.getCnName());
            } else if (item.orderStatus == OrderStatus.Submitted && item.payStatus == OrderPayStatus.NonPayment
                    && item.timeLimit.getMillis() > DateTime.now().getMillis()) {
                holder.setPayButtonVisibility(View.VISIBLE);
                holder.setOrderStatus(OrderStatus.Submitted.getCnName());
                holder.setPayButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The deadline is checked again at click time because the row may have
                        // been drawn before it passed; integer division means 800 ms remaining
                        // gives 0 and counts as expired.
                        if ((item.timeLimit.getMillis() - DateTime.now().getMillis()) / 1000 <= 0) {
                            RoutineFragment.this.showMessageTip(R.string.message_cancelled_order);
                            notifyItemChanged(RoutineFragment.this.orderItems.indexOf(item) + 1);
                        } else {
                            // Hands the deadline, order number and amount to the payment-type
                            // screen.
                            Intent intent = SelectPayTypeActivity.buildIntent(getActivity(),
                                    item.timeLimit, item.orderNo, item.paymentPrice, true);
                            startActivity(intent);
                        }
                    }
                });
            } else if (item.orderStatus != OrderStatus.Cancelled && (item.payStatus != OrderPayStatus.NonPayment
                    || item.timeLimit.getMillis() >= DateTime.now().getMillis())) {
                holder.setPayButtonVisibility(View.GONE);
                holder.setOrderStatus(item.orderStatus.getCnName());
            } else {
                holder.setPayButtonVisibility(View.GONE);
                holder.setOrderStatus(OrderStatus.Cancelled.getCnName());
            }

            holder.invokeOrderDetail(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtil.stat(getActivity(), "JournalAssistProductClicked");
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so it reflects rows removed since binding.
                    Intent intent = new Builder(getActivity())
                            .setOrderNo(item.orderNo)
                            .setPosition(holder.getLayoutPosition())
                            .build();
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Row model shared by both row kinds; header rows fill only itemType, createTime and location,
     * order rows leave location unset.
     */
    class OrderItem {
        public int itemType;
        public OrderPayStatus payStatus;
        public OrderStatus orderStatus;
        public DateTime createTime;
        public String imgUrl;
        public String title;
        public String subtitle;
        public double paymentPrice;
        public String itemName;
        public String orderNo;
        public DateTime timeLimit;
        public String location;
    }

    /**
     * Returns false and shows the login placeholder when the account store reports no signed-in
     * user.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (!BradarixApplication.instance().accountInfoStore().isLoggedIn()) {
            showLoginView();
            isLogin = false;
        }
        return isLogin;
    }

    private void initBroadcast() {
        // Drops a receiver left over from an earlier view creation so the fragment holds at most
        // one registration.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        receiver = new RoutineReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filterUpdate = new IntentFilter();
        filterUpdate.addAction("com.bradarix.tlx.logout");
        filterUpdate.addAction("com.bradarix.tlx.login");
        filterUpdate.addAction("com.taolx.cn.removeorder");
        filterUpdate.addAction("com.taolx.cn.cancelorder");
        filterUpdate.addAction("com.bradarix.tlx.pay.success");
        filterUpdate.addAction("com.bradarix.tlx.createorder.success");
        localBroadcastManager.registerReceiver(receiver, filterUpdate);
    }

    class RoutineReceiver extends BroadcastReceiver {

        /**
         * LocalBroadcastManager delivers on the main thread, so lists and adapter can be changed
         * here directly.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bradarix.tlx.login":
                    showLoadingView();
                    getPresenter().requestOrderList(true);
                    break;
                case "com.bradarix.tlx.logout":
                    // Logout empties both lists and replaces the list with the login prompt.
                    orderList.clear();
                    orderItems.clear();
                    showLoginView();
                    break;
                case "com.taolx.cn.removeorder":
                    // The extra is a row index where the row to remove is position-1; the branches
                    // decide whether the header above it must go too, for example with rows
                    // H,O,H,O and position 2, rows 2 and 0 are both headers, so rows 1 and 0 are
                    // removed, leaving H,O.
                    int position = intent.getIntExtra("position", -1);
                    if (position != -1) {
                        if (position < orderItems.size()) {
                            if (orderItems.get(position).itemType == SECTION_ORDER_DATE &&
                                    orderItems.get(position - 2).itemType == SECTION_ORDER_DATE) {
                                orderItems.remove(position - 1);
                                orderItems.remove(position - 2);
                                adapter.notifyDataSetChanged();
                            } else {
                                orderItems.remove(position - 1);
                                adapter.notifyItemRemoved(position);
                            }
                        } else if (position == orderItems.size()) {
                            if (orderItems.get(position - 2).itemType == SECTION_ORDER_DATE) {
                                orderItems.remove(position - 1);
                                orderItems.remove(position - 2);
                                adapter.notifyDataSetChanged();
                            } else {
                                orderItems.remove(position - 1);
                                adapter.notifyItemRemoved(position);
                            }
                        }

                        // Once the last row is gone the empty-routine placeholder replaces the
                        // list.
                        if (orderItems.size() == 0) {
                            showEmptyRoutineList();
                        }
                    }
                    break;
                case "com.taolx.cn.cancelorder":
                    // Marks every row with a matching order number as Cancelled; the status rules
                    // still show Confirming if that row's payStatus is Paid.
                    String orderNo = intent.getStringExtra("orderNo");
                    if (!StringUtil.isEmpty(orderNo)) {
                        for (RoutineFragment.OrderItem item : orderItems) {
                            if (orderNo.equals(item.orderNo)) {
                                item.orderStatus = OrderStatus.Cancelled;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "com.bradarix.tlx.pay.success":
                    adapter.notifyDataSetChanged();
                    // Matching rows get orderStatus Confirming; payStatus is not changed here, so
                    // the label still follows the status rules in bindOrderItemViewHolder.
                    String pOrderNo = intent.getStringExtra("orderNo");
                    if (!StringUtil.isEmpty(pOrderNo)) {
                        for (RoutineFragment.OrderItem item : orderItems) {
                            if (pOrderNo.equals(item.orderNo)) {
                                item.orderStatus = OrderStatus.Confirming;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case "com.bradarix.tlx.createorder.success":
                    // A new order triggers a reload only when no rows are shown; a non-empty list
                    // is left untouched.
                    if (orderItems.size() == 0) {
                        showLoading();
                        getPresenter().requestOrderList(true);
                    }
                    break;
            }
        }
    }

    private void initRecycleView(View view) {
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.swipe_refresh_view);
        swipeRefreshView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshView.addItemDecoration(new SpaceDecoration());
        adapter = new RoutineOrderAdapter();
        swipeRefreshView.setAdapter(adapter);
        // The presenter receives the view itself to wire pull-to-refresh and load-more, which
        // later call back into onRequestOrderListSuccess.
        getPresenter().setRefreshAndLoadMore(swipeRefreshView);
    }

    /**
     * Order rows get 5dp of space below and header rows 10dp above, which visually separates each
     * date-and-city group.
     */
    private static class SpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildViewHolder(view) instanceof MyRoutineOrderItemHolder) {
                outRect.set(0, 0, 0, DensityUtil.dp2px(5.0F));
            }
            if (parent.getChildViewHolder(view) instanceof MyRoutineOrderDateHolder) {
                outRect.set(0, DensityUtil.dp2px(10.0F), 0, 0);
            }
        }
    }

}
