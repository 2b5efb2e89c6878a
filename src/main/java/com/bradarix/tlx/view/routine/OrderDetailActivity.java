/*
 * Shows one travel-package order. An intent carrying a parcelled Builder supplies the order
 * number, and the presenter fetches the details. onRequestOrderDetail stores them in fields that
 * the nested adapter reads while binding a fixed list of eight rows. For an unpaid, submitted
 * order still inside its time limit, a bottom bar shows cancel and pay buttons and a countdown
 * that updates each second. When the countdown expires or a cancel succeeds, the bar slides away,
 * listeners get the cancellation by local broadcast and activity result, and the list is redrawn.
 * Removal and back navigation either finish back to the caller or, when needClearTop is set,
 * reopen MainActivity with CLEAR_TOP.
 */
package com.bradarix.tlx.view.routine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.net.Uri;

import com.bradarix.R;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.api.constant.Enum.OrderPayStatus;
import com.bradarix.tlx.api.constant.Enum.OrderStatus;
import com.bradarix.tlx.api.order.OptionListEntity;
import com.bradarix.tlx.api.order.OrderBaseEntity;
import com.bradarix.tlx.api.order.OrderPackageEntity.ItemInfoEntity;
import com.bradarix.tlx.api.order.QueryOrderDetailResp.OrderDetailEntity;
import com.bradarix.tlx.interfaces.routine.OrderDetailInterface;
import com.bradarix.tlx.presenter.routine.OrderDetailPresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.tools.util.UmengUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.main.MainActivity;
import com.bradarix.tlx.view.profile.viewholder.BlankSectionHolder;
import com.bradarix.tlx.view.purchase.ProductDetailActivity;
import com.bradarix.tlx.view.purchase.SelectPayTypeActivity;
import com.bradarix.tlx.view.routine.viewholder.OrderDetailContactsViewHolder;
import com.bradarix.tlx.view.routine.viewholder.OrderDetailNumViewHolder;
import com.bradarix.tlx.view.routine.viewholder.OrderDetailPassengerViewHolder;
import com.bradarix.tlx.view.routine.viewholder.OrderDetailReminderViewHolder;
import com.bradarix.tlx.view.routine.viewholder.OrderDetailViewHolder;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog;

import org.joda.time.DateTime;

public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements View.OnClickListener, OrderDetailInterface.IView {
    /**
     * View-type codes for the adapter; getItemViewType maps positions 0 through 6 to codes 1
     * through 7, and every other position to SECTION_BLANK.
     */
    private static final int SECTION_ORDER_NUM=1;
    private static final int SECTION_ORDER_DETAIL = 2;
    private static final int SECTION_ORDER_CONTACTS = 3;
    private static final int SECTION_ORDER_PASSENGER = 4;
    private static final int SECTION_ORDER_REMINDER = 5;
    private static final int SECTION_ORDER_BOTTOM = 6;
    private static final int SECTION_ORDER_DELETE = 7;
    private static final int SECTION_BLANK = 8;
    /**
     * Actions for local broadcasts: the cancel broadcast carries an "orderNo" extra, and the
     * remove broadcast is sent from onRemoveOrderSuccess.
     */
    public static final String REMOVE_ORDER_BROADCAST="com.taolx.cn.removeorder";
    public static final String CANCEL_ORDER_BROADCAST="com.taolx.cn.cancelorder";
    /**
     * Assigned only in initBottomView when the bottom bar is shown; the countdown callbacks write
     * to it.
     */
    TextView tvTimer;
    String orderNo;
    /**
     * itemInfoEntity, orderBase and orderDetail are filled together in onRequestOrderDetail and
     * stay null until then; every adapter bind method dereferences them.
     */
    ItemInfoEntity itemInfoEntity;
    OrderBaseEntity orderBase;
    OrderDetailEntity orderDetail;
    private View viewBottom;
    private CountDownTimer countDownTimer;
    private RecyclerView mRecyclerView;
    private OrderDetailAdapter adapter;
    /**
     * List position handed over in the Builder (default -1) and returned in the removal result
     * intent.
     */
    private int position;
    /**
     * When true, swipe back is disabled, and both back press and successful removal start
     * MainActivity with CLEAR_TOP instead of finishing.
     */
    private boolean needClearTop;

    /**
     * Always true; its only use here is as the last argument to SelectPayTypeActivity.buildIntent.
     */
    private boolean isSwipeBackEnable() {
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.order_detail_title);
        // The order request is issued before the list is set up; the adapter is created in
        // initRecycleView but attached only once the detail arrives.
        handleIntentAndRequestOrderDetail();
        initRecycleView();
    }

    private void handleIntentAndRequestOrderDetail(){
        // Without a "builder" extra nothing is requested, and the list never gets its adapter.
        if (getIntent() != null) {
            Builder builder = getIntent().getParcelableExtra("builder");
            if (builder != null) {
                orderNo=builder.orderNo;
                position=builder.position;
                needClearTop=builder.needClearTop;
                // Swipe back is turned off whenever needClearTop is set.
                setSwipeBackEnable(!needClearTop);
                getPresenter().requestOrderDetail(orderNo);
            }
        }
    }

    private void initRecycleView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is not attached here, because binding any row reads orderBase,
        // itemInfoEntity or orderDetail, which are null until onRequestOrderDetail runs.
        adapter = new OrderDetailAdapter(this);
        mRecyclerView.addItemDecoration(new SpaceDecoration());
    }

    /**
     * Needs orderBase to be set, so it runs only from onRequestOrderDetail.
     */
    private void initBottomView() {
        viewBottom = findViewById(R.id.rl_order_bottom);
        // The bar shows only if all three hold: not paid, status Submitted, and the server time
        // limit still ahead. For example, a paid order or a past time limit hides it.
        if (orderBase.payStatus == OrderPayStatus.NonPayment && orderBase.orderStatus == OrderStatus.Submitted && getTimeLimit().isAfterNow()) {
            viewBottom.setVisibility(View.VISIBLE);
            TextView tvCancel = (TextView) viewBottom.findViewById(R.id.tv_order_detail_cancel);
            TextView tvPay = (TextView) viewBottom.findViewById(R.id.tv_order_detail_pay);
            tvTimer = (TextView) viewBottom.findViewById(R.id.tv_order_detail_timer);
            // The countdown is started only here, so countDownTimer stays null for orders without
            // the bar.
            setCountDownTimer(getTimeLimit());
            tvCancel.setOnClickListener(this);
            tvPay.setOnClickListener(this);
        } else {
            viewBottom.setVisibility(View.GONE);
        }
    }

    private void setCountDownTimer(DateTime dt) {
        // Remaining milliseconds until the time limit. For example, a limit 2 minutes 5 seconds
        // ahead gives 125000.
        long timer = dt.getMillis() - DateTime.now().getMillis();
        // This can be negative only if the limit passed between the isAfterNow check in
        // initBottomView and this line; the expiry path then runs at once.
        if (timer < 0) {
            onCountDownFinish(R.string.lable_pay_expired);
        } else {
            countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole minutes are ms/1000/60 and the leftover seconds are ms/1000%60. For
                    // example, 125000 ms shows 2 and 5 between the labels.
                    tvTimer.setText("还剩" + millisUntilFinished / 1000 / 60 + "分" + millisUntilFinished / 1000 % 60 + "秒");

                }

                @Override
                public void onFinish() {
                    // Natural expiry uses a different message from the already-expired case, but
                    // both go through onCountDownFinish.
                    onCountDownFinish(R.string.time_expire);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Shared expiry handling: it shows the message in the timer, slides the bar away, announces
     * the cancellation, and rebinds every row so that bindOrderNum and bindOrderDeleteViewHolder
     * re-check the 15-minute window against the current time.
     */
    final void onCountDownFinish(int resId) {
        tvTimer.setText(resId);
        dismissBottomView();
        notifiyOrderCancel();
        adapter.notifyDataSetChanged();
    }

    private void dismissBottomView(){
        // Moves the bar down by 50dp over one second; visibility is left as is, so the view stays
        // in the layout.
        viewBottom.animate().translationY(DensityUtil.dpToPx(50.0F)).setDuration(1000);
    }

    private void onClickPay() {
        // Hands the payment screen the deadline, the order number and paymentPrice from orderBase.
        Intent intent= SelectPayTypeActivity.buildIntent(this, getTimeLimit(), orderNo, getPaymentAmount(),isSwipeBackEnable());
        startActivity(intent);
    }

    private void onClickCancelOrder() {
        // No dialog is shown when the order number is empty.
        if (!StringUtil.isEmpty(orderNo)) {
            showAlert(StringUtil.getStringRes(R.string.alert_cancel_order_tip), StringUtil.getStringRes(R.string.flight_false_confirm), StringUtil.getStringRes(R.string.flight_true_confirm), new AlertFragment.OnCustomClickListener() {
                @Override
                public void onNegativeClick() {

                }

                @Override
                public void onPositiveClick() {
                    // Sends the cancel with the current order status; the presenter reports
                    // success through onCancelOrderSuccess.
                    getPresenter().requestCancelOrder(orderNo,orderBase.orderStatus);
                }
            });
        }
    }

    /**
     * Adds a gap below each list row, except below passenger and blank rows that were hidden.
     */
    static class SpaceDecoration extends RecyclerView.ItemDecoration {
        public SpaceDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // The default is a 15dp bottom gap for every row; the checks below reset it to zero.
            outRect.set(0, 0, 0, DensityUtil.dpToPx(15.0F));
            // Hidden passenger or blank rows get no gap, so a GONE row leaves no empty space.
            if(parent.getChildViewHolder(view) instanceof OrderDetailPassengerViewHolder &&view.getVisibility()==View.GONE){
                outRect.set(0,0,0,0);
            }
            if(parent.getChildViewHolder(view) instanceof BlankSectionHolder &&view.getVisibility()==View.GONE){
                outRect.set(0,0,0,0);
            }
        }
    }

    /**
     * Fixed eight-row adapter whose bind methods read the enclosing activity's order fields. The
     * detail row builds its flight, hotel and service text in three StringBuilders that persist
     * across binds.
     */
    public static class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final OrderDetailActivity activity;
        /**
         * Filled by getAppendText on each bind of the detail row; they are emptied only in
         * onViewRecycled.
         */
        private StringBuilder airplaneBuilder=new StringBuilder("");
        private StringBuilder hotelBuilder=new StringBuilder("");
        private StringBuilder serviceBuilder=new StringBuilder("");
        /**
         * Expanded state of the reminder row; it starts false, so the first title tap fills in the
         * content.
         */
        boolean isReminderVisible;

        public OrderDetailAdapter(OrderDetailActivity activity)

        {
            this.activity = activity;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 7, the last of the eight rows, falls to the default and becomes the blank
            // spacer.
            switch (position) {
                case 0:
                    return SECTION_ORDER_NUM;
                case 1:
                    return SECTION_ORDER_DETAIL;
                case 2:
                    return SECTION_ORDER_CONTACTS;
                case 3:
                    return SECTION_ORDER_PASSENGER;
                case 4:
                    return SECTION_ORDER_REMINDER;
                case 5:
                    return SECTION_ORDER_BOTTOM;
                case 6:
                    return SECTION_ORDER_DELETE;
               default:
                   return SECTION_BLANK;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                // Each cast matches the holder class that onCreateViewHolder makes for the same
                // view type.
                switch (getItemViewType(position)) {
                    case SECTION_ORDER_NUM:
                        bindOrderNum((OrderDetailNumViewHolder) holder);
                        break;
                    case SECTION_ORDER_DETAIL:
                        bindOrderDetail((OrderDetailViewHolder) holder);
                        break;
                    case SECTION_ORDER_CONTACTS:
                        bindOrderContacts((OrderDetailContactsViewHolder) holder);
                        break;
                    case SECTION_ORDER_PASSENGER:
                        bindOrderPassenger((OrderDetailPassengerViewHolder) holder);
                        break;
                    case SECTION_ORDER_REMINDER:
                        bindOrderReminder((OrderDetailReminderViewHolder) holder);
                        break;
                    case SECTION_ORDER_BOTTOM:
                        bindOrderBottomViewHolder((BlankSectionHolder) holder);
                        break;
                    case SECTION_ORDER_DELETE:
                        bindOrderDeleteViewHolder((BlankSectionHolder) holder);
                        break;
                    case SECTION_BLANK:
                        bindBlank((BlankSectionHolder) holder);
                        break;
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The bottom, delete and blank types share BlankSectionHolder; an unknown type returns
            // null.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == SECTION_ORDER_NUM) {
                viewHolder = OrderDetailNumViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_DETAIL) {
                viewHolder = OrderDetailViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_CONTACTS) {
                viewHolder = OrderDetailContactsViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_PASSENGER) {
                viewHolder = OrderDetailPassengerViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_REMINDER) {
                viewHolder = OrderDetailReminderViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_BOTTOM || viewType == SECTION_ORDER_DELETE||viewType==SECTION_BLANK) {
                viewHolder = BlankSectionHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            return viewHolder;
        }


        @Override
        public int getItemCount() {
            // The row count is fixed and does not depend on the data: seven sections and one
            // trailing blank spacer.
            return 8;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Clearing happens only when a detail holder is recycled; other holder types leave the
            // builders as they are.
            if(holder instanceof OrderDetailViewHolder){
                airplaneBuilder.setLength(0);
                hotelBuilder.setLength(0);
                serviceBuilder.setLength(0);
            }
        }

        private void bindBlank(BlankSectionHolder holder) {
            // The spacer is 19dp high and hidden unless the order status is Submitted.
            holder.setHeight(DensityUtil.dpToPx(19.0F));
            if (activity.orderBase.orderStatus != OrderStatus.Submitted) {
                holder.setVisibility(View.GONE);
            }
        }

        private void bindOrderNum(OrderDetailNumViewHolder holder) {
            holder.setOrderNum(activity.orderBase.orderNo);
            // Creation time formatted as year.month.day hour:minute.
            holder.setOrderTime(activity.orderBase.createTime.toString("yyyy.MM.dd HH:mm"));
            holder.setOrderPrice(activity.orderBase.paymentPrice, activity.orderBase.totalPrice);
            // Branch order sets the label. Paid always shows Confirming. An unpaid Submitted order
            // created 10 minutes ago shows Submitted. The same order 20 minutes after creation
            // shows Cancelled, even though the server status is still Submitted. At exactly 15
            // minutes, both strict comparisons fail, so it falls to the server status name.
            if (activity.orderBase.payStatus==OrderPayStatus.Paid) {
                holder.setOrderStatus(OrderStatus.Confirming.getCnName());
            }else if (activity.orderBase.orderStatus == OrderStatus.Submitted && (activity.orderBase.payStatus == OrderPayStatus.NonPayment && activity.orderBase.createTime.plusMinutes(15).getMillis()>DateTime.now().getMillis())) {
                holder.setOrderStatus(OrderStatus.Submitted.getCnName());
            } else if (activity.orderBase.orderStatus == OrderStatus.Cancelled || (activity.orderBase.payStatus == OrderPayStatus.NonPayment && activity.orderBase.createTime.plusMinutes(15).getMillis()<DateTime.now().getMillis())) {
                holder.setOrderStatus(OrderStatus.Cancelled.getCnName());
            } else {
                holder.setOrderStatus(activity.orderBase.orderStatus.getCnName());
            }
        }

        private void bindOrderDetail(OrderDetailViewHolder holder) {
            holder.setImage(activity.itemInfoEntity.productImgUrl);
            if(!StringUtil.isEmpty(activity.itemInfoEntity.subName)){
                // The sub-name, when present, is appended in parentheses with a trailing space.
                holder.setTitle(activity.itemInfoEntity.productName+ "(" + activity.itemInfoEntity.subName +") ");
            }else {
                holder.setTitle(activity.itemInfoEntity.productName);
            }
            holder.setContent(activity.itemInfoEntity.itemName);
            // Appends to whatever the builders already hold, so their contents depend on the
            // recycle clearing above.
            getAppendText();
            if(airplaneBuilder.toString().length()!=0){
                // Drops the trailing three-character " / " separator. For example, "X 1 / Y 2 / "
                // becomes "X 1 / Y 2".
                holder.setAirplane(airplaneBuilder.toString().substring(0,airplaneBuilder.toString().length()-3));
            }else {
                holder.setAirplane("");
            }
            if(hotelBuilder.toString().length()!=0){
                holder.setHotel(hotelBuilder.toString().substring(0,hotelBuilder.toString().length()-3));
            }else {
                holder.setHotel("");
            }
            if(serviceBuilder.toString().length()!=0){
               // Drops only the final newline added after the last local-play resource.
               holder.setService(serviceBuilder.toString().substring(0,serviceBuilder.toString().length()-1));
            }else {
                holder.setService("");
            }
            holder.setDepartureTime(activity.itemInfoEntity.depDate.toString("yyyy.MM.dd"));
            holder.setPhone(activity.orderDetail.serviceTel);
            onClickServicePhone(holder);
            // Tapping the row opens the product page at the H5 host's package-details path, with
            // the product id.
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ProductDetailActivity.class);
                    intent.putExtra("url", BradarixApplication.H5Host + "/packages/details");
                    intent.putExtra("id", activity.itemInfoEntity.productId);
                    activity.startActivity(intent);
                }
            });
        }


        private void bindOrderContacts(OrderDetailContactsViewHolder holder) {
            // The mobile number is shown with a fixed +86 prefix.
            holder.setContactsRight(activity.orderBase.linker);
            holder.setContactsPhone("＋86 "+activity.orderBase.linkerMobile);
            holder.setContactsEmail(activity.orderBase.linkerMail);
        }

        private void bindOrderPassenger(OrderDetailPassengerViewHolder holder) {
            // The passenger row is hidden when there is no package or the passenger list is empty;
            // SpaceDecoration then removes its gap.
            if(activity.orderDetail.orderPackage==null){
                holder.setVisibility(View.GONE);
            }else if(activity.orderDetail.orderPackage.passengerList.size()==0){
                holder.setVisibility(View.GONE);
            }
            else {
                holder.setPassengerList(activity.orderDetail.orderPackage.passengerList);
            }
        }

        private void bindOrderReminder(final OrderDetailReminderViewHolder holder) {
            // Each title tap toggles the row. Expanding fills eight text fields; the fee text
            // joins the included and excluded costs under two headings. Collapsing clears all
            // eight fields and turns the arrow back.
            holder.onClickReminderTitle(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isReminderVisible ==false){
                        holder.setFee("费用包含\n"+activity.itemInfoEntity.feeInclude+"\n\n"+"费用不含\n"+activity.itemInfoEntity.feeExclude);
                        holder.setBookingLimit(activity.itemInfoEntity.bookingLimit);
                        holder.setBreachClause(activity.itemInfoEntity.breachClause);
                        holder.setVisa(activity.itemInfoEntity.visaExplain);
                        holder.setTravelInfo(activity.itemInfoEntity.travelInfo);
                        holder.setRemark(activity.itemInfoEntity.remark);
                        holder.setPayInfo(activity.itemInfoEntity.payInfo);
                        holder.setSecurityGuide(activity.itemInfoEntity.securityGuide);
                        holder.rotateArrowClockwise();
                        isReminderVisible =true;
                    }else {
                        holder.setFee("");
                        holder.setBookingLimit("");
                        holder.setBreachClause("");
                        holder.setVisa("");
                        holder.setTravelInfo("");
                        holder.setRemark("");
                        holder.setPayInfo("");
                        holder.setSecurityGuide("");
                        holder.rotateArrowAntiClockwise();
                        isReminderVisible =false;
                        // On collapse only, position 5, the provider hint row below, is rebound.
                        notifyItemChanged(5);
                    }
                }

            });
        }

        private void bindOrderBottomViewHolder(BlankSectionHolder holder) {
            // Centred grey hint text with no icon (drawable id 0).
            holder.setGravity(Gravity.CENTER);
            holder.setHintColor(R.color.gray_bfc4c6);
            holder.setLayoutParams(getLayoutParams());
            holder.setBlankHint(0,"— 本套餐由示例商家提供 —");
        }

        private void bindOrderDeleteViewHolder(BlankSectionHolder holder) {
            // Delete is hidden while the order can still be paid (Submitted, unpaid, under 15
            // minutes old) or when it is paid and departure is still ahead. For example, a paid
            // order whose departure has passed shows the delete action.
            if((activity.orderBase.orderStatus == OrderStatus.Submitted && activity.orderBase.payStatus == OrderPayStatus.NonPayment && activity.orderBase.createTime.plusMinutes(15).getMillis()>DateTime.now().getMillis())||(activity.orderBase.payStatus==OrderPayStatus.Paid&&activity.itemInfoEntity.depDate.isAfterNow())){
                holder.getView().setVisibility(View.GONE);
            }else {
                holder.getView().setVisibility(View.VISIBLE);
                holder.setGravity(Gravity.CENTER);
                holder.setHintColor(R.color.blue_1ba9eb);
                holder.setLayoutParams(getLayoutParams());
                holder.setBlankHint(R.drawable.del_order,"删除订单");
                // 25dp top and bottom padding, giving the delete action a larger tap area than the
                // hint row.
                holder.setPadding(0,DensityUtil.dpToPx(25.0F),0,DensityUtil.dpToPx(25.0F));
                onClickRemoveOrder(holder);
            }
        }

        private void getAppendText() {
            // An option may carry any mix of flight, hotel and local-play info, and each present
            // part adds one entry plus its separator. An empty option list leaves all three
            // builders empty, so the setters receive "".
            for(OptionListEntity optionList:activity.itemInfoEntity.optionList){
                if(optionList.flightOptInfo!=null){
                    airplaneBuilder.append(optionList.flightOptInfo.airline).append(" ").append(optionList.flightOptInfo.flightNo).append(" / ");

                }
                if(optionList.hotelOptInfo!=null){
                    hotelBuilder.append(optionList.hotelOptInfo.hotelName).append(" / ");
                }
                if(optionList.localPlayOptInfo!=null){
                    serviceBuilder.append(optionList.localPlayOptInfo.resourceName).append("\n");
                }
            }
        }

        /**
         * Returns new params on each call, wrapping content and centred in a RelativeLayout
         * parent.
         */
        private RelativeLayout.LayoutParams getLayoutParams() {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            return params;
        }

        private void onClickRemoveOrder(BlankSectionHolder holder) {
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal asks for confirmation first and does nothing for an empty order
                    // number; success arrives in onRemoveOrderSuccess.
                    if (!StringUtil.isEmpty(activity.orderNo)) {
                        activity.showAlert(StringUtil.getStringRes(R.string.alert_remove_order_tip), StringUtil.getStringRes(R.string.flight_false_confirm), StringUtil.getStringRes(R.string.flight_true_confirm), new AlertFragment.OnCustomClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onPositiveClick() {
                                activity.getPresenter().requestRemoveOrder(activity.orderNo);
                            }
                        });
                    }
                }
            });
        }

        private void onClickServicePhone(OrderDetailViewHolder holder) {
            holder.tvOrderDetailPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The labels come from string resources, but onSelected matches literal
                    // strings. A branch runs only if its resource text equals that literal; any
                    // other text does nothing.
                    String[] items = new String[]{StringUtil.getStringRes(R.string.hotel_detail_phone_call), StringUtil.getStringRes(R.string.hotel_detail_phone_copy)};
                    BradarixDialog.showActionSheet(activity, items, new BradarixDialog.ItemSelectedListener() {
                        @Override
                        public void onSelected(String text) {
                            switch (text) {
                                case "复制电话号码":
                                    // Copies the service number as a plain-text clip and confirms
                                    // it with a tip.
                                    ClipboardManager clipboard = (ClipboardManager)
                                            activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("tel", activity.orderDetail.serviceTel);
                                    clipboard.setPrimaryClip(clip);
                                    activity.showMessageTip(R.string.content_copy_success);
                                    break;
                                case "拨打电话":
                                    // ACTION_DIAL opens the dialer with the number filled in,
                                    // without placing the call.
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:"+activity.orderDetail.serviceTel);
                                    intent.setData(data);
                                    activity.startActivity(intent);
                                    break;
                            }

                        }
                    });
                }
            });
        }

    }

    @Override
    public void showNetworkFailure() {
        // The retry reuses the order number taken from the Builder.
        showEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().requestOrderDetail(orderNo);
            }
        });
    }

    /**
     * One intent serves as both the local broadcast and the activity result, so both carry the
     * order number.
     */
    private void notifiyOrderCancel(){
        Intent intent=new Intent();
        intent.setAction(CANCEL_ORDER_BROADCAST);
        intent.putExtra("orderNo",orderNo);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK,intent);
    }

    @Override
    public void onRequestOrderDetail(OrderDetailEntity orderDetail) {
        // A null response is ignored, and the adapter stays unattached.
        if(orderDetail!=null) {
            hideLoadingDialog();
            this.orderDetail = orderDetail;
            orderBase = this.orderDetail.orderBase;
            // itemInfoEntity is read through orderPackage, so the package must be present here.
            itemInfoEntity = this.orderDetail.orderPackage.itemInfo;
            initBottomView();
            // Attaching the adapter triggers the first bind of all rows, now that the fields above
            // are set.
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRemoveOrderSuccess() {
        showMessageTip(R.string.remove_order_success);
        // Removal success leaves the screen by one of two paths, chosen by needClearTop, as on
        // back press.
        if(needClearTop){
            Intent it=new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }else {
            Intent intent=new Intent();
            intent.setAction(REMOVE_ORDER_BROADCAST);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            intent.putExtra("position",position);
            // The result intent carries the list position from the Builder.
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onCancelOrderSuccess() {
        showMessageTip(R.string.hint_cancel_order);
        // Marking the order Cancelled locally makes the rebind hide the blank spacer, label the
        // order Cancelled and show the delete action.
        orderBase.orderStatus=OrderStatus.Cancelled;
        // The timer is stopped first, so its onFinish cannot later run onCountDownFinish and
        // announce the cancellation again.
        cancelTimer();
        dismissBottomView();
        adapter.notifyDataSetChanged();
        notifiyOrderCancel();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        // Hiding the loading state also switches back to the content view, for example after an
        // empty-view retry.
        showContentView();
        hideLoadingDialog();
    }

    @Override
    public void showCustomDialog(String message) {
        showAlert(message);
    }

    @Override
    protected OrderDetailPresenter createPresenter() {
        return new OrderDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The cancel button logs an analytics event before asking for confirmation; the pay button
        // goes straight to payment.
        switch (v.getId()) {
            case R.id.tv_order_detail_cancel:
                UmengUtil.stat(this, "ProductClickClosePackage");
                onClickCancelOrder();
                break;
            case R.id.tv_order_detail_pay:
                onClickPay();
                break;
        }
    }

    private void cancelTimer(){
        // Null when the bottom bar was never shown.
        if(countDownTimer!=null){
           countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Both paths stop the countdown. With needClearTop, MainActivity is started with
        // CLEAR_TOP, and this activity does not call finish itself.
        if(needClearTop){
            cancelTimer();
            Intent it=new Intent(this, MainActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }else {
            cancelTimer();
            finish();
        }
    }

    /**
     * Reads orderBase, so it works only after the detail has loaded.
     */
    private double getPaymentAmount() {
        return orderBase.paymentPrice;
    }

    private DateTime getTimeLimit() {
        return orderBase.timeLimit;
    }

    /**
     * Collects the launch arguments and is passed as a single Parcelable extra. Only orderNo,
     * position and needClearTop are parcelled; the context is used just by build.
     */
    public static class Builder implements Parcelable{
        private Context context;

        String orderNo="";
        /**
         * -1 marks "no list position" when the caller does not set one.
         */
        int position=-1;
        boolean needClearTop;

        public Builder(Context context){
          this.context=context;
        }

        public Intent build(){
            Intent intent=new Intent(context,OrderDetailActivity.class);
            // Stored under the "builder" key that handleIntentAndRequestOrderDetail reads back.
            intent.putExtra("builder",this);
            return intent;
        }

        public Builder setOrderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setNeedClearTop(boolean needClearTop) {
            this.needClearTop = needClearTop;
            return this;
        }

        /**
         * Fields must be read in the same order writeToParcel writes them: string, int, then byte.
         */
        protected Builder(Parcel in) {
            this.orderNo = in.readString();
            this.position = in.readInt();
            this.needClearTop = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderNo);
            dest.writeInt(this.position);
            // The boolean is written as byte 1 or 0; the reader treats any non-zero byte as true.
            dest.writeByte(this.needClearTop ? (byte) 1 : (byte) 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable so that getParcelableExtra can rebuild the Builder from the
         * parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
