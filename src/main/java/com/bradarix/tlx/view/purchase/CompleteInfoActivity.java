/*
 * Collects a package booking on one screen and turns it into an order request. After onCreate asks
 * the presenter for package details, onQueryPackageSuccess stores them and resetView recomputes
 * prices through countMoneyInfo and refreshes the breakdown. Each counter click in setListeners
 * moves the adult, child and room counts within their limits, drops any chosen coupon and calls
 * resetView again. Passenger and coupon choices come back through onActivityResult, and onClickPay
 * copies counts, contact fields, passengers and price rows into order entities for the presenter.
 * The fields yingPay, shiPay and ce are the pricing state shared by all these steps.
 */
package com.bradarix.tlx.view.purchase;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.constant.Enum.CouponType;
import com.bradarix.tlx.api.constant.Enum.IDType;
import com.bradarix.tlx.api.constant.Enum.TravelCrowd;
import com.bradarix.tlx.api.constant.Enum.TravelCrowdType;
import com.bradarix.tlx.api.coupon.QueryCouponReq.Item;
import com.bradarix.tlx.api.coupon.QueryCouponReq.OrderInfo;
import com.bradarix.tlx.api.coupon.QueryCouponReq.ProductEntity;
import com.bradarix.tlx.api.order.CreateOrderReq.BaseInfoEntity;
import com.bradarix.tlx.api.order.CreateOrderReq.CouponEntity;
import com.bradarix.tlx.api.order.CreateOrderReq.PackageItemEntity;
import com.bradarix.tlx.api.order.CreateOrderReq.PackageOrderEntity;
import com.bradarix.tlx.api.order.OrderPassengerEntity;
import com.bradarix.tlx.api.order.OrderPriceEntity;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.api.passenger.QueryPassengerResp.PassengerEntity;
import com.bradarix.tlx.api.product.PackageDetailResp;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.api.product.ProductPriceEntity;
import com.bradarix.tlx.interfaces.purchase.CompleteInfoInterface;
import com.bradarix.tlx.presenter.purchase.CompleteInfoPresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.CollectionUtil;
import com.bradarix.tlx.tools.util.DateUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;
import com.bradarix.tlx.view.manager.PassengerTempManager;
import com.bradarix.tlx.view.profile.CouponActivity;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.item.CommonAmountSettingItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CompleteInfoActivity extends BaseActivity<CompleteInfoInterface.IPresenter> implements CompleteInfoInterface.IView {

    @Bind(R.id.item_adult)
    CommonAmountSettingItem itemAdult;
    @Bind(R.id.item_child)
    CommonAmountSettingItem itemChild;
    @Bind(R.id.item_room)
    CommonAmountSettingItem itemRoom;
    @Bind(R.id.item_name)
    CommonEditSettingItem itemName;
    @Bind(R.id.item_mobile)
    CommonEditSettingItem itemMobile;
    @Bind(R.id.item_email)
    CommonEditSettingItem itemEmail;
    @Bind(R.id.rv_passenger)
    RecyclerView rvPassenger;
    @Bind(R.id.btn_pay)
    Button btnPay;//支付按钮
    @Bind(R.id.tv_sum)
    TextView tvSum;

    @Bind(R.id.ll_quan)
    LinearLayout llQuan;
    @Bind(R.id.ll_roomdiff)
    LinearLayout llRoomDiff;
    @Bind(R.id.tv_mingxi_adult)
    TextView tvMingxiAdult;
    @Bind(R.id.tv_mingxi_child)
    TextView tvMingxiChild;
    @Bind(R.id.tv_mingxi_room)
    TextView tvMingxiRoom;
    @Bind(R.id.tv_mingxi_ticket)
    TextView tvMingxiTicket;
    @Bind(R.id.ll_child)
    LinearLayout llChild;

    /**
     * Despite its prefix, this is a RelativeLayout used as the clickable coupon row, not a list.
     */
    @Bind(R.id.rv_coupon)
    RelativeLayout rvCoupon;
    @Bind(R.id.rl_select_coupon)
    RelativeLayout rlSelectCoupon;
    @Bind(R.id.rl_coupon_info)
    RelativeLayout rlCouponInfo;
    @Bind(R.id.tv_coupon_name)
    TextView tvCouponName;
    @Bind(R.id.tv_coupon_des)
    TextView tvCouponDes;
    @Bind(R.id.tv_discount)
    TextView tvDiscount;


    /**
     * These request codes are passed to startActivityForResult and matched in onActivityResult, so
     * the two must stay distinct.
     */
    public static final int REQ_PASSENGER = 0x00;
    public static final int REQ_COUPON = 0x01;

    /**
     * Holds the passengers last returned by the passenger picker. onActivityResult replaces the
     * whole list, and both the adapter and onClickPay read it.
     */
    ArrayList<PassengerEntity> passengerList = new ArrayList<>();

    private Dialog progressDialog;
    private List<PackageOrderEntity> packageOrders;
    private BaseInfoEntity baseInfo = new BaseInfoEntity();
    ProductDetailResp productDetailResp;
    private PackageDetailResp packageDetailResp;
    private int packageID;
    /**
     * yingPay is the price before any coupon and shiPay is the amount to pay. countMoneyInfo sets
     * both. shiPay is what the order, the coupon query item and the payment screen receive.
     */
    private double yingPay, shiPay;
    /**
     * The number of people counted per room when working out the room difference, which is rooms
     * times this value minus adults. For example, 2 rooms and 3 adults give 2*2-3 = 1.
     */
    private int eachRoomMember = 2;
    /**
     * The coupon returned by the coupon screen, or null when none is chosen. Any counter change
     * sets it back to null, since its FixedTotal and originalPrice were taken for the counts and
     * yingPay at the time it was picked.
     */
    CouponEntity ce = null;

    @Override
    protected CompleteInfoPresenter createPresenter() {
        return new CompleteInfoPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_completeinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("填写信息");
        // The product, package id and booking date arrive as intent extras. packageID falls back
        // to -1 when its extra is absent. The booking date is read again from the intent wherever
        // it is needed rather than stored.
        productDetailResp = (ProductDetailResp) getIntent().getSerializableExtra("productDetailResp");
        packageID = getIntent().getIntExtra("packageID", -1);

        // initView has to run before setListeners and the package query, because it sets the
        // starting counts of 1 adult, 0 children and 1 room that the listeners and resetView build
        // on.
        initView();
        setListeners();

        // The result arrives in onQueryPackageSuccess. Until then packageDetailResp is null, so
        // resetView returns early and no prices are shown.
        getPresenter().reqQueryPackageInfo(productDetailResp.ProductID, packageID, ((DateTime)getIntent().getSerializableExtra("bookingDate")).getMillis());
    }

    @OnClick(R.id.rv_coupon)
    public void onClickCoupon(){
        // Passes the current counts and prices, built by getOrderInfo, to the coupon screen. The
        // choice comes back in onActivityResult under REQ_COUPON.
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("orderInfo", getOrderInfo());
        intent.putExtra("flag", 1);
        startActivityForResult(intent, REQ_COUPON);
    }

    @OnClick(R.id.btn_pay)
    public void onClickPay(){
        //1.反填
        baseInfo.adultCount = itemAdult.getAmount();
        baseInfo.childCount = itemChild.getAmount();
        baseInfo.linker = itemName.getInputText();
        baseInfo.linkerMobile = itemMobile.getInputText();
        baseInfo.linkerMail = itemEmail.getInputText();
        // totalPrice takes shiPay, so it already reflects a chosen coupon's FixedTotal as set by
        // countMoneyInfo.
        baseInfo.totalPrice = shiPay;//总金额
        baseInfo.userAccount = BradarixApplication.instance().accountInfoStore().getUserAccount();

        //订单套餐Entity
        PackageOrderEntity packageOrder = new PackageOrderEntity();
        // packageDetailResp must already be set by onQueryPackageSuccess at this point. The order
        // holds exactly one package, which holds exactly one item.
        packageOrder.ProductId = packageDetailResp.ProductId;
        packageOrder.ProductName = packageDetailResp.ProductName;
        //订单套餐项目Entity
        PackageItemEntity packageItemEntity = new PackageItemEntity();
        packageItemEntity.ItemId = packageDetailResp.ProductItemId;
        packageItemEntity.ItemName = packageDetailResp.ItemName;
        packageItemEntity.RoomCount = itemRoom.getAmount();
        packageItemEntity.Days = packageDetailResp.Days;
        packageItemEntity.DepDate = (DateTime)getIntent().getSerializableExtra("bookingDate");
        packageItemEntity.AdultCount = itemAdult.getAmount();
        packageItemEntity.ChildCount = itemChild.getAmount();
        packageItemEntity.SubTotal = shiPay;
        // CouponDiscount keeps its default when no coupon is chosen. SubTotal and OriginalPrice
        // always carry shiPay and yingPay.
        if(ce != null){
            packageItemEntity.CouponDiscount = ce.couponDiscount;
        }
        packageItemEntity.OriginalPrice = yingPay;

        List<OrderPassengerEntity> items = new ArrayList<>();
        for(PassengerEntity passenger : passengerList){
            OrderPassengerEntity op = new OrderPassengerEntity();
            op.passengerName = passenger.cnName;
            op.firstName = passenger.firstName;
            op.lastName = passenger.lastName;
            op.gender = passenger.gender.getValue();

            // Each passenger's certificate type and number come from the entry at index 1 of the
            // list PassengerTempManager returns for that passenger. The passenger rows display the
            // same entry.
            List<IDTypeEntity> idEntities = PassengerTempManager.getInstance().getUsedType(passenger);
            op.certType = IDType.getIDTypeWithName(idEntities.get(1).typeName);
            op.certNo = idEntities.get(1).idNumber;
            op.dateOfBirth = passenger.birthday;
            // Adult or child is decided by DateUtil.isAdult from the birthday and the booking
            // date, not from the adult and child counters, so the passenger types and the counters
            // can disagree.
            if(DateUtil.isAdult((DateTime)getIntent().getSerializableExtra("bookingDate"), passenger.birthday)){
                op.passengerType = TravelCrowd.Adult.getValue();
            }else{
                op.passengerType = TravelCrowd.Child.getValue();
            }
            items.add(op);
        }
        packageItemEntity.Passengers = items;

        // The price rows come from the "price" intent extra. Each becomes an OrderPriceEntity
        // whose quantity is taken from the counters according to its crowd type.
        ArrayList<ProductPriceEntity> productPriceEntities = (ArrayList<ProductPriceEntity>)getIntent().getSerializableExtra("price");
        List<OrderPriceEntity> prices = new ArrayList<>();
        for(ProductPriceEntity price : productPriceEntities){
            OrderPriceEntity oe = new OrderPriceEntity();
            oe.costPrice = price.costPrice;
            oe.applyDate = price.applyDate;
            oe.crowdType = TravelCrowdType.getTravelCrowdTypeWithValue(price.travelCrowdType);
            oe.currency = price.currency;
            oe.priceId = price.productPriceId;
            oe.salesPrice = price.salesPrice;

            switch(oe.crowdType){
                case Adult:
                    oe.quantity = itemAdult.getAmount();
                    break;
                case Child:
                    oe.quantity = itemChild.getAmount();
                    break;
                case RoomDifference:
                    // The room difference uses the same formula as countMoneyInfo: 3 rooms with 5
                    // adults give 3*2-5 = 1. Crowd types other than these three keep the entity's
                    // default quantity.
                    oe.quantity = itemRoom.getAmount() * eachRoomMember - itemAdult.getAmount();
                    break;
            }
            prices.add(oe);
        }
        packageItemEntity.Prices = prices;

        List<PackageItemEntity> pies = new ArrayList<>();
        pies.add(packageItemEntity);
        packageOrder.Items = pies;

        // packageOrders is rebuilt on every click. It is handed to the presenter together with the
        // reused baseInfo field and ce, which may be null.
        packageOrders = new ArrayList<>();
        packageOrders.add(packageOrder);
        //请求下单
        getPresenter().reqCreateOrder(baseInfo, ce, packageOrders);
    }

    /**
     * 计算购买信息
     */
    private void countMoneyInfo(){
        // The formula is chosen by room visibility, which resetView sets just before calling this
        // method. Example: Price 1000, ChiPrice 500, SRoomPrice 300, 3 adults, 1 child and 2 rooms
        // give 3000 + 500 + 300*(2*2-3) = 3800 with rooms shown, or 3500 with rooms hidden.
        if(itemRoom.getVisibility() == View.GONE) {
            yingPay = packageDetailResp.Price * itemAdult.getAmount() +
                    packageDetailResp.ChiPrice * itemChild.getAmount();
        }else{
            yingPay = packageDetailResp.Price * itemAdult.getAmount() +
                    packageDetailResp.ChiPrice * itemChild.getAmount() +
                    packageDetailResp.SRoomPrice * (itemRoom.getAmount() * eachRoomMember - itemAdult.getAmount());
        }
        // Without a coupon, the amount to pay equals the full price. With one, the coupon's
        // FixedTotal replaces it outright rather than being subtracted from yingPay.
        shiPay = yingPay;
        if(ce != null){
            shiPay = ce.FixedTotal;
        }
    }

    /**
     * 获取填写信息
     */
    private OrderInfo getOrderInfo(){
        // Builds one product holding one item for the current package. The item carries shiPay,
        // while both totals carry yingPay.
        OrderInfo orderInfo = new OrderInfo();

        ProductEntity productEntity = new ProductEntity();

        Item item = new Item();
        // The item id here is the packageID intent extra, whereas onClickPay uses ProductItemId
        // from the package details.
        item.ItemID = packageID;
        item.AdultCount = itemAdult.getAmount();
        item.ChildCount = itemChild.getAmount();
        item.SellPrice = shiPay;

        List<Item> items = new ArrayList<>();
        items.add(item);

        productEntity.Items = items;
        productEntity.ProductID = productDetailResp.ProductID;

        List<ProductEntity> productEntityList = new ArrayList<>();
        productEntityList.add(productEntity);

        orderInfo.packageInfoList = productEntityList;

        orderInfo.PackageTotal = yingPay;
        orderInfo.OrderTotal = yingPay;

        return orderInfo;
    }

    private void initView(){
        itemAdult.setText("成人");
        itemChild.setText("儿童");
        itemRoom.setText("房间");
        itemRoom.setDanFangChaShow(true);

        itemName.setLeftText("姓名");
        itemMobile.setLeftText("手机号");
        itemMobile.setInputType(InputType.TYPE_CLASS_PHONE);
        itemEmail.setLeftText("邮箱");

        itemName.setHintText("请填写真实姓名");
        itemMobile.setHintText("用于接收确认短信");
        itemEmail.setHintText("用于接收确认邮件");

        // The contact fields start from the values saveLinkerInfo stored after the last successful
        // order.
        itemName.setRightText(BradarixApplication.instance().accountInfoStore().getLinkerName());
        itemMobile.setRightText(BradarixApplication.instance().accountInfoStore().getLinkerMobile());
        itemEmail.setRightText(BradarixApplication.instance().accountInfoStore().getLinkerMail());

        rvPassenger.setLayoutManager(new LinearLayoutManager(this));
        rvPassenger.setHasFixedSize(true);

        PassengerAdapter adapter = new PassengerAdapter();
        rvPassenger.setAdapter(adapter);

        // The list is sized to show every row at once: 56dp per row times the item count, which is
        // 1 while no passenger is chosen. onActivityResult repeats this sizing after each pick.
        ViewGroup.LayoutParams lp = rvPassenger.getLayoutParams();
        lp.height = DensityUtil.dp2px(56.0F) * rvPassenger.getAdapter().getItemCount();
        lp.width = DensityUtil. getScreenWidth();
        rvPassenger.setLayoutParams(lp);

        // These are the starting counts. The listeners keep adults plus children below the
        // "inventory" extra, children at 0 or more, adults at 1 or more, and rooms between
        // ceil(adults/2) and adults.
        itemAdult.setAmount(1);
        itemChild.setAmount(0);
        itemRoom.setAmount(1);

        // The icons only show which buttons are usable; the click handlers check the limits
        // themselves. With 1 adult and 1 room, every minus icon and the room plus icon start
        // greyed.
        itemAdult.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
        itemChild.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);

        itemRoom.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
        itemRoom.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
    }

    /**
     * 重置信息显示
     */
    final void resetView(){
        // Returns until the package details arrive, so counter clicks before then change the
        // counts without updating any prices.
        if(packageDetailResp == null){
            return;
        }
        // Rooms and the room-difference row appear only when the package has hotel info. This
        // visibility must be set before countMoneyInfo runs, because that method reads it.
        if(CollectionUtil.isEmpty(packageDetailResp.HotelInfo)){
            itemRoom.setVisibility(View.GONE);
            llRoomDiff.setVisibility(View.GONE);
        }else{
            itemRoom.setVisibility(View.VISIBLE);
            llRoomDiff.setVisibility(View.VISIBLE);
        }
        // The child counter is only ever made visible here and is never hidden.
        if(packageDetailResp.matchChild){
            itemChild.setVisibility(View.VISIBLE);
        }
        countMoneyInfo();
        //2.显示单价
        itemAdult.setContentText(StringUtil.double2Integer(packageDetailResp.Price) + "/位");
        itemChild.setContentText(StringUtil.double2Integer(packageDetailResp.ChiPrice) + "/位");
        // The room line multiplies by the room difference, not the room count, so 2 rooms and 3
        // adults show ×1.
        itemRoom.setContentText(StringUtil.double2Integer(packageDetailResp.SRoomPrice) + "/间×" +
                (itemRoom.getAmount() * eachRoomMember - itemAdult.getAmount()));

        tvMingxiAdult.setText(StringUtil.double2Integer(packageDetailResp.Price) + " × " + itemAdult.getAmount());
        tvMingxiChild.setText(StringUtil.double2Integer(packageDetailResp.ChiPrice) + " × " + itemChild.getAmount());
        tvMingxiRoom.setText(StringUtil.double2Integer(packageDetailResp.SRoomPrice) + " × " +
                (itemRoom.getAmount() * eachRoomMember - itemAdult.getAmount()));
        // The coupon row in the breakdown appears only while ce is set, and it shows the coupon's
        // discount.
        if(ce != null){
            tvMingxiTicket.setText("" + StringUtil.double2Integer(ce.couponDiscount));
            llQuan.setVisibility(View.VISIBLE);
        }else{
            llQuan.setVisibility(View.GONE);
        }

        if(itemChild.getAmount() == 0){
            llChild.setVisibility(View.GONE);
        }else{
            llChild.setVisibility(View.VISIBLE);
        }

        // In a hotel package, a room difference of zero, such as 2 rooms for 4 adults, hides both
        // the breakdown row and the room price text.
        if(!CollectionUtil.isEmpty(packageDetailResp.HotelInfo)) {
            if (itemRoom.getAmount() * eachRoomMember - itemAdult.getAmount() == 0) {
                llRoomDiff.setVisibility(View.GONE);
                itemRoom.setContentVisible(View.INVISIBLE);
            } else {
                llRoomDiff.setVisibility(View.VISIBLE);
                itemRoom.setContentVisible(View.VISIBLE);
            }
        }
        // The total shown is shiPay, the same value that onClickPay and the payment screen use.
        tvSum.setText("" + StringUtil.double2Integer(shiPay));
    }
    /**
     * 储存联系人信息
     */
    private void saveLinkerInfo(){
        // This is called only from onCreateOrderSuccess, so contact edits are kept only once an
        // order has been created.
        BradarixApplication.instance().accountInfoStore().setLinkerName(itemName.getInputText());
        BradarixApplication.instance().accountInfoStore().setLinkerMobile(itemMobile.getInputText());
        BradarixApplication.instance().accountInfoStore().setLinkerMail(itemEmail.getInputText());
    }

    private void setListeners(){
        itemAdult.getIvAdd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "inventory" extra caps adults plus children and defaults to 9 when absent. A
                // click at the cap does nothing.
                if (itemAdult.getAmount() + itemChild.getAmount() <
                        getIntent().getIntExtra("inventory", 9)) {
                    itemAdult.setAmount(itemAdult.getAmount() + 1);
                    if(itemAdult.getAmount() > 1){
                        itemAdult.getIvMinus().setImageResource(R.drawable.ic_substract_enabled);
                    }
                    if (itemAdult.getAmount() + itemChild.getAmount() <
                            getIntent().getIntExtra("inventory", 9)) {
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                    }else{
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                    }
                    // Keeps rooms at ceil(adults/2) or more. Going from 4 to 5 adults with 2 rooms
                    // raises rooms to 3, and room minus is greyed because rooms now sit at that
                    // minimum.
                    if((int)Math.ceil(itemAdult.getAmount() / 2.0) > itemRoom.getAmount()){
                        itemRoom.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
                        itemRoom.setAmount((int)Math.ceil(itemAdult.getAmount() / 2.0));
                    }
                    // Rooms may go up to one per adult, so room plus is enabled again whenever
                    // rooms are below the adult count.
                    if(itemRoom.getAmount() < itemAdult.getAmount()){
                        itemRoom.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                    }
                    // Each counter handler ends the same way: it drops the coupon, shows the
                    // select-coupon row again, then recomputes with resetView.
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
            }
        });

        itemAdult.getIvMinus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemAdult.getAmount() > 1){
                    itemAdult.setAmount(itemAdult.getAmount() - 1);
                    if(itemAdult.getAmount() == 1){
                        itemAdult.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
                        itemRoom.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
                    }
                    if(itemAdult.getAmount() + itemChild.getAmount() <
                            getIntent().getIntExtra("inventory", 9)){
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                    }
                    // Keeps rooms at one per adult or fewer. With 3 rooms and 3 adults, going down
                    // to 2 adults cuts rooms to 2 and greys room plus.
                    if(itemRoom.getAmount() >= itemAdult.getAmount()){
                        itemRoom.setAmount(itemAdult.getAmount());
                        itemRoom.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                    }
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
            }
        });

        itemChild.getIvAdd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children share the adults' inventory cap, and the child counter has no upper
                // limit of its own.
                if (itemAdult.getAmount() + itemChild.getAmount() <
                        getIntent().getIntExtra("inventory", 9)) {
                    itemChild.setAmount(itemChild.getAmount() + 1);
                    if(itemChild.getAmount() > 0){
                        itemChild.getIvMinus().setImageResource(R.drawable.ic_substract_enabled);
                    }
                    if (itemAdult.getAmount() + itemChild.getAmount() <
                            getIntent().getIntExtra("inventory", 9)) {
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                    }else{
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                    }
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
            }
        });

        itemChild.getIvMinus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemChild.getAmount() > 0){
                    itemChild.setAmount(itemChild.getAmount() - 1);
                    if(itemChild.getAmount() == 0){
                        itemChild.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
                    }
                    if(itemAdult.getAmount() + itemChild.getAmount() <
                            getIntent().getIntExtra("inventory", 9)){
                        itemAdult.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                        itemChild.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                    }
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
            }
        });

        itemRoom.getIvAdd().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Room plus works only while rooms are below the adult count. The minus icon check
                // below runs even when nothing changed.
                if(itemRoom.getAmount() < itemAdult.getAmount()){
                    itemRoom.setAmount(itemRoom.getAmount() + 1);
                    if(itemRoom.getAmount() == itemAdult.getAmount()){
                        itemRoom.getIvAdd().setImageResource(R.drawable.ic_add_unenabled);
                    }
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
                if(itemRoom.getAmount() > 1){
                    itemRoom.getIvMinus().setImageResource(R.drawable.ic_substract_enabled);
                }
            }
        });

        itemRoom.getIvMinus().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Room minus works only while rooms are above both ceil(adults/2) and 1. With 5
                // adults the floor is 3; with 1 adult it is 1.
                if(itemRoom.getAmount() > Math.ceil(itemAdult.getAmount() / 2.0) && itemRoom.getAmount() > 1){
                    itemRoom.setAmount(itemRoom.getAmount() - 1);
                    if(itemRoom.getAmount() == (int)Math.ceil(itemAdult.getAmount() / 2.0) || itemRoom.getAmount() == 1){
                        itemRoom.getIvMinus().setImageResource(R.drawable.ic_substract_unenabled);
                    }
                    ce = null;
                    rlCouponInfo.setVisibility(View.INVISIBLE);
                    rlSelectCoupon.setVisibility(View.VISIBLE);
                    resetView();
                }
                if(itemRoom.getAmount() < itemAdult.getAmount()){
                    itemRoom.getIvAdd().setImageResource(R.drawable.ic_add_enabled);
                }
            }
        });
    }

    /**
     * Shows the chosen passengers, or a single placeholder row when none are chosen. Every row
     * opens the passenger picker.
     */
    class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder>{
        public class PassengerViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvCode;
            View viewLine;

            public PassengerViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView)itemView.findViewById(R.id.tv_name);
                tvCode = (TextView)itemView.findViewById(R.id.tv_code);
                viewLine = itemView.findViewById(R.id.view_line);
            }
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PassengerViewHolder(LayoutInflater.from(CompleteInfoActivity.this).
                    inflate(R.layout.item_passenger, parent, false));
        }

        /**
         * The click handler sits on the row's outer view, the grandparent of the name text. It
         * asks the picker for as many passengers as adults plus children.
         */
        @Override
        public void onBindViewHolder(PassengerViewHolder holder, int position) {
            ((View)holder.tvName.getParent().getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CompleteInfoActivity.this, SelectRecentPassengerActivity.class);
                    intent.putExtra("memberCount", itemAdult.getAmount() + itemChild.getAmount());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("productDetailResp", productDetailResp);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQ_PASSENGER);
                }
            });
            // With no passengers, the placeholder row keeps its layout text and hides the
            // certificate line.
            if(passengerList.size() == 0){
                holder.tvCode.setVisibility(View.GONE);
                holder.viewLine.setVisibility(View.INVISIBLE);
            }else{
                // The divider shows only when two or more passengers are listed. Both branches
                // take the certificate text from entry 1 of PassengerTempManager's list for that
                // passenger.
                if(passengerList.size() == 1){

                    holder.viewLine.setVisibility(View.INVISIBLE);
                    holder.tvCode.setVisibility(View.VISIBLE);
                    holder.tvName.setText(passengerList.get(position).cnName + " "
                            + passengerList.get(position).firstName + " "
                            + passengerList.get(position).lastName);
                    List<IDTypeEntity> idEntities = PassengerTempManager.getInstance().getUsedType(passengerList.get(position));
                    holder.tvCode.setText(idEntities.get(1).typeName + idEntities.get(1).idNumber);
                }else{
                    holder.viewLine.setVisibility(View.VISIBLE);
                    holder.tvCode.setVisibility(View.VISIBLE);
                    holder.tvName.setText(passengerList.get(position).cnName + " "
                            + passengerList.get(position).firstName + " "
                            + passengerList.get(position).lastName);
                    List<IDTypeEntity> idEntities = PassengerTempManager.getInstance().getUsedType(passengerList.get(position));
                    holder.tvCode.setText(idEntities.get(1).typeName + idEntities.get(1).idNumber);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Never returns 0, so the placeholder row exists and the height formula still gives
            // 56dp for an empty list.
            return passengerList.size() == 0 ? 1 : passengerList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored, leaving the passengers and coupon as they were.
        if(data != null) {
            switch (requestCode) {
                case REQ_PASSENGER:
                    // The returned list replaces the old one entirely, and then the adapter and
                    // the list height are refreshed for the new count.
                    passengerList = (ArrayList<PassengerEntity>) data.getSerializableExtra("list");
                    rvPassenger.getAdapter().notifyDataSetChanged();
                    ViewGroup.LayoutParams lp = rvPassenger.getLayoutParams();
                    lp.height = DensityUtil.dp2px(56.0F) * rvPassenger.getAdapter().getItemCount();
                    lp.width = DensityUtil. getScreenWidth();
                    rvPassenger.setLayoutParams(lp);
                    break;
                case REQ_COUPON:
                    // Swaps the select-coupon row for the coupon details and keeps the picked
                    // values in ce for countMoneyInfo and onClickPay.
                    rlSelectCoupon.setVisibility(View.INVISIBLE);
                    rlCouponInfo.setVisibility(View.VISIBLE);
                    tvCouponName.setText(data.getStringExtra("couponName"));
                    tvCouponDes.setText(data.getStringExtra("couponDes"));
                    tvDiscount.setText(StringUtil.double2Integer(data.getDoubleExtra("couponDiscount", 0)));
                    //组合
                    ce = new CouponEntity();
                    ce.couponCode = data.getStringExtra("couponCode");
                    ce.couponDiscount = data.getDoubleExtra("couponDiscount", 0);
                    ce.couponType = CouponType.getCouponTypeWithName(data.getStringExtra("couponType"));
                    ce.FixedTotal = data.getDoubleExtra("couponFixedTotal", 0);
                    // originalPrice records yingPay at the moment of the pick. Later counter
                    // changes clear ce, so this value is never kept past the counts it came from.
                    ce.originalPrice = yingPay;

                    // Recomputes so that shiPay becomes the coupon's FixedTotal. After this the
                    // case runs on into default, which only breaks.
                    resetView();
                default:
                    break;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, back dismisses it and closes the screen instead of
        // doing the normal back handling. progressDialog is set by showLoading.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void showErrorMessage(TError error) {
        // This one error code gets a non-cancelable alert whose positive button closes the screen.
        // Every other code shows the error's message in a plain alert.
        switch (error.code){
            case 1600000011://创建订单自动退出
                showAlert("创建订单失败", "确定", new AlertFragment.OnCustomClickListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).setCancelable(false);
                break;

            default:
                showAlert(error.message);
                break;
        }
    }

    @Override
    public void showLoading() {
        // The dialog is kept in a field so onBackPressed can check and dismiss it.
        // setCancelable(false) stops the dialog from being dismissed on its own by back or outside
        // touches.
        progressDialog = showLoadingDialog();
        progressDialog.setCancelable(false);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void onCreateOrderSuccess(String orderNoStr) {

        saveLinkerInfo();//成功创建订单则保存联系人
        // Announces the new order through a local broadcast with this action string, then opens
        // the payment type screen with the order number and shiPay. This screen is not finished
        // here.
        Intent intent = new Intent("com.bradarix.tlx.createorder.success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent intent2 = new Intent(this, SelectPayTypeActivity.class);
        intent2.putExtra("orderNo", orderNoStr);
        intent2.putExtra("paymentPrice", shiPay);
        intent2.putExtra("flag", 1);
        startActivity(intent2);
    }

    @Override
    protected void onDestroy() {
        // PassengerTempManager is a shared singleton that the passenger rows and onClickPay read
        // from. It is emptied only when this screen is destroyed.
        super.onDestroy();
        //清空临时信息
        PassengerTempManager.getInstance().clear();
    }

    @Override
    public void onQueryPackageSuccess(PackageDetailResp packageDetailResp) {
        // This is where the package details enter the screen. resetView and onClickPay both read
        // the field set here.
        this.packageDetailResp = packageDetailResp;
        resetView();
    }
}
