/*
 * Collects contact details, a postal address, passengers and a coupon for an order, and hands them
 * to a CompleteInfoPresenter that prices and submits the order. onCreate binds the views, attaches
 * one shared click listener, then passes the intent extras to the presenter's restoreState. The
 * presenter answers through the IView callbacks: showPriceList builds the form, showTotalPrice and
 * showPassengerCount update prices, showDistricts opens the area picker, showError reports
 * failures and hideEmptyState opens payment. The coupon and passenger screens report back through
 * onActivityResult, which updates selectedCoupon or the matching SelectPassengerItem and forwards
 * the change to the presenter. Contact input is written to the app's LocalStore on confirm, back,
 * error and success, and is read back each time showPriceList runs.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.appcpa.Order;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.booking.CouponInfoEntity;
import com.bradarix.tlx.bean.api.common.GetDistrictResp;
import com.bradarix.tlx.bean.api.coupon.OrderCouponEntity;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.h5.PriceDetailEntity;
import com.bradarix.tlx.bean.h5.V23CreateOrderEntity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.KeyboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.edittext.AlwaysSelectLastEditText;
import com.bradarix.tlx.module.main.view.impl.dialog.OrderPriceDetailDialog;
import com.bradarix.tlx.module.order.CompleteInfoInterface;
import com.bradarix.tlx.module.order.presenter.impl.CompleteInfoPresenter;
import com.bradarix.tlx.module.passenger.view.impl.OrderPassengerListActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.ProductMinType;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.store.LocalStore;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.citypicker.OptionsPickerView;
import com.bradarix.tlx.widget.item.BlockItem;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.bradarix.tlx.widget.item.CommonSettingItem;
import com.bradarix.tlx.widget.item.SelectPassengerItem;
import com.bradarix.tlx.widget.scrollview.EmbeddedScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the order form screen and the view for CompleteInfoPresenter. Its arguments come from
 * one of the create*Bundle factories or from parseRouterBundle. Request code 0 returns a
 * coupon and request code 1 returns passengers.
 */
public class CompleteInfoActivity extends BradarixRouterActivity implements CompleteInfoInterface.IView {

    /**
     * Shows the presenter's getDiscountAmount with two decimals. It is hidden together with the
     * currency view and the detail arrow while showLoading has the progress bar up.
     */
    private TextView totalPriceView;
    /**
     * Holds one of three texts: the available-count text from showPositiveCount callers, the
     * chosen coupon's discount from onActivityResult, or an empty string once the coupon is
     * removed or the count is zero.
     */
    private TextView couponPriceView;
    /**
     * Written only in the presale branch of showPriceList, where it shows presale_price.
     */
    private TextView couponDiscountView;
    /**
     * Made visible and filled with presale_name only in the presale branch of showPriceList.
     */
    private TextView couponNameView;
    private TextView rmbView;

    /**
     * Receives one BlockItem per price entry, appended by addPassengerItems.
     */
    private LinearLayout passengerLayout;
    /**
     * Shown for presale orders and hidden again when a coupon result removes the coupon.
     */
    private LinearLayout couponSelectedLayout;
    /**
     * Postal address block, visible only when showPriceList is called with isNeedPost true.
     */
    private LinearLayout postLayout;
    /**
     * Shown by showTotalPrice only when the discount it receives is positive.
     */
    private LinearLayout couponTimeLimitLayout;

    private CommonEditSettingItem linkerNameItem;
    private CommonEditSettingItem linkerPhoneItem;
    private CommonEditSettingItem linkerEmailItem;
    private CommonEditSettingItem detailAddressItem;
    /**
     * Tapping it calls presenter.validateInput. Its tag holds either the placeholder or the area
     * text set by showMessage.
     */
    private CommonSettingItem areaItem;

    /**
     * Remark text is trimmed before being passed to submitContact.
     */
    private AlwaysSelectLastEditText remarkEdit;

    private Button confirmButton;
    private ProgressBar progressBar;
    private ImageView detailImage;
    private View couponDividerView;

    private RelativeLayout selectCouponLayout;
    private RelativeLayout detailLayout;
    /**
     * Built on the first showDistricts call and reused. On later calls only the selected indices
     * and the listener are set again; the district lists are not passed in again.
     */
    private OptionsPickerView addressPicker;
    private TextView couponLimitPriceView;
    private TextView protocolView;

    /**
     * Assigned by createCompleteInfoPresenter. loadPresenterData and every listener call it
     * directly, so it must be set before onCreate reaches loadPresenterData.
     */
    private CompleteInfoInterface.IPresenter presenter;

    /**
     * Passed to UseCouponActivity as the current choice. It is kept when that screen returns an
     * empty coupon, and is null when no coupon is applied.
     */
    private OrderCouponEntity selectedCoupon; // 所选定的优惠券

    // 乘客List Item
    private List<SelectPassengerItem> passengerItems = new ArrayList<>();

    /**
     * Static, so StringUtil.getString runs once when the class is initialised. showPriceList
     * renders the underlined text through Html.fromHtml.
     */
    private static final String protocolLinkText =
            "<u>" + StringUtil.getString(R.string.txt_service_protocol) + "</u>";

    /**
     * These keys are read by the presenter's restoreState. presale_name and presale_price are also
     * read in showPriceList when flag_from is 13. This bundle never sets is_flight_package, so
     * initView uses the plain title.
     */
    public static Bundle createBundle(ArrayList<V13SelectedProductsEntity> products,
                                      int productID,
                                      int productItemID,
                                      int adultCount,
                                      int childCount,
                                      int infCount,
                                      int roomCount,
                                      ArrayList<Integer> certIds,
                                      DateTime endDate,
                                      String instanceActivityName,
                                      double presalePrice,
                                      boolean isNeedEmail,
                                      boolean isNeedPost,
                                      int productMinType,
                                      int flagFrom) { // 11: flight package, 12: local, 13: presale

        // end_date goes in as a Serializable, so the DateTime crosses the intent in serialized
        // form and has to be read back with getSerializable.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_products", products);
        bundle.putInt("product_id", productID);
        bundle.putInt("product_item_id", productItemID);
        bundle.putInt("adult_count", adultCount);
        bundle.putInt("child_count", childCount);
        bundle.putInt("inf_count", infCount);
        bundle.putInt("room_count", roomCount);
        bundle.putDouble("presale_price", presalePrice);
        bundle.putString("presale_name", instanceActivityName);
        bundle.putSerializable("end_date", endDate);
        bundle.putIntegerArrayList("cert_types", certIds);
        bundle.putBoolean("need_email", isNeedEmail);
        bundle.putBoolean("need_post", isNeedPost);
        bundle.putInt("product_min_type", productMinType);
        bundle.putInt("flag_from", flagFrom);
        return bundle;
    }

    /**
     * The keys are the same as in createBundle, plus is_flight_package, which initView checks.
     */
    public static Bundle createFlightPackageBundle(ArrayList<V13SelectedProductsEntity> products,
                                               int productID,
                                               int productItemID,
                                               int adultCount,
                                               int childCount,
                                               int infCount,
                                               int roomCount,
                                               ArrayList<Integer> certIds,
                                               DateTime endDate,
                                               String instanceActivityName,
                                               double presalePrice,
                                               boolean isNeedEmail,
                                               boolean isNeedPost,
                                               int productMinType,
                                               int flagFrom, // 11: flight package, 12: local, 13: presale
                                               boolean isFlightPackage) {

        // Differs from createBundle only in the final put. parseRouterBundle calls this with
        // flag_from 11 and true.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_products", products);
        bundle.putInt("product_id", productID);
        bundle.putInt("product_item_id", productItemID);
        bundle.putInt("adult_count", adultCount);
        bundle.putInt("child_count", childCount);
        bundle.putInt("inf_count", infCount);
        bundle.putInt("room_count", roomCount);
        bundle.putDouble("presale_price", presalePrice);
        bundle.putString("presale_name", instanceActivityName);
        bundle.putSerializable("end_date", endDate);
        bundle.putIntegerArrayList("cert_types", certIds);
        bundle.putBoolean("need_email", isNeedEmail);
        bundle.putBoolean("need_post", isNeedPost);
        bundle.putInt("product_min_type", productMinType);
        bundle.putInt("flag_from", flagFrom);
        bundle.putBoolean("is_flight_package", isFlightPackage);
        return bundle;
    }

    /**
     * Builds the arguments for a local order. flag_from is fixed at 12, and real_type is stored in
     * place of room_count, presale_name and presale_price. Reads of those three therefore return
     * their defaults, and is_flight_package reads false.
     */
    public static Bundle createRealTypeBundle(ArrayList<V13SelectedProductsEntity> products,
                                      int productID,
                                      int productItemID,
                                      int adultCount,
                                      int childCount,
                                      int infCount,
                                      ArrayList<Integer> certIds,
                                      DateTime endDate,
                                      int productMinType,
                                      boolean isNeedEmail,
                                      boolean isNeedPost,
                                      int realType) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected_products", products);
        bundle.putInt("product_id", productID);
        bundle.putInt("product_item_id", productItemID);
        bundle.putInt("adult_count", adultCount);
        bundle.putInt("child_count", childCount);
        bundle.putInt("inf_count", infCount);
        bundle.putInt("real_type", realType);
        bundle.putSerializable("end_date", endDate);
        bundle.putInt("product_min_type", productMinType);
        bundle.putIntegerArrayList("cert_types", certIds);
        bundle.putBoolean("need_email", isNeedEmail);
        bundle.putBoolean("need_post", isNeedPost);
        // Value 12 is the case in showPriceList that sets the local remark hint.
        bundle.putInt("flag_from", 12);
        return bundle;
    }


    @Override
    protected int getContentLayout() {
        return R.layout.activity_complete_info;
    }

    @Override
    protected IBasePresenter createPresenter() {
        // Delegates so that a subclass can supply another IPresenter. Whatever the subclass
        // returns must also end up in the presenter field, because the view calls that field
        // directly.
        return createCompleteInfoPresenter();
    }

    protected CompleteInfoInterface.IPresenter createCompleteInfoPresenter() {
        presenter = new CompleteInfoPresenter();
        return presenter;
    }

    @NonNull
    @Override
    protected String initView() {
        // Depends only on is_flight_package, which only createFlightPackageBundle sets. An intent
        // without the key falls back to false and gets the plain order-form name.
        if (getIntent().getBooleanExtra("is_flight_package", false)) {

            return "机票套餐订单填写页";
        } else {
            return "订单填写页";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView("旅客信息");
        // Views are bound and listeners set before restoreState runs, because the presenter's
        // callbacks such as showPriceList write straight into the bound fields.
        bindViews();
        setClickListeners();
        loadPresenterData();
    }

    private void loadPresenterData() {
        // Apart from this call, the only places that read the create*Bundle keys are initView and
        // the presale branch of showPriceList.
        presenter.restoreState(getIntent().getExtras());
    }

    private void bindViews() {
        linkerNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_linker_name);
        linkerPhoneItem = (CommonEditSettingItem) findViewById(R.id.cesi_linker_phone);
        linkerEmailItem = (CommonEditSettingItem) findViewById(R.id.cesi_linker_email);
        detailAddressItem = (CommonEditSettingItem) findViewById(R.id.cesi_detail_address);
        areaItem = (CommonSettingItem) findViewById(R.id.csi_area);

        postLayout = (LinearLayout) findViewById(R.id.ll_post);
        couponTimeLimitLayout = (LinearLayout) findViewById(R.id.ll_coupon_time_limit);
        couponLimitPriceView = (TextView) findViewById(R.id.tv_coupon_limit_price);

        couponSelectedLayout = (LinearLayout) findViewById(R.id.ll_coupon_selected);
        selectCouponLayout = (RelativeLayout) findViewById(R.id.rl_select_coupon);
        couponNameView = (TextView) findViewById(R.id.tv_coupon_name);
        couponPriceView = (TextView) findViewById(R.id.tv_coupon_price);
        couponDiscountView = (TextView) findViewById(R.id.tv_coupon_discount);
        couponDividerView = findViewById(R.id.view_coupon_divider);

        passengerLayout = (LinearLayout) findViewById(R.id.ll_passenger);

        remarkEdit = (AlwaysSelectLastEditText) findViewById(R.id.et_remark);
        // Casts the parent directly, so the layout must nest et_remark immediately inside an
        // EmbeddedScrollView or this throws ClassCastException. setFillViewport lets the editor
        // stretch to the scroll view's height.
        EmbeddedScrollView embeddedScrollView = (EmbeddedScrollView) remarkEdit.getParent();
        embeddedScrollView.setFillViewport(true);

        totalPriceView = (TextView) findViewById(R.id.tv_total);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        detailImage = (ImageView) findViewById(R.id.iv_detail);
        detailLayout = (RelativeLayout) findViewById(R.id.rl_detail);

        rmbView = (TextView) findViewById(R.id.tv_rmb);

        protocolView = (TextView) findViewById(R.id.tv_protocol);
    }

    @Override
    public void showPriceList(int flagFrom, List<PriceEntity> priceList, int productMinType, DateTime endDate, boolean isNeedPost) {
        // Labels and hints are set again on every call. addPassengerItems only appends, so a
        // second call would add a second set of passenger blocks.
        protocolView.setText(Html.fromHtml(protocolLinkText));
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openServiceAgreement();
            }
        });

        linkerNameItem.setLeftText("姓名");
        linkerNameItem.setHintText("请填写真实姓名");

        linkerPhoneItem.setLeftText("手机号");
        linkerPhoneItem.setHintText("用于接收确认短信");
        // Brings up the phone keypad for the contact number.
        linkerPhoneItem.setInputType(InputType.TYPE_CLASS_PHONE);

        linkerEmailItem.setLeftText("邮箱");
        linkerEmailItem.setHintText("用于接收确认邮件");

        detailAddressItem.setLeftText("详细地址");
        detailAddressItem.setHintText("请填写");

        areaItem.setText("所在地区");
        areaItem.setTag("请选择");
        // Placeholder colour. showMessage replaces both the text and the colour once an area is
        // chosen.
        areaItem.setTagColor(getResources().getColor(R.color.color_FFCFD2DA));

        if (isNeedPost) {
            postLayout.setVisibility(View.VISIBLE);
        } else {
            postLayout.setVisibility(View.GONE);
        }

        // Runs after the labels are set. It fills saved contact values into the right-hand text,
        // and it may already report a saved address to the presenter.
        restoreLocalInput();

        addPassengerItems(priceList, endDate, productMinType);

        // Only 12 and 13 change anything; 11 and any other value leave the defaults. For 13 the
        // price is formatted with the default locale, so 99.5 shows as 99.50, or with a comma in
        // locales that use one.
        switch (flagFrom) {
            case 12:
                remarkEdit.setHint("有什么特殊需求，小淘君会尽量满足。");
                break;
            case 13: // 预售
                selectCouponLayout.setVisibility(View.GONE);
                couponSelectedLayout.setVisibility(View.VISIBLE);
                couponDividerView.setVisibility(View.GONE);
                couponNameView.setVisibility(View.VISIBLE);
                couponNameView.setText(getIntent().getStringExtra("presale_name"));
                couponDiscountView.setText(String.format("%.2f", getIntent().getDoubleExtra("presale_price", 0)));
                break;
        }
    }

    private void addPassengerItems(final List<PriceEntity> priceList, final DateTime endDate, final int productMinType) {
        // Only productMinType 4 gives 1. The flag only chooses the block title prefix.
        final int isInsurance = productMinType == 4 ? 1 : 0;

        // An empty list leaves passengerLayout and passengerItems untouched.
        if (!ListUtil.isEmpty(priceList)) {
            for (int i = 0; i < priceList.size(); i++) {
                BlockItem blockItem = new BlockItem(this);
                blockItem.setTitle((isInsurance != 0 ? "被保人 " : "旅客信息 ") + priceList.get(i).priceName);
                SelectPassengerItem selectPassengerItem = new SelectPassengerItem(this);
                selectPassengerItem.setEndDate(endDate);
                ArrayList<PassengerEntity> passengerEntities = new ArrayList<>();
                // Adds one placeholder passenger per unit of amount, so an amount of 3 starts the
                // item with three placeholder entries. onActivityResult later replaces this list
                // with the passengers the user chose.
                for (int j = 0; j < priceList.get(i).amount; j++) {
                    PassengerEntity passengerEntity = new PassengerEntity();
                    passengerEntity.cnName = "旅客";
                    passengerEntities.add(passengerEntity);
                }
                // The price-list index is used both as the view tag and as param_tag.
                // onActivityResult compares the returned param_tag with these tags to find which
                // item to update.
                final int index = i;
                selectPassengerItem.setTag(i);
                selectPassengerItem.setPassengerList(passengerEntities);
                selectPassengerItem.setOnItemClickListener(new SelectPassengerItem.IOnItemClickListener() {
                    @Override
                    public void onClick(int position, ArrayList<PassengerEntity> model) {
                        // A child-age check is requested only when the entry's name equals the
                        // child label and productMinType is 1, 1601 or 16. In every case the
                        // entry's amount is the selection limit.
                        if ("儿童".equals(priceList.get(index).priceName)) {
                            boolean checkChild = productMinType == 1 || productMinType == 1601 || productMinType == 16;
                            openPassengerList(priceList.get(index).amount, model, index, checkChild, endDate);
                        } else {
                            openPassengerList(priceList.get(index).amount, model, index, false, endDate);
                        }
                    }
                });
                blockItem.addView(selectPassengerItem);
                passengerLayout.addView(blockItem);
                // Items are added in price-list order, so an item's position in passengerItems
                // equals its tag.
                passengerItems.add(selectPassengerItem);
            }
        }
    }

    @Override
    public void showLoading() {
        // INVISIBLE keeps the views' space so the row does not shift. The rl_detail click reads
        // the bar's visibility to skip refreshes while loading.
        totalPriceView.setVisibility(View.INVISIBLE);
        detailImage.setVisibility(View.INVISIBLE);
        rmbView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        totalPriceView.setVisibility(View.VISIBLE);
        detailImage.setVisibility(View.VISIBLE);
        rmbView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showPriceDetail(PriceDetailEntity priceDetailEntity) {
        // Sends the detail as {"data": <entity JSON>}. If put throws, the error is only printed
        // and the page receives "{}".
        JSONObject object = new JSONObject();
        try {
            object.put("data", Parser.toJson(priceDetailEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("openMode", 1);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.ticketPriceDetail);
        intent.putExtra("data", object.toString());
        startActivity(intent);
    }

    @Override
    public void showPrices(ArrayList<PriceEntity> prices, double allPrice, String productName) {
        // Each call shows a new dialog under the same fragment tag.
        OrderPriceDetailDialog.newInstance(
                prices,
                allPrice,
                productName)
                .show(getSupportFragmentManager(), "travelInfoPriceDetail");
    }

    @Override
    public void showPassengerCount(int passengerCount) {
        // A count of zero or less clears the text.
        if(passengerCount > 0){
            couponPriceView.setText(passengerCount+"张可用");
        }else {
            couponPriceView.setText("");
        }
    }

    @Override
    public void showMessage(String message) {
        // An empty message is ignored and the current tag and colour stay. Otherwise the message
        // becomes the area text in the darker colour.
        if (!StringUtil.isEmpty(message)) {
            areaItem.setTag(message);
            areaItem.setTagColor(getResources().getColor(R.color.color_FF878E99));
        }
    }

    @Override
    public void showDistricts(ArrayList<GetDistrictResp.District> firstLevelDistricts,
                              ArrayList<ArrayList<GetDistrictResp.District>> secondLevelDistricts,
                              ArrayList<ArrayList<ArrayList<GetDistrictResp.District>>> thirdLevelDistricts,
                              int firstLevelDistrictIndex,
                              int secondLevelDistrictIndex,
                              int thirdLevelDistrictIndex) {
        // Hides the keyboard opened from the address field so it does not cover the picker.
        KeyboardUtil.hideKeyboard(detailAddressItem);
        if(addressPicker == null){
            //选项选择器
            addressPicker = new OptionsPickerView<>(CompleteInfoActivity.this);
            addressPicker.setPicker(firstLevelDistricts, secondLevelDistricts, thirdLevelDistricts, true);
            //是否循环滚动
            addressPicker.setCyclic(false, false, false);
            addressPicker.setTitle("选择所在地区");
        }
        // Indices and listener are applied on every call, so the picker opens at the presenter's
        // current selection.
        addressPicker.setSelectOptions(firstLevelDistrictIndex, secondLevelDistrictIndex, thirdLevelDistrictIndex);
        //监听确定选择按钮
        addressPicker.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                LogUtil.debug(options1 + "," + option2 + "," + options3);
                // Reports the chosen indices with no JSON. restoreLocalInput calls the same method
                // with 0, 0, 0 and the saved address JSON.
                presenter.saveSelectedProduct(options1, option2, options3, null);
            }
        });
        addressPicker.show();
    }

    private void openServiceAgreement() {
        Intent intent = new Intent(this, V15WebViewActivity.class);
        intent.putExtra("title", "平台服务协议");
        intent.putExtra("fullscreen", false);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.servicesPolicy);
        startActivity(intent);
    }

    private void setClickListeners(){
        // One listener instance serves all four views and dispatches on the view id.
        OnClick listener = new OnClick();
        selectCouponLayout.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        detailLayout.setOnClickListener(listener);
        areaItem.setOnClickListener(listener);
    }

    @Override
    public void showError(TError err) {
        // Input is saved before any handling, so it survives whichever branch follows.
        saveLocalInput();
        // Codes 14005 to 14007 get a dialog whose positive button reloads districts and whose
        // negative button does nothing. Any other code gets a toast of the message.
        switch (err.code) {
            case 14005:
            case 14006:
            case 14007:
                showConfirmAlert(err.message, "知道了", new AlertFragment.OnCustomClickListener() {
                    @Override
                    public void onPositiveClick() {
                        ((CompleteInfoInterface.IPresenter) getPresenter()).loadDistricts();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
                break;
            default:
                showToast(err.message);
                break;
        }
    }

    @Override
    public void showEmptyState() {
        // showEmptyState and clearCoupon both only call the base class's getErrorView. Neither
        // touches selectedCoupon or the coupon views.
        getErrorView();
    }

    @Override
    public void clearCoupon() {
        getErrorView();
    }

    @Override
    public void dismissDialog() {
        // Only delegates to the base class's clearViews.
        clearViews();
    }

    @Override
    public void hideEmptyState() {
        // Order success path: it saves input, sends a local broadcast for in-process receivers,
        // and opens the pay-type screen. That screen gets the start date in milliseconds, the
        // contact phone, the discount amount and the passenger count as strings, plus the fixed
        // strings "true" and "false".
        saveLocalInput();
        Intent intent = new Intent("com.bradarix.tlx.order.create.success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        startActivity(SelectPayTypeActivity.newIntent(this,
                presenter.getStartDate().getMillis() + "",
                presenter.getContactPhone(),
                presenter.getDiscountAmount() + "", "true",
                presenter.getPassengerCount() + "", "false"));

        // 统计付款金额
        Order order = Order.createOrder(presenter.getContactPhone(), (int) presenter.getDiscountAmount(), "CNY");
        // The order reported here was built with the discount amount cast to int, which drops the
        // fraction, so 199.99 is sent as 199. The user id is sent as a string.
        TalkingDataAppCpa.onPlaceOrder(String.valueOf(BradarixApplication.getInstance().getAccountInfoStore().getUserId()), order);
    }

    @Override
    public void showTotalPrice(double discount) {
        // A discount of 20 shows as an em dash, a yen sign and 20.00; zero or less hides the row.
        // The total is read from the presenter's getDiscountAmount, not from the argument.
        if(discount > 0) {
            couponTimeLimitLayout.setVisibility(View.VISIBLE);
            couponLimitPriceView.setText("\u2014\u00a5" + String.format("%.2f", discount));
        } else {
            couponTimeLimitLayout.setVisibility(View.GONE);
        }
        totalPriceView.setText(String.format("%.2f", ((CompleteInfoInterface.IPresenter) getPresenter()).getDiscountAmount()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void saveLocalInput() {
        // The three contact fields are always written, empty values included. The address is
        // written only when presenter.isCouponApplied is true, and the stored value is whatever
        // presenter.formatPhone returns for the address text.
        BradarixApplication.getInstance().getLocalStore().putString(LocalStore.linkNameKey(), linkerNameItem.getInputText());
        BradarixApplication.getInstance().getLocalStore().putString(LocalStore.linkPhoneKey(), linkerPhoneItem.getInputText());
        BradarixApplication.getInstance().getLocalStore().putString(LocalStore.linkMailKey(), linkerEmailItem.getInputText());
        if(presenter.isCouponApplied()) {
            BradarixApplication.getInstance().getLocalStore().putString(LocalStore.postAddressKey(),
                    presenter.formatPhone(detailAddressItem.getInputText()));
        }
    }

    private void restoreLocalInput() {
        // Each field is cleared first and then set from the store.
        linkerNameItem.setRightText("");
        linkerPhoneItem.setRightText("");
        linkerEmailItem.setRightText("");

        linkerNameItem.setRightText(BradarixApplication.getInstance().getLocalStore().getString(LocalStore.linkNameKey()));
        linkerPhoneItem.setRightText(BradarixApplication.getInstance().getLocalStore().getString(LocalStore.linkPhoneKey()));
        linkerEmailItem.setRightText(BradarixApplication.getInstance().getLocalStore().getString(LocalStore.linkMailKey()));

        // restoreLocalInput expects the saved address to be JSON with an "address" key. If parsing
        // fails, the address field stays as it was and the presenter is not told.
        if(presenter.isCouponApplied()) {
            if(!StringUtil.isEmpty(BradarixApplication.getInstance().getLocalStore().getString(LocalStore.postAddressKey()))) {
                try {
                    JSONObject jsonObject = new JSONObject(BradarixApplication.getInstance().getLocalStore().getString(LocalStore.postAddressKey()));
                    detailAddressItem.setRightText(jsonObject.getString("address"));
                    // Passes the whole saved JSON to the presenter with zero indices, the same
                    // entry point the area picker uses.
                    presenter.saveSelectedProduct(0, 0, 0, jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or one without data leaves both the coupon and the passengers
        // unchanged.
        if(data == null || resultCode != RESULT_OK) return;
        int index;
        switch (requestCode) {
            case 0: // 使用优惠券
                // UseCouponActivity answers {"data": the coupon's JSON}: "" keeps the coupon and
                // code "-1" removes it.
                OrderCouponEntity coupon = selectedCoupon;
                // The current coupon is the default, so a JSONException keeps it in place.
                try {
                    String json = new JSONObject(data.getStringExtra("data")).getString("data");
                    coupon = StringUtil.isEmpty(json) ? selectedCoupon : Parser.fromJson(json, OrderCouponEntity.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A coupon code of "-1" is treated as no coupon and takes the removal branch.
                if (coupon != null && "-1".equals(coupon.couponCode)) {
                    coupon = null;
                }
                if(coupon != null) {
                    selectedCoupon = coupon;
                    // Formats with the Chinese locale, so a realDiscount of 15 shows as an em
                    // dash, a yen sign and 15.00. Code, discount and type are copied into the
                    // entity the presenter receives.
                    couponPriceView.setText("\u2014\u00a5" + String.format(Locale.CHINESE, "%.2f", coupon.realDiscount));
                    CouponInfoEntity couponInfoEntity = new CouponInfoEntity();
                    couponInfoEntity.couponCode = coupon.couponCode;
                    couponInfoEntity.couponDiscount = coupon.realDiscount;
                    couponInfoEntity.couponType = coupon.couponType;
                    presenter.applyCoupon(couponInfoEntity);
                } else {
                    // Removal path: the selected-coupon row is hidden, the price text cleared, and
                    // the presenter receives null.
                    selectedCoupon = null;
                    couponSelectedLayout.setVisibility(View.GONE);
                    couponPriceView.setText("");
                    presenter.applyCoupon((CouponInfoEntity)null);
                }
                break;
            case 1: // 选择乘客
                ArrayList<PassengerEntity> passengers = data.getParcelableArrayListExtra("param_selected_passengers");
                // The default of -1 matches no tag, so a result without param_tag updates nothing.
                index = data.getIntExtra("param_tag", -1);
                for (SelectPassengerItem passengerItem : passengerItems) {
                    // Unboxes the Integer tag set in addPassengerItems. Each item whose tag
                    // matches gets the new list and reports its order passengers to the presenter
                    // under the same index.
                    if (((int)passengerItem.getTag()) == index) {
                        passengerItem.setPassengerList(passengers);
                        presenter.setPassengers(index, passengerItem.getOrderPassengerList());
                    }
                }
                break;
        }
    }

    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        // A non-empty "data" string is parsed as {"data": <V23CreateOrderEntity JSON>} and rebuilt
        // as a flight-package bundle. That bundle uses item id 0, infant count 0, an empty presale
        // name and price 0, flag 11, and isHasDelivery as need_post. Any exception leaves the
        // incoming bundle as it was.
        String data = bundle.getString("data");
        if (!StringUtil.isEmpty(data)) { // 机票套餐
            try {
                JSONObject json = new JSONObject(data);
                V23CreateOrderEntity createOrderEntity = Parser.fromJson(json.getString("data"), V23CreateOrderEntity.class);
                bundle = CompleteInfoActivity.createFlightPackageBundle(createOrderEntity.selectedProductsEntities,
                        createOrderEntity.productID, 0, createOrderEntity.adultCount, createOrderEntity.childCount,
                        0, createOrderEntity.roomCount, createOrderEntity.idTypes, createOrderEntity.endDate,
                        "", 0, createOrderEntity.isNeedEmail, createOrderEntity.isHasDelivery,
                        createOrderEntity.productMinType, 11, true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    private void openPassengerList(int maxPassengersCount, ArrayList<PassengerEntity> passengerEntities,
                                   int index, boolean checkChild, final DateTime backFlightDate) {
        // Request code 1 matches the passenger case in onActivityResult. The end date is sent as
        // the back-flight time, and param_is_single is true only when getUseDays is 12.
        Intent intent = new Intent(this, OrderPassengerListActivity.class);
        intent.putExtra("param_max_support_passengers_count", maxPassengersCount);
        intent.putIntegerArrayListExtra("param_support_idtypes", presenter.getSelectedProductIds());
        intent.putExtra("param_selected_passengers", passengerEntities);
        intent.putExtra("param_tag", index);
        intent.putExtra("param_check_child", checkChild);
        intent.putExtra("param_back_flight_time", backFlightDate);
        intent.putExtra("param_is_single", presenter.getUseDays() == 12);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, then the input is saved and the presenter is asked
        // for the price detail.
        super.onBackPressed();
        saveLocalInput();
        presenter.loadPriceDetail();
    }

    private class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_select_coupon:
                    // Tracks a generic event plus a second event split by getUseDays() == 12,
                    // local versus package. The coupon screen gets the current coupon, total and
                    // products, and its result returns as request code 0.
                    StatUtil.trackEvent(CompleteInfoActivity.this, "Purchasing", "ProductCouponAvailableClicked");
                    StatUtil.trackEvent(CompleteInfoActivity.this, "Purchasing", presenter.getUseDays() == 12 ?
                            "ProductCouponAvailableClicked_local" : "ProductCouponAvailableClicked_package");
                    Intent intent = UseCouponActivity.newIntent(CompleteInfoActivity.this, selectedCoupon, presenter.getTotalPrice(),
                            presenter.getSelectedProducts());
                    startActivityForResult(intent, 0);
                    break;
                case R.id.btn_confirm:
                    // Input is saved before tracking and submission. Both tracking labels take
                    // their type name from ProductMinType looked up with
                    // presenter.getPassengerCount(). Only the remark is trimmed before
                    // submitContact.
                    saveLocalInput();
                    StatUtil.trackEventWithLabel(CompleteInfoActivity.this, "PurchasingPay", "ProductToPay",
                            "type_" + ProductMinType.getProductMinTypeWithValue(presenter.getPassengerCount()).getName());
                    StatUtil.trackEventWithLabel(CompleteInfoActivity.this, "PurchasingPay", presenter.getUseDays() == 12 ?
                            "ProductToPay_local" : "ProductToPay_package", "type_" + ProductMinType.getProductMinTypeWithValue(presenter.getPassengerCount()).getName());
                    presenter.submitContact(linkerNameItem.getInputText(),
                            linkerPhoneItem.getInputText(),
                            linkerEmailItem.getInputText(),
                            remarkEdit.getText().toString().trim(),
                            detailAddressItem.getInputText());
                    break;
                case R.id.rl_detail:
                    // Refreshes only while the progress bar is not visible, so taps during loading
                    // start no second refresh.
                    if(progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                        presenter.refreshProducts();
                    }
                    break;
                case R.id.csi_area:
                    // The picker itself opens only from showDistricts.
                    presenter.validateInput();
                    break;
            }
        }
    }
}
