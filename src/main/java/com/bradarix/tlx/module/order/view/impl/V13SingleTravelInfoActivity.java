/*
 * Collects the travel details for a single product before checkout and hands the user's choices to
 * a presenter. onCreate builds the widgets and the list adapter, then passes the launch extras to
 * the presenter through confirmSelection; the presenter drives the screen back through the IView
 * callbacks. The inner adapter keeps a list of row-type codes that decides which rows appear, and
 * it reads typed text back out of the visible rows when the presenter asks for addresses. Address
 * pickers started for result return through onActivityResult to the presenter, and
 * parseRouterBundle converts a routed JSON payload into the same extra keys that newIntent writes.
 */
package com.bradarix.tlx.module.order.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.order.PreSaleCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13TransferResourceAddressEntity;
import com.bradarix.tlx.bean.api.shopping.V23PickupLocationsEntity;
import com.bradarix.tlx.bean.api.shopping.WifiAddressEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.h5.V24SingleTravelInfoEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.main.view.impl.dialog.OrderPriceDetailDialog;
import com.bradarix.tlx.module.order.V13SingleTravelInfoInterface;
import com.bradarix.tlx.module.order.presenter.impl.V13SingleTravelInfoPresenter;
import com.bradarix.tlx.module.order.view.impl.dialog.SelectResourceLocationDialog;
import com.bradarix.tlx.module.order.view.impl.viewholder.SingleTravelInfoAddViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13SingleTravelInfoEditViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13SingleTravelInfoItemViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13SingleTravelInfoSimpleViewHolder;
import com.bradarix.tlx.module.order.view.impl.viewholder.V13TravelInfoSimpleHeaderViewHolder;
import com.bradarix.tlx.module.product.view.impl.SelectRentAddressActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * 单品出行信息页
 */
public class V13SingleTravelInfoActivity extends BradarixRouterActivity implements View.OnClickListener, V13SingleTravelInfoInterface.IView {

    /**
     * The currency sign, the total text and the detail arrow are hidden and shown as one group,
     * opposite to progressBar, by clearSingleSelection and dismissSingleDialog.
     */
    private TextView tvRmb;
    private TextView tvTotal;
    private ImageView ivDetail;
    private RelativeLayout rlDetail;
    /**
     * Visible only between clearSingleSelection and dismissSingleDialog, in place of the total
     * group.
     */
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private Button btnConfirm;
    /**
     * Assigned only in initPresenter; every click handler and adapter callback calls through this
     * field.
     */
    private V13SingleTravelInfoInterface.IPresenter presenter;
    /**
     * Created in initViews; most IView callbacks forward their data here, so it must exist before
     * the presenter receives any input.
     */
    private TravelInfoAdapter adapter;

    /**
     * The extra keys written here must match those read in readIntentExtras and those written by
     * parseRouterBundle; the resource list and coupon go in as parcelables and the two dates as
     * serializables.
     */
    public static Intent newIntent(Context context, int productId, int productItemId, ArrayList<V13SelectedResourcesEntity> resoureList, DateTime startDate, DateTime endDate,
                                   int transport_scene, int productMinType, int activityDiscountId, PreSaleCouponEntity presaleCouponEntity) {

        Intent intent = new Intent(context, V13SingleTravelInfoActivity.class);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_item_id", productItemId);
        intent.putExtra("resourceList", resoureList);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("transport_scene", transport_scene);
        intent.putExtra("productMinType", productMinType);
        intent.putExtra("activityDiscountId", activityDiscountId);
        intent.putExtra("presaleCouponEntity", presaleCouponEntity);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.v13_activity_travel_info;
    }

    /**
     * The presenter is returned to the base class and also kept in the typed presenter field by
     * initPresenter.
     */
    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    protected V13SingleTravelInfoInterface.IPresenter initPresenter() {
        presenter = new V13SingleTravelInfoPresenter();
        return presenter;
    }

    /**
     * Returns a fixed page name string to the base class.
     */
    @NonNull
    @Override
    protected String initView() {
        return "单品出行信息页";
    }

    /**
     * initViews must run before readIntentExtras: the extras go straight to the presenter, and the
     * IView methods it can call touch btnConfirm, the totals and the adapter, which would still be
     * null otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        readIntentExtras();
    }

    @Override
    public void onClick(View v) {

        // The confirm button asks the presenter to load resources, and the price-detail strip asks
        // it to load price types; clicks on any other view fall through with no action.
        switch (v.getId()) {
            case R.id.btn_confirm:
                presenter.loadResources();
                break;
            case R.id.rl_detail:
                presenter.loadPriceTypes();
                break;
        }
    }

    /**
     * Reads back the extras written by newIntent or parseRouterBundle and forwards them unchanged
     * to the presenter in one call.
     */
    private void readIntentExtras() {

        Intent intent = getIntent();
        int productId = intent.getIntExtra("product_id", 0);
        int productItemId = intent.getIntExtra("product_item_id", 0);
        ArrayList<V13SelectedResourcesEntity> resoureList = intent.getParcelableArrayListExtra("resourceList");
        int activityDiscountId = intent.getIntExtra("activityDiscountId", 0);
        PreSaleCouponEntity presaleCouponEntity = intent.getParcelableExtra("presaleCouponEntity");
        DateTime startDate = (DateTime) intent.getSerializableExtra("startDate");
        DateTime endDate = (DateTime) intent.getSerializableExtra("endDate");
        // Missing ints default to 0, except productMinType, which defaults to -1; missing dates
        // and the coupon come through as null.
        int productMinType = intent.getIntExtra("productMinType", -1);
        int transport_scene = intent.getIntExtra("transport_scene", 0);

        presenter.confirmSelection(productId, productItemId, resoureList, startDate, endDate, transport_scene, productMinType, activityDiscountId, presaleCouponEntity);
    }

    /**
     * Looks up the bottom-bar widgets and the list, wires both clickable views to this activity's
     * onClick, and attaches a fresh adapter with an empty row list.
     */
    private void initViews() {
        createMessageView("出行信息");
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        ivDetail = (ImageView) findViewById(R.id.iv_detail);
        tvRmb = (TextView) findViewById(R.id.tv_rmb);
        rlDetail = (RelativeLayout) findViewById(R.id.rl_detail);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        btnConfirm.setOnClickListener(this);
        rlDetail.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv);

        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(V13SingleTravelInfoActivity.this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new TravelInfoAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showSingleMessage(String message) {
        showToast(message);
    }

    /**
     * Replaces the content with an empty-state view: the fixing drawable and the travel-info error
     * text, no button label and a click listener that does nothing.
     */
    @Override
    public void showSingleLoading() {
        createEmptyView(R.drawable.bg_product_fixing
                , getString(R.string.txt_error_travel_info)
                , ""
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @Override
    public void hideSingleLoading() {
        getErrorView();
    }

    @Override
    public void showSingleEmpty() {
        clearViews();
    }

    /**
     * Opens the pickup-location dialog; the int it reports on selection is passed unchanged to
     * presenter.selectDate.
     */
    @Override
    public void showPickupList(ArrayList<V23PickupLocationsEntity> pickupLocations, int pickupPlaceLen) {
        SelectResourceLocationDialog dialog = SelectResourceLocationDialog.newInstance(pickupLocations, pickupPlaceLen);
        dialog.setClickListener(new SelectResourceLocationDialog.clickListener() {
            @Override
            public void onLocationSelected(int date) {
                V13SingleTravelInfoActivity.this.presenter.selectDate(date);
            }
        });
        dialog.show(getSupportFragmentManager(), "selectResourceLocation");
    }

    /**
     * The adapter stores the entity, marks it as pickup type 2 and redraws, so the type 7 row
     * shows the new address, remark and date.
     */
    @Override
    public void showPickupLocation(V23PickupLocationsEntity entity) {
        adapter.setPickupLocation(entity);
    }

    @Override
    public void setSingleSubmitEnabled(boolean enabled) {
        btnConfirm.setEnabled(enabled);
    }

    /**
     * Stores the pickup and give-back title and description texts in the adapter; they fill the
     * type 5 and type 4 rows.
     */
    @Override
    public void showContactInfo(String pickUpTitle, String pickUpDes, String giveBackTitle, String giveBackDes) {
        adapter.setWifiAddresses(pickUpTitle, pickUpDes, giveBackTitle, giveBackDes);
    }

    /**
     * Swaps the total, arrow and currency sign for the progress bar while a price is pending;
     * dismissSingleDialog restores them.
     */
    @Override
    public void clearSingleSelection() {
        tvTotal.setVisibility(View.INVISIBLE);
        ivDetail.setVisibility(View.INVISIBLE);
        tvRmb.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissSingleDialog() {
        tvTotal.setVisibility(View.VISIBLE);
        ivDetail.setVisibility(View.VISIBLE);
        tvRmb.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the price breakdown in a dialog built from the entries, the total amount and the
     * currency.
     */
    @Override
    public void showSinglePrices(ArrayList<PriceEntity> priceEntities, double amount, String currency) {
        OrderPriceDetailDialog orderPriceDetailDialog = OrderPriceDetailDialog.newInstance(priceEntities, amount, currency);
        orderPriceDetailDialog.show(getSupportFragmentManager(), "travelInfoPriceDetail");
    }

    /**
     * Hands the row data to the adapter, which appends the row types for it and redraws the whole
     * list.
     */
    @Override
    public void showPriceTypes(int productType, DateTime startDate, DateTime endDate, ArrayList<V13ResourcePriceTypesEntity> resourcePriceTypes, ArrayList<Integer> resourceQuantities, int locationScene, int pickupType) {
        adapter.setData(productType, startDate, endDate, resourcePriceTypes, resourceQuantities, locationScene, pickupType);
    }

    /**
     * Replaces the per-price-type quantities; index i of this list belongs to price type i, so
     * both lists must be the same length.
     */
    @Override
    public void showSeatNumbers(ArrayList<Integer> seatNumbers) {
        adapter.setResourceCounts(seatNumbers);
    }

    /**
     * Writes the hint into the total field itself, so it takes the place of the amount.
     */
    @Override
    public void showSingleError(String hint) {
        tvTotal.setText(hint);
    }

    /**
     * Logs the next-step event labelled with the product minimum type name, then opens the
     * completion page directly with a bundle carrying the selections; the sixth bundle argument is
     * always 0 here.
     */
    @Override
    public void showSingleSelected(ArrayList<V13SelectedProductsEntity> productsEntities, int pickTrole, int pickBag,
                                   DateTime deliveryData, int baxCase, int insuranceDay, ArrayList<Integer> seats,
                                   int productMinType, boolean isNeedPlate, boolean needSecondMobile, int planId) {
        StatUtil.trackEventWithLabel(V13SingleTravelInfoActivity.this, "PurchasingNext", "XLeaveInfoNext",
                "type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(productMinType).getName());
        Intent intent = new Intent(this, CompleteInfoActivity.class);
        Bundle bundle = CompleteInfoActivity.createRealTypeBundle(productsEntities, pickTrole, pickBag, baxCase, insuranceDay, 0,
                seats, deliveryData, productMinType, isNeedPlate, needSecondMobile, planId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Builds the same bundle and logs the same event as showSingleSelected, but opens the
     * completion page through the router at the mobile host path, behind a login check.
     */
    @Override
    public void showSingleSummary(ArrayList<V13SelectedProductsEntity> productsEntities, int pickTrole, int pickBag,
                                  DateTime deliveryData, int baxCase, int insuranceDay, ArrayList<Integer> seats,
                                  int productMinType, boolean isNeedPlate, boolean needSecondMobile, int planId) {

        StatUtil.trackEventWithLabel(V13SingleTravelInfoActivity.this, "PurchasingNext", "XLeaveInfoNext",
                "type_" + com.bradarix.tlx.tools.network.constant.Enum.ProductMinType.getProductMinTypeWithValue(productMinType).getName());
        Bundle bundle = CompleteInfoActivity.createRealTypeBundle(productsEntities, pickTrole, pickBag, baxCase, insuranceDay, 0,
                seats, deliveryData, productMinType, isNeedPlate, needSecondMobile, planId);
        BradarixRouterManager.getInstance().openWithLogin(V13SingleTravelInfoActivity.this, BradarixApplication.mobileHost + "/completeinfo", bundle);
    }

    /**
     * Opens the rental-address picker with the request code also used as the result code: 1 is the
     * pickup side and 2 the give-back side, and each sends the city id under its own key.
     */
    @Override
    public void showWifiAddresses(int code, ArrayList<WifiAddressEntity> wifiAddresses, int cityId, String wifiAddressId) {
        Intent intent = new Intent(V13SingleTravelInfoActivity.this, SelectRentAddressActivity.class);
        intent.putExtra("param_request_code", code);
        intent.putExtra("param_wifi_address_list", wifiAddresses);

        // For any code other than 1 or 2 no city id is sent, but the list and the current address
        // id still are.
        if (code == 1) {
            intent.putExtra("param_selected_pick_up_city_id", cityId);
        } else if (code == 2) {
            intent.putExtra("param_selected_give_back_city_id", cityId);
        }

        intent.putExtra("param_wifi_address", wifiAddressId);
        startActivityForResult(intent, code);
    }

    /**
     * Returns from the address picker opened by showWifiAddresses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or one that returned no data changes nothing.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }

        // Request codes 1 and 2 share one path: every returned field is read, with 0 for missing
        // ints and null for missing strings, and passed to the presenter with the request code so
        // it can tell the two sides apart.
        switch (requestCode) {
            case 1:
            case 2:
                int selectedPickUpCityId = data.getIntExtra("param_selected_pick_up_city_id", 0);
                int selectedGiveBackCityId = data.getIntExtra("param_selected_give_back_city_id", 0);
                String addressId = data.getStringExtra("param_address_id");
                String selectedAddressText = data.getStringExtra("param_wifi_address");
                String serviceTime = data.getStringExtra("param_service_time");
                int giveBackType = data.getIntExtra("param_give_back_type", 0);

                presenter.submitSingleTravel(requestCode, selectedPickUpCityId, selectedGiveBackCityId, addressId, selectedAddressText, serviceTime, giveBackType);
                return;
        }
    }

    /**
     * Delegates to the adapter, which reads the flight number and address from the rows that are
     * currently laid out.
     */
    @Override
    public V13TransferResourceAddressEntity getTransferAddress() {
        return adapter.collectTransferAddress();
    }

    @Override
    public V23PickupLocationsEntity getPickupLocation() {
        return adapter.collectPickupLocation();
    }

    /**
     * Turns a routed launch into the normal extras: the bundle's data string is a JSON object
     * whose own data field holds a JSON string parsed into the travel info entity.
     */
    @NonNull
    @Override
    public Bundle parseRouterBundle(Bundle bundle) {

        String data = bundle.getString("data");

        // With no data string the bundle is returned as it came.
        if (!StringUtil.isEmpty(data)) {
            try {
                JSONObject dataObject = new JSONObject(data);
                String dataString = dataObject.getString("data");
                V24SingleTravelInfoEntity singleTravelInfoEntity = Parser.fromJson(dataString, V24SingleTravelInfoEntity.class);
                bundle.putInt("product_id", singleTravelInfoEntity.productId);
                bundle.putInt("product_item_id", singleTravelInfoEntity.productItemId);
                // A routed launch always names exactly one resource, built from the entity's
                // resource id and type.
                ArrayList<V13SelectedResourcesEntity> v13SelectedResourcesEntities = new ArrayList<>();
                V13SelectedResourcesEntity selectedResourcesEntity = new V13SelectedResourcesEntity();
                selectedResourcesEntity.resourceId = singleTravelInfoEntity.resourceId;
                selectedResourcesEntity.resourceType = singleTravelInfoEntity.resourceType;
                v13SelectedResourcesEntities.add(selectedResourcesEntity);
                bundle.putParcelableArrayList("resourceList", v13SelectedResourcesEntities);
                // Both dates and the coupon are stored as null, so the date row is left out of the
                // list and no coupon reaches the presenter.
                bundle.putSerializable("startDate", null);
                bundle.putSerializable("endDate", null);
                bundle.putInt("transport_scene", singleTravelInfoEntity.transportScene);
                bundle.putInt("productMinType", singleTravelInfoEntity.productMinType);
                bundle.putInt("activityDiscountId", singleTravelInfoEntity.activityDiscountId);
                bundle.putParcelable("presaleCouponEntity", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bundle;
    }

    /**
     * Row types: 0 quantity counter per price type, 1 date, 2 flight number input, 3 address
     * input, 4 give-back picker, 5 pickup picker, 6 price section header, 7 pickup selector and 8
     * blank spacer. itemTypes holds one code per adapter position.
     */
    private class TravelInfoAdapter extends RecyclerView.Adapter {

        /**
         * Index-aligned with resourceCounts: the counter row at position p shows entry p minus
         * headerPosition of both lists.
         */
        private ArrayList<V13ResourcePriceTypesEntity> priceTypes = new ArrayList<>();
        private ArrayList<Integer> resourceCounts = new ArrayList<>();
        /**
         * One code per row, filled by buildItemTypes; getItemCount and getItemViewType read it
         * directly.
         */
        private ArrayList<Integer> itemTypes = new ArrayList<>();

        /**
         * Adapter position of the first counter row, so row p maps to price type p minus
         * headerPosition.
         */
        private int headerPosition;
        private int productType;
        private int locationScene;
        private int pickupType;
        /**
         * Starts as an empty entity, so collectPickupLocation and the type 7 row have something to
         * work with before the presenter supplies a location.
         */
        private V23PickupLocationsEntity pickupEntity = new V23PickupLocationsEntity();
        private DateTime startDate;
        private DateTime endDate;

        /**
         * Title and description of the chosen pickup point, set by setWifiAddresses and shown in
         * the type 5 row.
         */
        private String pickupAddress;
        private String pickupLocation;

        private String giveBackAddress;
        private String giveBackLocation;

        /**
         * Stores all inputs first, because buildItemTypes decides which rows exist from startDate,
         * pickupType, priceTypes and productType.
         */
        public void setData(int productType, DateTime startDate, DateTime endDate, ArrayList<V13ResourcePriceTypesEntity> priceTypes, ArrayList<Integer> resourceCounts, int locationScene, int pickupType) {
            this.priceTypes = priceTypes;
            this.resourceCounts = resourceCounts;
            this.startDate = startDate;
            this.endDate = endDate;
            this.locationScene = locationScene;
            this.productType = productType;
            this.pickupType = pickupType;
            buildItemTypes();
            notifyDataSetChanged();
        }

        /**
         * Appends codes in display order: a spacer, the date row if there is a start date, a
         * pickup row for pickupType 1 or 2, the price header and one counter per price type,
         * product-specific rows, then two spacers. Example: start date set, pickupType 1, two
         * price types and productType 5 give [8,1,3,6,0,0,2,3,8,8] with headerPosition 4.
         */
        private void buildItemTypes() {

            // The list is appended to and not cleared here, so each call adds its rows after any
            // built before.
            itemTypes.add(8);

            //时间
            if (startDate != null) {
                itemTypes.add(1);
            }

            // pickupType 1 adds a free-text address row and pickupType 2 the selector row; any
            // other value adds neither.
            if (pickupType == 1) {
                itemTypes.add(3);
            }

            if (pickupType == 2) {
                itemTypes.add(7);
            }

            //数量
            if (!ListUtil.isEmpty(priceTypes)) {
                // The header is added only when there are price types, and headerPosition is read
                // after adding it, so it points at the first counter row.
                itemTypes.add(6);
                headerPosition = itemTypes.size();
                for (V13ResourcePriceTypesEntity priceType : priceTypes) {
                    itemTypes.add(0);
                }
            }

            // Product type 5 adds a flight number row and a second address row; type 3 adds pickup
            // then give-back pickers; other types add nothing here.
            switch (productType) {

                case 5:
                    itemTypes.add(2);//航班号
                    itemTypes.add(3);
                    break;

                case 3: //WiFi
                    itemTypes.add(5);//取件地点
                    itemTypes.add(4);//归还地点
                    break;
            }

            // The list always ends with two spacer rows.
            itemTypes.add(8);
            itemTypes.add(8);
        }

        public void setResourceCounts(ArrayList<Integer> resourceCounts) {
            this.resourceCounts = resourceCounts;
            notifyDataSetChanged();
        }

        /**
         * The titles feed the main line of rows 5 and 4 and the descriptions their sub line.
         */
        public void setWifiAddresses(String pickUpTitle, String pickUpDes, String giveBackTitle, String giveBackDes) {
            this.pickupAddress = pickUpTitle;
            this.pickupLocation = pickUpDes;

            this.giveBackAddress = giveBackTitle;
            this.giveBackLocation = giveBackDes;

            notifyDataSetChanged();
        }

        /**
         * Only rows that are laid out have a holder; rows scrolled out of view return null from
         * findViewHolderForAdapterPosition, fail the instanceof test and leave their field unset.
         */
        public V13TransferResourceAddressEntity collectTransferAddress() {

            V13TransferResourceAddressEntity v13TransferResourceAddressEntity = new V13TransferResourceAddressEntity();
            v13TransferResourceAddressEntity.scenesType = locationScene;

            int count = getItemCount();

            for (int i = 0; i < count; i++) {

                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                // When two address rows exist, as with pickupType 1 and productType 5, the later
                // one overwrites address.
                if (itemTypes.get(i) == 2) { //航班号

                    if (viewHolder instanceof V13SingleTravelInfoEditViewHolder) {
                        v13TransferResourceAddressEntity.flightNO = ((V13SingleTravelInfoEditViewHolder) viewHolder).getContent();
                    }

                } else if (itemTypes.get(i) == 3) {

                    if (viewHolder instanceof V13SingleTravelInfoEditViewHolder) {
                        v13TransferResourceAddressEntity.address = ((V13SingleTravelInfoEditViewHolder) viewHolder).getContent();
                    }
                }
            }

            return v13TransferResourceAddressEntity;
        }

        /**
         * The given entity becomes the adapter's own and is forced to pickup type 2, the selector
         * variant, whatever value it arrived with.
         */
        public void setPickupLocation(V23PickupLocationsEntity entity) {
            this.pickupEntity = entity;
            this.pickupEntity.pickupType = 2;
            notifyDataSetChanged();
        }

        /**
         * For pickupType 1 the address is copied from the typed row into the stored entity, the
         * last type 3 row winning if there are two; for other types the entity is returned
         * untouched.
         */
        public V23PickupLocationsEntity collectPickupLocation() {
            if (pickupType == 1) {
                pickupEntity.pickupType = pickupType;
                int count = getItemCount();
                for (int i = 0; i < count; i++) {

                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);

                    if (itemTypes.get(i) == 3) {
                        if (viewHolder instanceof V13SingleTravelInfoEditViewHolder) {
                            pickupEntity.pickupAddress = ((V13SingleTravelInfoEditViewHolder) viewHolder).getContent();
                        }
                    }
                }
            }
            return pickupEntity;
        }

        /**
         * Codes 4, 5 and 7 share one picker layout and 2 and 3 share the input holder with
         * different layouts; an unknown code returns a null holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            switch (viewType) {

                case 0:
                    holder = new SingleTravelInfoAddViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_add_item, parent, false));
                    break;

                case 1:
                    holder = new V13SingleTravelInfoSimpleViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_date_item, parent, false));
                    break;

                case 2:
                    holder = new V13SingleTravelInfoEditViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_edit_item, parent, false));
                    break;

                case 3:
                    holder = new V13SingleTravelInfoEditViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_single_edit_item, parent, false));
                    break;

                case 4:
                    holder = new V13SingleTravelInfoItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_item, parent, false));
                    break;
                case 5:
                    holder = new V13SingleTravelInfoItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_item, parent, false));
                    break;
                case 6:
                    holder = new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_header, parent, false));
                    break;

                case 7:
                    holder = new V13SingleTravelInfoItemViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_item, parent, false));
                    break;
                case 8:
                    holder = new V13TravelInfoSimpleHeaderViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.v13_layout_single_travel_info_empty_view, parent, false));
                    break;
            }

            return holder;
        }

        /**
         * Each case casts the holder to the class that onCreateViewHolder builds for that code, so
         * the two switches must stay in step.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            switch (getItemViewType(position)) {

                // Counter rows: the divider is hidden right after the header or a spacer; price
                // type 0 uses the generic price label and others their own name; the unit price
                // prints with two decimals, so 12.5 becomes "¥12.50 /份".
                case 0:
                    ((SingleTravelInfoAddViewHolder) holder).setDividerVisible(itemTypes.get(position - 1) != 6 && itemTypes.get(position - 1) != 8);
                    ((SingleTravelInfoAddViewHolder) holder).setTitle(priceTypes.get(position - headerPosition).priceType == 0 ? getString(R.string.txt_single_product_price_text) : priceTypes.get(position - headerPosition).priceTypeName);
                    ((SingleTravelInfoAddViewHolder) holder).setBottomDes("¥" + new DecimalFormat("######0.00").format(priceTypes.get(position - headerPosition).unitPrice) + " /份");
                    ((SingleTravelInfoAddViewHolder) holder).setMinCount(calcResourceFlag());
                    ((SingleTravelInfoAddViewHolder) holder).setAmount(resourceCounts.get(position - headerPosition));
                    ((SingleTravelInfoAddViewHolder) holder).setListener(new SingleTravelInfoAddViewHolder.IResourceClicked() {
                        @Override
                        public void onLeftClicked() {
                        }

                        // The adapter position is read when the count changes, not captured at
                        // bind time, so the index passed to the presenter stays correct if rows
                        // move.
                        @Override
                        public void onCountChanged() {
                            presenter.selectResource(holder.getAdapterPosition() - headerPosition, ((SingleTravelInfoAddViewHolder) holder).getAmount());
                        }
                    });
                    break;

                case 1:

                    // The title depends on productType: 4, 3 and 8 each have their own label and
                    // the rest share one. startDate is non-null here because this row only exists
                    // when it is set; the end date is appended after " - " only when it is present
                    // and differs from the start in milliseconds.
                    if (productType == 4) {

                        ((V13SingleTravelInfoSimpleViewHolder) holder).setTitle(getString(R.string.txt_single_insurance_date));

                    } else if (productType == 3) {

                        ((V13SingleTravelInfoSimpleViewHolder) holder).setTitle(getString(R.string.txt_single_wifi_date));

                    } else if (productType == 8) {

                        ((V13SingleTravelInfoSimpleViewHolder) holder).setTitle(getString(R.string.txt_single_visa_date));

                    } else {

                        ((V13SingleTravelInfoSimpleViewHolder) holder).setTitle(getString(R.string.txt_single_product_date));
                    }

                    ((V13SingleTravelInfoSimpleViewHolder) holder).setContent(startDate.toString("yyyy.M.d") + (endDate == null || startDate.getMillis() == endDate.getMillis() ? "" :
                            " - " + endDate.toString("yyyy.M.d")));
                    break;

                case 2:
                    ((V13SingleTravelInfoEditViewHolder) holder).setTitle(getString(R.string.txt_single_product_flight_no));
                    ((V13SingleTravelInfoEditViewHolder) holder).setHint(getString(R.string.hint_single_product_flight_no));
                    break;

                case 3:

                    // pickupType 1 uses the pickup travel label; otherwise locationScene 1 gives
                    // the drop-off label and 2 the pickup label, and any other scene sets no
                    // title.
                    if (pickupType == 1) {
                        ((V13SingleTravelInfoEditViewHolder) holder).setTitle(getString(R.string.txt_single_product_resource_travel));

                    } else {

                        if (locationScene == 1) {
                            ((V13SingleTravelInfoEditViewHolder) holder).setTitle(getString(R.string.txt_single_product_dropoff_location));

                        } else if (locationScene == 2) {
                            ((V13SingleTravelInfoEditViewHolder) holder).setTitle(getString(R.string.txt_single_product_pickup_location));
                        }
                    }

                    ((V13SingleTravelInfoEditViewHolder) holder).setHint(getString(R.string.hint_single_product_location));
                    break;

                // Give-back picker: the hint text and lighter colour show only when both the
                // address and the location are empty; otherwise the location is shown even if it
                // alone is empty.
                case 4:
                    ((V13SingleTravelInfoItemViewHolder) holder).setTitle(getString(R.string.txt_single_product_wifi_giveback_location));
                    ((V13SingleTravelInfoItemViewHolder) holder).setMainTitle(giveBackAddress);
                    ((V13SingleTravelInfoItemViewHolder) holder).setArrowImage(R.drawable.icon_right_arrow_gray);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitle((StringUtil.isEmpty(giveBackLocation) && StringUtil.isEmpty(giveBackAddress)) ? StringUtil.getString(R.string.hint_single_product_wifi_giveback_location) : giveBackLocation);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitleColor((StringUtil.isEmpty(giveBackLocation) && StringUtil.isEmpty(giveBackAddress)) ? getResources().getColor(R.color.color_FFCFD2DA) : getResources().getColor(R.color.color_FF878E99));
                    ((V13SingleTravelInfoItemViewHolder) holder).setListener(new V13SingleTravelInfoItemViewHolder.IItemClick() {
                        @Override
                        public void onItemClick() {
                            presenter.loadTransferAddress();
                        }
                    });
                    break;

                // Pickup picker, with the same hint and colour rule as the give-back row; tapping
                // it asks the presenter for pickup locations.
                case 5:
                    ((V13SingleTravelInfoItemViewHolder) holder).setTitle(getString(R.string.txt_single_product_wifi_pickup_location));
                    ((V13SingleTravelInfoItemViewHolder) holder).setMainTitle(pickupAddress);
                    ((V13SingleTravelInfoItemViewHolder) holder).setArrowImage(R.drawable.icon_right_arrow_gray);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitle((StringUtil.isEmpty(pickupLocation) && StringUtil.isEmpty(pickupAddress)) ? StringUtil.getString(R.string.hint_single_product_wifi_pickup_location) : pickupLocation);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitleColor((StringUtil.isEmpty(pickupLocation) && StringUtil.isEmpty(pickupAddress)) ? getResources().getColor(R.color.color_FFCFD2DA) : getResources().getColor(R.color.color_FF878E99));
                    ((V13SingleTravelInfoItemViewHolder) holder).setListener(new V13SingleTravelInfoItemViewHolder.IItemClick() {
                        @Override
                        public void onItemClick() {
                            presenter.loadPickupLocations();
                        }
                    });
                    break;

                // Product type 4 uses the insurance header text, and every other type the price
                // header.
                case 6:
                    ((V13TravelInfoSimpleHeaderViewHolder) holder).setTitle(productType == 4 ? getString(R.string.txt_single_insurance_header_text) : getString(R.string.txt_single_product_price_text));
                    break;

                // Selector row: the address is followed by a full-width comma and the remark when
                // there is one; the sub line shows the pickup date, or the hint when both address
                // and date are empty.
                case 7:
                    ((V13SingleTravelInfoItemViewHolder) holder).setTitle(getString(R.string.txt_single_product_resource_travel));
                    ((V13SingleTravelInfoItemViewHolder) holder).setMainTitle(StringUtil.isEmpty(pickupEntity.pickupAddress) ? "" :
                            (pickupEntity.pickupAddress + (StringUtil.isEmpty(pickupEntity.pickupRemark) ? "" : "，" + pickupEntity.pickupRemark)));
                    ((V13SingleTravelInfoItemViewHolder) holder).setArrowImage(R.drawable.icon_arrows_down_gray);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitle((StringUtil.isEmpty(pickupEntity.pickupAddress) && StringUtil.isEmpty(pickupEntity.pickupDate)) ? StringUtil.getString(R.string.hint_select_pickup_location) : pickupEntity.pickupDate);
                    ((V13SingleTravelInfoItemViewHolder) holder).setSubTitleColor((StringUtil.isEmpty(pickupEntity.pickupAddress) && StringUtil.isEmpty(pickupEntity.pickupDate)) ? getResources().getColor(R.color.color_FFCFD2DA) : getResources().getColor(R.color.color_FF878E99));
                    ((V13SingleTravelInfoItemViewHolder) holder).setListener(new V13SingleTravelInfoItemViewHolder.IItemClick() {
                        @Override
                        public void onItemClick() {
                            presenter.loadWifiAddress();
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return itemTypes.size();
        }

        @Override
        public int getItemViewType(int position) {
            return itemTypes.get(position);
        }

        /**
         * Sums every selected quantity and returns 1 only when the total is exactly 1, for example
         * counts [1,0] give 1 and [2,0] or [0,0] give 0; the result is passed to each counter row
         * as its minimum count.
         */
        private int calcResourceFlag() {
            int i = 0;

            for (Integer integer : resourceCounts) {
                i = i + integer;
            }

            if (i == 1) {
                return 1;
            }
            return 0;
        }
    }
}
