/*
 * Shows the user's orders for one travel status, taken from the fragment arguments, in a list with
 * pull-to-refresh and load-more. The first load runs once, when the fragment has both a view and
 * the visible hint, and only when the user is logged in. The presenter answers through showOrders,
 * showOrderError and the loading hooks. The needRefresh flag links each request to its response:
 * it is true before a refresh, so showOrders replaces the list, and false before load-more, so
 * results are appended. Local broadcasts about login, logout, order creation, cancellation,
 * payment and removal either change the shared orders list in place or start a reload, and the
 * inner adapter reads that same list.
 */
package com.bradarix.tlx.module.main.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.bean.api.order.QueryOrderListResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.refreshview.XRecyclerView;
import com.bradarix.tlx.module.main.OrderFragmentInterface;
import com.bradarix.tlx.module.main.presenter.impl.OrderFragmentPresenter;
import com.bradarix.tlx.module.main.view.impl.viewholder.OrderItemViewHolder;
import com.bradarix.tlx.module.order.view.impl.OrderDetailActivity;
import com.bradarix.tlx.module.order.view.impl.SelectPayTypeActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BradarixBaseFragment implements OrderFragmentInterface.IView {

    private OrderListAdapter adapter;
    private XRecyclerView recyclerView;
    private OrderFragmentInterface.IPresenter presenter;
    /**
     * This is the single list the adapter reads, and showOrders, the receiver and the row
     * callbacks all change it. It is only cleared, added to or changed in place, never reassigned,
     * so the adapter always sees current data.
     */
    private List<QueryOrderListResp.OrderSummary> orders = new ArrayList<>();
    private LocalBroadcastManager broadcastManager;
    private OrderReceiver receiver;
    /**
     * Filter passed to every loadOrders call. It stays 0 when there are no arguments or the
     * param_travel_status key is missing.
     */
    private int travelStatus;
    /**
     * Adapter position of the last tapped row, which includes the header offset. -1 means no row,
     * and the remove broadcast sets it back to -1 after using it.
     */
    private int selectedPosition = -1;
    /**
     * Makes sure only the first of onViewCreated and setUserVisibleHint to find the fragment
     * visible starts a load. It is never set back to false here.
     */
    private boolean loaded;
    /**
     * Read by showOrders to decide between replacing and appending, so it must be set before each
     * loadOrders request.
     */
    private boolean needRefresh = false;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // Going through initPresenter also fills the typed presenter field, which every later
        // loadOrders call depends on.
        return initPresenter();
    }

    protected OrderFragmentInterface.IPresenter initPresenter() {
        return (presenter = new OrderFragmentPresenter());
    }

    @NonNull
    @Override
    protected String getPageName() {
        return "全部订单／待出行tab";
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The receiver is registered on every view creation; the previous one is released first,
        // and the last one in onDestroy.
        registerReceivers();
        initRecyclerView(view);
        // Arguments are read before the first load below, so travelStatus is already set when
        // loadOrders runs.
        readArguments();
        if (BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn()){
            getErrorView();
            // Handles a fragment that was already marked visible before its view existed;
            // setUserVisibleHint handles a fragment that becomes visible later.
            if (this.getUserVisibleHint() && !(loaded)) {
                needRefresh = true;
                presenter.loadOrders(travelStatus, needRefresh);
                loaded = true;
            }
        }
    }

    private void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            travelStatus = arguments.getInt("param_travel_status");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter is null until createPresenter has run, so a visibility change before then
        // does nothing and the load waits for onViewCreated. The login check from onViewCreated is
        // not repeated here.
        if (isVisibleToUser && presenter != null && !(loaded)) {
            needRefresh = true;
            presenter.loadOrders(travelStatus, needRefresh);
            loaded = true;
        }
    }

    private void registerReceivers() {
        if (this.receiver != null) {
            broadcastManager.unregisterReceiver(this.receiver);
        }
        this.receiver = new OrderReceiver();
        // LocalBroadcastManager only delivers broadcasts sent inside this app's process.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bradarix.tlx.logout");
        filter.addAction("com.bradarix.tlx.login");
        filter.addAction("com.bradarix.tlx.order.remove");
        filter.addAction("com.bradarix.tlx.order.cancel");
        filter.addAction("com.bradarix.tlx.pay.success");
        filter.addAction("com.bradarix.tlx.order.create.success");

        broadcastManager.registerReceiver(receiver, filter);
    }

    private void initRecyclerView(View view) {
        this.recyclerView = (XRecyclerView) view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));

        adapter = new OrderListAdapter();
        recyclerView.setAdapter(adapter);

        UICallback callback = new UICallback();
        // Pull-to-refresh and load-more go to the fragment-level UICallback, not to the adapter's
        // inner UICallback of the same name.
        recyclerView.setLoadingListener(callback);
    }

    @Override
    public void showOrders(List<QueryOrderListResp.OrderSummary> orders, int totalRow) {

        // A null result leaves both the list and the refresh indicators unchanged.
        if (orders == null) return;
        // needRefresh reflects the most recent request, so the result of a refresh replaces the
        // list and the result of a load-more is appended.
        if (needRefresh) {
            this.orders.clear();
        }
        this.orders.addAll(orders);

        // Emptiness is checked after merging, so an empty page added to orders already shown still
        // counts as a non-empty list.
        if (ListUtil.isEmpty(this.orders)) {
            adapter.notifyDataSetChanged();
            recyclerView.refreshComplete();
            showEmptyView();
        } else {
            adapter.notifyDataSetChanged();

            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();

            // Paging stops once the collected size reaches the server total. For example, 20 held
            // orders with totalRow 20 turn load-more off, while 10 of 20 allow another page.
            if (ListUtil.size(this.orders) >= totalRow) {
                recyclerView.noMoreLoading();
                recyclerView.showBottomSign(15, 30);
            }
        }
    }

    @Override
    public void showOrderLoading() {
        clearViews();
    }

    @Override
    public void hideOrderLoading() {
        recyclerView.onLoadMoreError();
    }

    @Override
    public void showOrderError() {
        // With no orders shown, an error view with a retry action takes the list's place, and
        // retry always asks for a refresh. With orders shown, only the indicators stop and the
        // existing rows stay.
        if (ListUtil.isEmpty(orders)) {

            createEmptyView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getErrorView();
                    presenter.loadOrders(travelStatus, true);
                }
            }).setActionMessageHidden(false)
                    .setNextButtonHidden(true);
        }else{
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }

    public void showEmptyView() {
        createEmptyView(R.drawable.bg_empty_order_list, StringUtil.getString(R.string.journal_order_empty_list))
                .setActionMessageHidden(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last receiver registered from onViewCreated.
        broadcastManager.unregisterReceiver(receiver);
    }

    public class OrderListAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever builds OrderItemViewHolder,
            // whatever the viewType.
            bindItemViewHolder((OrderItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public OrderItemViewHolder createItemViewHolder(ViewGroup parent, int position) {
            // attachToRoot is false because the RecyclerView adds the item view itself.
            return new OrderItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_list_item, parent, false));
        }

        public void bindItemViewHolder(final OrderItemViewHolder holder, int position) {
            // If no order exists at the position, the holder is left unbound.
            final QueryOrderListResp.OrderSummary order = ListUtil.getOrNull(orders, position);
            if (order == null) return;

            // Each row gets its own adapter-level UICallback holding that row's order, passed to
            // the holder together with the order's fields.
            holder.bindItem(order.productID, order.orderType, order.payStatus, order.orderStatus, new UICallback(order),
                    order.paymentAmount,
                    order.productImageUrl,
                    order.productItemName,
                    order.orderTag,
                    order.productName, order.productMinType,
                    order.isUserManual,
                    order.depDate, order.endDate, order.timeLimit,
                    order.isNeedPerfect);

            holder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not when it is bound, so it is
                    // still right after rows above have moved; the remove broadcast uses it later.
                    selectedPosition = holder.getLayoutPosition();
                    Intent intent = OrderDetailActivity.createIntent(getActivity(), order.orderNo);
                    startActivity(intent);
                    StatUtil.trackEventWithLabel(getActivity(), "Order", "JournalOrderClicked", "order_" + order.orderNo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(orders);
        }

        public class UICallback implements View.OnClickListener {

            private QueryOrderListResp.OrderSummary order;

            public UICallback(QueryOrderListResp.OrderSummary order) {
                this.order = order;
            }

            @Override
            public void onClick(View v) {
                // Only orders with orderStatus 1 and payStatus 1 go to payment. Otherwise the
                // completion web page opens if isNeedPerfect is set, and in every other case the
                // click does nothing.
                if (order.orderStatus == 1 && order.payStatus == 1) {
                    // The deadline is compared with server time, not device time. For example, a
                    // limit 5000 ms before server now gives -5000, so the order is set to 6
                    // locally and its row is redrawn without contacting the server.
                    if (((order.timeLimit.getMillis() - AppDateUtil.getServerTime().getMillis()) <= 0)) {
                        order.orderStatus = 6;
                        showToast(R.string.order_time_out);
                        // list positions are offset by one for the header
                        notifyItemChanged(orders.indexOf(order) + 1);
                    } else {
                        StatUtil.trackEvent(getActivity(), "PurchasingPay", "JournalToPayClicked");
                        // Every extra is passed as a string: the deadline as epoch milliseconds,
                        // and a literal "false" as the fourth argument.
                        Intent intent = SelectPayTypeActivity.newIntent(getActivity(),
                                order.timeLimit.getMillis() + "",
                                order.orderNo, order.paymentAmount + "",
                                "false", order.productMinType + "", String.valueOf(order.isNeedPerfect));
                        startActivity(intent);
                    }
                } else if (order.isNeedPerfect) {
                    StatUtil.trackEvent(getActivity(), "Customer", "CustomerInfo_Now_listpage");
                    Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                    // The URL is the mobile host, the perfectOrder path and the order number
                    // joined together directly.
                    intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.perfectOrder + order.orderNo);
                    startActivity(intent);
                }
            }
        }
    }

    private class OrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets these six actions through, so any intent that arrives here has
            // an action set.
            String action = intent.getAction();

            switch (action) {
                case "com.bradarix.tlx.login":
                    getErrorView();
                    needRefresh = true;
                    presenter.loadOrders(travelStatus, needRefresh);
                    recyclerView.setRefresh();
                    break;

                case "com.bradarix.tlx.logout":
                    // The backing list is cleared and the adapter is told.
                    orders.clear();
                    adapter.notifyDataSetChanged();
                    break;

                case "com.bradarix.tlx.order.cancel":
                    // Cancel and pay broadcasts use different extra keys, orderno and order_no;
                    // updateOrderStatus compares each one with orderNo.
                    String orderNo = intent.getStringExtra("orderno");
                    updateOrderStatus(orderNo, 6);
                    break;

                case "com.bradarix.tlx.order.create.success":
                    // A new order only causes a reload when the list is empty; a non-empty list
                    // stays as it is until the user refreshes.
                    if (ListUtil.isEmpty(orders)) {
                        getErrorView();
                        needRefresh = true;
                        presenter.loadOrders(travelStatus, needRefresh);
                    }
                    break;

                case "com.bradarix.tlx.pay.success":
                    String orderNumber = intent.getStringExtra("order_no");
                    updateOrderStatus(orderNumber, 3);
                    break;

                case "com.bradarix.tlx.order.remove":
                    // Only the visible tab that recorded a tapped row acts, so other instances of
                    // this fragment do not remove rows.
                    if (selectedPosition != -1 && getUserVisibleHint()) {

                        try {
                            // the adapter position includes the header, the list index does not
                            orders.remove(selectedPosition - 1);
                            adapter.notifyItemRemoved(selectedPosition);
                            // Removing the last row starts a refresh, so that either fresh data or
                            // the empty view appears.
                            if (ListUtil.isEmpty(orders)) {
                                needRefresh = true;
                                presenter.loadOrders(travelStatus, needRefresh);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        // Reset in both outcomes, including a position that turned out stale, so a
                        // later remove broadcast cannot reuse the old position.
                        selectedPosition = -1;
                    }
                    break;

                default:
                    break;
            }
        }

        private void updateOrderStatus(String orderNo, int status) {
            // Orders with an empty number are ignored.
            if (StringUtil.isEmpty(orderNo)) return;

            // Only the first order with a matching number is updated, and its row index is shifted
            // by one for the header as it is elsewhere.
            for (QueryOrderListResp.OrderSummary order : orders) {
                if (orderNo.equals(order.orderNo)) {
                    order.orderStatus = status;
                    adapter.notifyItemChanged(orders.indexOf(order) + 1);
                    break;
                }
            }
        }
    }

    /**
     * Unlike the adapter's UICallback, this one drives paging through the needRefresh flag that
     * showOrders reads when the response arrives.
     */
    private class UICallback implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            needRefresh = true;
            presenter.loadOrders(travelStatus, needRefresh);
        }

        @Override
        public void onLoadMore() {
            // false makes showOrders add the next page after the rows already shown.
            needRefresh = false;
            presenter.loadOrders(travelStatus, needRefresh);
        }
    }
}
