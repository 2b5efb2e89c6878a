/*
 * Shows one order's details as a vertical list of sections with a bottom action bar, and handles
 * paying, cancelling, completing and deleting that order. The order number arrives as the
 * "orderno" intent extra, and onCreate hands it to the presenter, which later calls
 * showOrderDetail with the loaded entity. showOrderDetail stores the entity in orderDetail, sets
 * up the bottom bar and payment countdown, fills itemTypes with section view types, then attaches
 * the inner adapter. The adapter's create and bind steps both read orderDetail and must pick the
 * same view holder class for each type. Cancel and delete results come back through the IView
 * callbacks, which update the screen and tell other screens through local broadcasts and
 * setResult.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.module.order.OrderDetailInterface;
import com.bradarix.tlx.module.order.presenter.impl.OrderDetailPresenter;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailBookingNoticeViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailDefaultViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailFlightViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailHotelViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailInsuranceViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailInterestViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailNoteViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailNumViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailPackageViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailPassengerViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailUseCarViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.OrderDetailWifiViewHolder;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Acts as the view for the order detail presenter and as the single click listener for the bottom
 * bar buttons, which onClick tells apart by view id.
 */
public class OrderDetailActivity extends BradarixRouterActivity implements
        View.OnClickListener, OrderDetailInterface.IView {

    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView but only attached to the list in showOrderDetail, so
     * RecyclerView asks it for items only after orderDetail has been set.
     */
    private OrderDetailAdapter adapter;
    /**
     * View type for each list position, in display order. showOrderDetail rebuilds it, and
     * getItemCount and getItemViewType read it. Values 1 to 6 select the number, product,
     * passenger, note, booking notice and interest sections.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    /**
     * Assigned only in the pending-payment branch of updateBottomBar. Both the countdown ticks and
     * showStatusTip write into it, so those paths rely on that branch having run.
     */
    private TextView countDownView;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @NonNull
    @Override
    protected String initView() {
        return "订单详情页";
    }

    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    //订单详情界面 所需参数 orderNo
    public static Intent createIntent(Context context, String orderno) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        // The order number is stored as a string under "orderno", the same key and type that
        // onCreate reads back.
        intent.putExtra("orderno", orderno);
        return intent;
    }


    /**
     * Set by newPresenter. Loading, cancelling and the delete confirmation all go through this one
     * instance.
     */
    private OrderDetailInterface.IPresenter presenter;
    /**
     * Keeps the instance in presenter so every later call reaches the same presenter that is
     * returned to the base class.
     */
    protected OrderDetailInterface.IPresenter newPresenter() {
        presenter = new OrderDetailPresenter();
        return presenter;
    }
    private String orderNo;
    /**
     * Null until showOrderDetail receives a non-null entity. Most other methods and the adapter
     * read it without a null check, so they must only run after that callback.
     */
    private V15BradarixOrderDetailEntity orderDetail;
    private View bottomView;
    /**
     * Null until startCountDown creates a timer; cancelCountDown checks for that before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.journal_main_toolbar_title);
        // A missing extra gives null here, which is passed on to the presenter unchanged.
        orderNo = getIntent().getStringExtra("orderno");
        // presenter must already be set when this runs, after super.onCreate returns.
        // showOrderDetail uses recyclerView and adapter, which initRecyclerView only sets on the
        // next line, so the load result has to arrive after onCreate finishes.
        presenter.loadOrderDetail(orderNo);
        initRecyclerView();
    }

    /**
     * Chooses one of three bar states from the order. With payStatus 1, orderStatus 1 and a
     * deadline still ahead, it shows cancel and pay buttons with a countdown. With payStatus 2 and
     * needPerfect, it shows the completion link. In every other case it hides the bar.
     */
    private void updateBottomBar() {
        bottomView = findViewById(R.id.order_detail_bottom);
        // isAfterNow compares against the device clock, while startCountDown uses server time. The
        // two can disagree, which is why startCountDown handles a negative remaining time on its
        // own.
        if (orderDetail.payStatus == 1 && orderDetail.orderStatus == 1
                && orderDetail.timeLimit.isAfterNow()) {
            //待支付
            bottomView.setVisibility(View.VISIBLE);
            TextView cancelView = (TextView) bottomView.findViewById(R.id.tv_cancel_order);
            TextView toPay = (TextView) bottomView.findViewById(R.id.tv_to_pay);
            countDownView = (TextView) bottomView.findViewById(R.id.tv_count_down_time);
            startCountDown(orderDetail.timeLimit);
            cancelView.setOnClickListener(this);
            toPay.setOnClickListener(this);
        } else if (orderDetail.needPerfect && orderDetail.payStatus == 2) {
            //已支付，未完善信息
            LinearLayout perfectLayout = (LinearLayout)findViewById(R.id.ll_perfect_order);
            perfectLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.tv_perfect_order).setOnClickListener(this);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    private void startCountDown(DateTime timeLimit) {
        // Remaining payment time in milliseconds, measured against server time. For example, a
        // deadline 125000 ms after the server's current time gives time = 125000.
        long time = timeLimit.getMillis() - AppDateUtil.getServerTime().getMillis();
        // A negative value means the deadline has already passed by server time, even though
        // updateBottomBar's device-clock check passed. The order is then shown as timed out right
        // away and no timer is created.
        if (time < 0) {
            //已超时，进入已取消状态
            showStatusTip(R.string.order_time_out);
        } else {
            // Ticks once a second until time runs out, then calls onFinish.
            countDownTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remainder into whole minutes and leftover seconds. For example,
                    // 125000 ms gives 125000/1000/60 = 2 and 125000/1000%60 = 5, so the text reads
                    // 2 minutes 5 seconds.
                    countDownView.setText("还剩" + millisUntilFinished / 1000 / 60 + "分"
                            + millisUntilFinished / 1000 % 60 + "秒");
                }

                @Override
                public void onFinish() {
                    //已超时，进入已取消状态
                    showStatusTip(R.string.order_pay_time_out);
                }
            }.start();
        }
    }

    /**
     * Shared end state for both timeout paths. It writes the message where the countdown was,
     * slides the bar away, tells other screens the order was cancelled and rebinds the list.
     * Unlike hidePayLoading, it does not change orderDetail.orderStatus.
     */
    private void showStatusTip(@StringRes int stringRes) {
        countDownView.setText(stringRes);
        hideBottomView();
        sendCancelBroadcast();
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
        // The adapter is created here but not attached. This keeps RecyclerView from calling
        // getItemViewType or binding before orderDetail exists.
        adapter = new OrderDetailAdapter();
    }

    @Override
    public void showOrderDetail(V15BradarixOrderDetailEntity entity) {
        // A null entity is ignored, so whatever is on screen stays as it was.
        if (entity != null) {
            // Clears the status views before the content is drawn.
            showPayLoading();
            orderDetail = entity;
            // The bar is set up before the list is rebuilt, so a countdown can start even before
            // any sections are bound.
            updateBottomBar();
            // Cleared first so that a reload, such as the retry in showCancelSuccess, does not
            // append a second set of sections.
            itemTypes.clear();
            // Builds the section order. For example, a hotel order with productTypes [2] and an
            // empty note gives [1, 2, 3, 6]: no note section, and no booking notice because
            // orderType is 2.
            itemTypes.add(1);
            if (!ListUtil.isEmpty(orderDetail.productTypes)) {
                itemTypes.add(2);
            }
            itemTypes.add(3);
            if (!StringUtil.isEmpty(orderDetail.note)) {
                itemTypes.add(4);
            }
            if (orderDetail.orderType != 1
                    && orderDetail.orderType != 2) {
                //机票和酒店订单之外都显示 预订须知
                itemTypes.add(5);
            }
            itemTypes.add(6);
            // Setting the adapter again on a reload makes RecyclerView drop its old holders and
            // rebind every position from the new itemTypes.
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showDetailLoading() {
        getErrorView();
    }

    @Override
    public void showPayLoading() {
        //状态页 清空
        clearViews();
    }

    @Override
    public void onBackPressed() {
        // Stops the timer before leaving so no tick writes to views of a finishing activity. This
        // calls finish directly instead of the superclass handler.
        cancelCountDown();
        finish();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // A CountDownTimer keeps posting ticks until it is cancelled, so it is stopped here as the
        // activity is destroyed.
        cancelCountDown();
        super.onDestroy();
    }

    /**
     * Reached when a cancel request succeeds. The status is changed locally so the list shows the
     * cancelled state without reloading from the presenter.
     */
    @Override
    public void hidePayLoading() {
        //取消成功
        showToast(R.string.order_pay_cancel_success);
        // Status 6 is written before notifyDataSetChanged so the rebound number and interest
        // sections read the new value.
        orderDetail.orderStatus = 6;
        cancelCountDown();
        hideBottomView();
        adapter.notifyDataSetChanged();
        sendCancelBroadcast();
    }

    private void sendCancelBroadcast() {
        // Receivers elsewhere in the app must register for this exact action string to hear about
        // cancellations.
        final String BROADCAST_ORDER_CANCEL = "com.bradarix.tlx.order.cancel";
        Intent intent = new Intent(BROADCAST_ORDER_CANCEL);
        // The order number travels with the broadcast so receivers can tell which order was
        // cancelled.
        intent.putExtra("orderno", orderNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The same intent is also set as the activity result, so a screen that started this one
        // for a result gets RESULT_OK with the order number.
        setResult(RESULT_OK, intent);
    }

    private void hideBottomView() {
        // Slides the bar down by its own measured height over one second instead of hiding it, so
        // its visibility stays unchanged. A bar that was never measured has height 0 and does not
        // move.
        bottomView.animate().translationY(bottomView.getMeasuredHeight()).setDuration(1000);
    }

    /**
     * Reached after a successful delete. The remove broadcast carries no order number, and the
     * activity then closes because the order no longer exists.
     */
    @Override
    public void hideDetailLoading() {
        //删除成功
        showToast(R.string.order_pay_delete_success);
        final String BROADCAST_ORDER_REMOVE = "com.bradarix.tlx.order.remove";
        Intent intent = new Intent(BROADCAST_ORDER_REMOVE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showCancelSuccess() {
        //点击后重新加载订单详情
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadOrderDetail(orderNo);
            }
        });
    }

    @Override
    public void showDetailMessage(String msg) {
        showAlert(msg);
    }

    @Override
    public void onClick(View v) {
        // The ids below are the only views this activity registers itself on, all in
        // updateBottomBar. Any other id falls through to default and is ignored.
        switch (v.getId()) {
            case R.id.tv_cancel_order:
                StatUtil.trackEvent(this, "Order",
                        "OrderCancelClicked");
                showCancelConfirm();
                break;
            case R.id.tv_to_pay:
                StatUtil.trackEvent(this, "Order",
                        "OrderToPayClicked");
                // The payment screen takes every argument as a string. For example, a deadline of
                // 1700000000000 ms is passed as the text "1700000000000", and needPerfect as
                // "true" or "false".
                String timeLimit = "" + orderDetail.timeLimit.getMillis();
                String orderNumSelected = orderNo;
                String amount = "" + orderDetail.paymentAmount;
                // This screen always starts payment with isDouble set to "false".
                String isDouble = "false";
                String productType = "" + orderDetail.productMinType;
                Intent intent = SelectPayTypeActivity.newIntent(this, timeLimit, orderNumSelected, amount,
                        isDouble, productType, String.valueOf(orderDetail.needPerfect));
                startActivity(intent);
                break;
            case R.id.tv_perfect_order:
                StatUtil.trackEvent(this, "Customer",
                        "CustomerInfo_Now_orderpage");
                //完善信息
                Intent intent2 = new Intent(this, V15WebViewActivity.class);
                // The page address is the mobile host, then the completion path, then the order
                // number, joined with no separator.
                intent2.putExtra("url", BradarixApplication.mobileHost + Path.Wap.perfectOrder + orderNo);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void showCancelConfirm() {
        // With no order number there is nothing to cancel, so no dialog is shown.
        if (!StringUtil.isEmpty(orderNo)) {
            showTwoButtonAlert(StringUtil.getString(R.string.order_pay_cancel),
                    StringUtil.getString(R.string.common_string_cancel),
                    StringUtil.getString(R.string.common_string_confirm),
                    new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Sends the order status as currently held in orderDetail, which
                            // hidePayLoading may already have changed locally.
                            presenter.cancelOrder(orderNo, orderDetail.orderStatus);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }
    }

    /**
     * Rewrites router input for this screen. It reads a string under "orderNo" and, if it parses,
     * adds it as an int under "orderno". For example, "12345" adds 12345, while "A12" throws
     * NumberFormatException, which is printed, and the bundle is returned without the new key.
     */
    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        String orderNo = bundle.getString("orderNo");
        if (!StringUtil.isEmpty(orderNo)) {
            try {
                bundle.putInt("orderno", Integer.valueOf(orderNo));
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * Inner, non-static class so it can read orderDetail and presenter from the activity. It has
     * no data of its own besides the expanded flag and always shows the current orderDetail.
     */
    private class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * One flag for the whole adapter, starting as false. It toggles the booking notice between
         * full text and empty text on each notice click.
         */
        private boolean expanded;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null when no branch matches, for example orderType 3 with an empty
            // productTypes, or an orderType other than 1, 2 or 3 for view type 2. onBindViewHolder
            // skips null holders.
            ViewHolder holder = null;
            if (viewType == 1) {
                holder = new OrderDetailNumViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_order_detail_num, parent, false));
            } else if (viewType == 2) {
                // The product section's holder depends on orderType: 2 for hotel, 1 for flight, 3
                // for a combined order decided by productTypes. onBindViewHolder repeats exactly
                // this choice so its casts match.
                if (orderDetail.orderType == 2) {
                    //酒店
                    holder = new OrderDetailHotelViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_order_detail_hotel, parent, false));
                } else if (orderDetail.orderType == 1) {
                    //机票
                    holder = new OrderDetailFlightViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_order_detail_flight, parent, false));
                } else if (orderDetail.orderType == 3) {
                    //All单
                    //多项时显示套餐
                    if (ListUtil.size(orderDetail.productTypes) == 1) {
                        //单项All单
                        //1-机票，2-酒店，3-WiFi，4-保险，5-用车
                        switch (orderDetail.productTypes.get(0)) {
                            case 1: //机票
                                holder = new OrderDetailFlightViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_flight, parent, false));
                                break;
                            case 2: //酒店
                                holder = new OrderDetailHotelViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_hotel, parent, false));
                                break;
                            case 3: //WiFi
                                holder = new OrderDetailWifiViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_wifi, parent, false));
                                break;
                            case 4: //保险
                                holder = new OrderDetailInsuranceViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_insurance, parent, false));
                                break;
                            case 5: //用车
                                holder = new OrderDetailUseCarViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_use_car, parent, false));
                                break;
                            case 16: //套餐
                                holder = new OrderDetailPackageViewHolder(LayoutInflater.from(parent.getContext())
                                        .inflate(R.layout.layout_order_detail_package, parent, false));
                                break;
                            default:
                                //其他情况显示默认View
                                holder = new OrderDetailDefaultViewHolder(
                                        LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.layout_order_detail_default, parent, false));
                                break;
                        }
                    } else if (ListUtil.size(orderDetail.productTypes) > 1) {
                        //All单
                        holder = new OrderDetailPackageViewHolder(LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_order_detail_package, parent, false));
                    }
                }
            } else if (viewType == 3) {
                //旅客信息
                holder = new OrderDetailPassengerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_order_detail_contacts, parent, false));
            } else if (viewType == 4) {
                //备注
                holder = new OrderDetailNoteViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_order_detail_note, parent, false));
            } else if (viewType == 5) {
                //预订须知
                holder = new OrderDetailBookingNoticeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_order_detail_booking_notice, parent, false));
            } else if (viewType == 6) {
                holder = new OrderDetailInterestViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_order_detail_interest, parent, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Skips holders that onCreateViewHolder could not create.
            if (holder != null) {
                // Each branch casts to the class onCreateViewHolder made for the same type and
                // orderDetail. If one side changes without the other, the cast fails with a
                // ClassCastException.
                switch (getItemViewType(position)) {
                    case 1:
                        bindNumHolder((OrderDetailNumViewHolder) holder);
                        break;
                    case 2:
                        if (orderDetail.orderType == 2) {
                            //酒店
                            bindHotelHolder((OrderDetailHotelViewHolder) holder);
                        } else if (orderDetail.orderType == 1) {
                            //机票
                            bindFlightHolder((OrderDetailFlightViewHolder) holder);
                        } else if (orderDetail.orderType == 3) {
                            //All单
                            //多项时显示套餐
                            if (ListUtil.size(orderDetail.productTypes) == 1) {
                                //单项All单
                                //1-机票，2-酒店，3-WiFi，4-保险，5-用车
                                switch (orderDetail.productTypes.get(0)) {
                                    case 1: //机票
                                        bindFlightHolder((OrderDetailFlightViewHolder) holder);
                                        break;
                                    case 2: //酒店
                                        bindHotelHolder((OrderDetailHotelViewHolder) holder);
                                        break;
                                    case 3: //WiFi
                                        bindWifiHolder((OrderDetailWifiViewHolder) holder);
                                        break;
                                    case 4: //保险
                                        bindInsuranceHolder((OrderDetailInsuranceViewHolder) holder);
                                        break;
                                    case 5: //用车
                                        bindUseCarHolder((OrderDetailUseCarViewHolder) holder);
                                        break;
                                    case 16: //套餐
                                        bindPackageHolder((OrderDetailPackageViewHolder) holder);
                                        break;
                                    default:
                                        bindDefaultHolder((OrderDetailDefaultViewHolder) holder);
                                        break;
                                }
                            } else if (ListUtil.size(orderDetail.productTypes) > 1) {
                                //All单
                                bindPackageHolder((OrderDetailPackageViewHolder) holder);
                            }
                        }
                        break;
                    case 3:
                        //旅客信息
                        bindPassengerHolder((OrderDetailPassengerViewHolder) holder);
                        break;
                    case 4:
                        //备注
                        bindNoteHolder((OrderDetailNoteViewHolder) holder);
                        break;
                    case 5:
                        bindBookingNoticeHolder((OrderDetailBookingNoticeViewHolder) holder);
                        break;
                    case 6:
                        bindInterestHolder((OrderDetailInterestViewHolder) holder);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The list has exactly one row per entry in itemTypes.
            return ListUtil.size(itemTypes);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the stored section number itself, so positions map directly to
            // sections in the order showOrderDetail added them.
            return itemTypes.get(position);
        }

        private void bindNumHolder(OrderDetailNumViewHolder holder) {
            // Treated as a package when the product types include 16 or the order is a flight
            // order. contains compares boxed Integers by value.
            boolean isPackage = orderDetail.productTypes.contains(16) ||
                    orderDetail.orderType == 1;
            boolean payAtHotel = false;
            //是否到店支付
            for (V13RealtimeCalculatePriceResp.V15PriceDetailsEntity entity : orderDetail.priceList) {
                if (entity.priceName.equals("到店支付")) {
                    if (entity.unitPrice != 0) {
                        payAtHotel = true;
                        break;
                    }
                }
            }
            // Passes the raw order fields plus the two derived flags and the special-product check
            // to the number holder.
            holder.bind(isPackage, orderDetail.orderNo,
                    orderDetail.createTime, orderDetail.paymentAmount,
                    orderDetail.adultCount, orderDetail.childCount, orderDetail.infantCount,
                    orderDetail.roomCount,
                    orderDetail.payStatus, orderDetail.orderStatus, orderDetail.timeLimit,
                    orderDetail.orderType,
                    payAtHotel, orderDetail.priceList, orderDetail.discountInfos,
                    isNotSpecialProductType(orderDetail.productMinType), orderDetail.totalAmount
                    , orderDetail.productId, orderDetail.productMinType);
        }

        private boolean isNotSpecialProductType(int productMinType) {
            // False only for 16, 1601 and 1602. For example, 1601 gives false and 2 gives true.
            return productMinType != 16 && productMinType != 1601 && productMinType != 1602;
        }

        private void bindPackageHolder(OrderDetailPackageViewHolder holder) {
            holder.bind(orderDetail.subName, orderDetail.productName,
                    orderDetail.itemName, orderDetail.productId,
                    orderDetail.flightRouteType, orderDetail.bradarixFlights,
                    orderDetail.hotelList, orderDetail.xResourceList,
                    orderDetail.optionalItems, getSupportFragmentManager());
        }

        private void bindFlightHolder(OrderDetailFlightViewHolder holder) {
            holder.bindFlights(orderDetail.flightRouteType, orderDetail.bradarixFlights,
                    getSupportFragmentManager());
        }

        private void bindHotelHolder(OrderDetailHotelViewHolder holder) {
            holder.bindHotels(orderDetail.hotelList, getSupportFragmentManager());
        }

        private void bindWifiHolder(OrderDetailWifiViewHolder holder) {
            holder.bind(orderDetail.resourceId,
                    orderDetail.resourceName, orderDetail.subName,
                    orderDetail.useStartTime, orderDetail.useEndTime,
                    orderDetail.amount.toString(), orderDetail.pickupAdd,
                    orderDetail.returnAdd, orderDetail.ticketNumbers,
                    getSupportFragmentManager());
        }

        private void bindInsuranceHolder(OrderDetailInsuranceViewHolder holder) {
            holder.bind(orderDetail.resourceId, orderDetail.resourceName,
                    orderDetail.subName, orderDetail.useStartTime, orderDetail.useEndTime,
                    orderDetail.amount.toString(), orderDetail.flightNo,
                    orderDetail.ticketNumbers, getSupportFragmentManager());
        }

        private void bindUseCarHolder(OrderDetailUseCarViewHolder holder) {
            holder.bind(orderDetail.resourceId, orderDetail.resourceName,
                    orderDetail.subName, orderDetail.amount.toString(),
                    orderDetail.trafficResourcesList, orderDetail.ticketNumbers, getSupportFragmentManager());
        }

        private void bindDefaultHolder(OrderDetailDefaultViewHolder holder) {
            holder.bind(orderDetail.resourceId, orderDetail.resourceName,
                    orderDetail.subName, orderDetail.useStartTime, orderDetail.useEndTime,
                    orderDetail.amount.toString(),
                    orderDetail.resourceType, orderDetail.ticketNumbers,
                    orderDetail.productTypes.get(0),
                    orderDetail.resourcePickupLocations, getSupportFragmentManager());
        }

        private void bindPassengerHolder(OrderDetailPassengerViewHolder holder) {
            //是否被保险人
            boolean isInsured = false;
            // The passenger section is labelled for insured persons only when the order's sole
            // product type is 4. A list such as [4, 1] keeps the traveller label.
            if (orderDetail.productTypes.contains(4)
                    && ListUtil.size(orderDetail.productTypes) == 1) {
                isInsured = true;
            }
            holder.bind(isInsured ? "被保人" : "旅客",
                    orderDetail.linker, orderDetail.linkerMobile, orderDetail.linkerMail,
                    orderDetail.deliveryInfo, orderDetail.passengerList,
                    orderDetail.orderType);
        }

        private void bindNoteHolder(OrderDetailNoteViewHolder holder) {
            holder.setNote(orderDetail.note);
        }

        /**
         * Binding only sets the click listener, so the notice starts without its detail text. Each
         * click alternates between filling every field and clearing them all.
         */
        private void bindBookingNoticeHolder(final OrderDetailBookingNoticeViewHolder holder) {
            holder.setNoticeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEvent(
                            OrderDetailActivity.this,
                            "Order",
                            "OrderPurchaseNoticeClicked"
                    );
                    // The first click, and every odd click after it, binds the full notice fields
                    // with the expanded flag true.
                    if (!expanded) {
                        holder.bind(orderDetail.feeInclude,
                                orderDetail.feeExclude, orderDetail.bookingLimit,
                                orderDetail.breachClause, orderDetail.visaExplain,
                                orderDetail.travelInfo, orderDetail.remark,
                                orderDetail.payInfo, orderDetail.securityGuide,
                                orderDetail.vendorName,
                                true);
                        expanded = true;
                    } else {
                        // Collapsing rebinds with empty strings and false instead of keeping the
                        // old text.
                        holder.bind("", "", "",
                                "", "", "",
                                "", "", "",
                                "", false);
                        expanded = false;
                    }
                    notifyItemChanged(5);
                }
            });
        }

        private void bindInterestHolder(OrderDetailInterestViewHolder holder) {
            holder.bind(orderDetail.serviceTel, orderDetail.orderStatus, orderDetail.payStatus,
                    orderDetail.createTime, orderDetail.destinationType,
                    orderDetail.destinationID);
            // The delete listener is attached again on every bind, replacing any listener the
            // reused holder had before.
            bindDeleteClick(holder);
        }

        /**
         * Confirming the delete dialog calls presenter.payOrder with the order number from
         * orderDetail.
         */
        private void bindDeleteClick(OrderDetailInterestViewHolder holder) {
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no order number in the entity, the click does nothing.
                    if (!StringUtil.isEmpty(orderDetail.orderNo)) {
                        showTwoButtonAlert(StringUtil.getString(R.string.order_pay_delete),
                                StringUtil.getString(R.string.common_string_cancel),
                                StringUtil.getString(R.string.common_string_confirm),

                                new AlertFragment.OnCustomClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        presenter.payOrder(orderDetail.orderNo);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }
                                });
                    }
                }
            });
        }
    }

}
