/*
 * Drives a booking form for one Wi-Fi or airport-transfer product, from the chosen item and dates
 * to the hand-off to a summary or selected screen. confirmSelection stores the choice, builds the
 * shared price request and fetches resource details. When the details arrive, the code derives
 * price types, default quantities, address options and the pickup mode, then asks the server for a
 * price. Quantity changes write into that same request and trigger a delayed price refresh.
 * loadResources reads the form, validates addresses and quantities, attaches the addresses to the
 * request and opens the next screen depending on whether an account is logged in.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import android.os.Handler;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceReq;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.api.order.PreSaleCouponEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailReq;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13TransferResourceAddressEntity;
import com.bradarix.tlx.bean.api.shopping.V23PickupLocationsEntity;
import com.bradarix.tlx.bean.api.shopping.WifiAddressEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.app.WarningMessage;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.V13SingleTravelInfoInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 单品信息填写Presenter
 * 包含Wi-Fi, 交通接机和交通送机
 */
public class V13SingleTravelInfoPresenter extends BradarixBasePresenter<V13SingleTravelInfoInterface.IView>
        implements V13SingleTravelInfoInterface.IPresenter {

    /**
     * Null until the first price calculation succeeds, so loadPriceTypes falls back to a payable
     * amount of 0 and buildPriceEntities returns an empty list.
     */
    private V13RealtimeCalculatePriceResp priceResponse;
    private V13ResourceConfirmDetailResp confirmDetail;
    /**
     * One request object is reused for the whole screen: buildSelectedProducts fills it, the
     * detail response adds one resource, quantity changes and form input are written into that
     * resource, and it is sent again on every refresh.
     */
    private V13RealtimeCalculatePriceReq priceRequest = new V13RealtimeCalculatePriceReq();

    private int productId;
    private int productItemId;
    //产品类型 3 为Wi-Fi，5 为交通接送机
    private int productType;
    private DateTime startDate;
    private DateTime endDate;
    //出行方向 1 为送，2为接
    private int travelDirection;

    //接送机数据，没输入则为空
    private V13TransferResourceAddressEntity transferAddress;
    /**
     * Holds one quantity per price type, in the same order as the price types of the first detail;
     * syncCopies copies it into the request by index.
     */
    private ArrayList<Integer> priceTypeCopies = new ArrayList<>();
    /**
     * Created on the presenter's thread, so the delayed refresh runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Guards scheduleRefresh so a burst of quantity changes queues only one delayed price request.
     */
    private boolean isRefreshing;

    //接送地址类型 1 为需填写地址，2 为需从可选地址中选择，其他为无需地址
    private int pickupType;

    //用户填写或选择的接送地址
    private V23PickupLocationsEntity pickupLocation;

    //wifi的第一个地址id
    private int selectedResourceIdFirst;
    //wifi的第二个地址id（有可能跟第一个重复）
    private int selectedResourceIdSecond;

    //Wi-Fi取件地址id
    private String wifiPickupId  = "";
    //Wi-Fi取件地址名称
    private String wifiPickupName = "";
    //Wi-Fi取件地址详细地址
    private String wifiPickupAddress = "";

    //Wi-Fi归还地址id
    private String wifiGiveBackId = "" ;
    //Wi-Fi归还地址名称
    private String wifiGiveBackName = "";
    //Wi-Fi归还地址详细地址
    private String wifiGiveBackAddress = "";
    //wifi可选地址集合
    private ArrayList<WifiAddressEntity> wifiAddresses = new ArrayList<>();
    //Wi-Fi已选择的取件和归还地址
    private List<WifiAddressEntity> selectedGiveBackAddresses = new ArrayList<>();

    //优惠折扣文字描述
    private String discountText = "";

    //可选的接送地址
    private ArrayList<V23PickupLocationsEntity> pickupLocations = new ArrayList<>();
    //已选择的接送地址索引
    private int selectedPickupIndex = -1;

    /**
     * 确认用户已选择产品项和日期信息
     * @param id 项目ID
     * @param itemId 服务项目ID
     * @param selectedResources 已选择的资源
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    @Override
    public void confirmSelection(int id, int itemId, ArrayList<V13SelectedResourcesEntity> selectedResources,
                                 DateTime startDate, DateTime endDate, int travelDirection, int productType, int activityDiscountId, PreSaleCouponEntity presaleCoupon) {
        // The fields are stored before any network call because loadConfirmDetail and
        // buildSelectedProducts read them instead of taking parameters.
        this.productId = id;
        this.productItemId = itemId;
        this.productType = productType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.travelDirection = travelDirection;

        if(isViewAttached()) {
            // Submit stays disabled until a price calculation succeeds and re-enables it.
            getView().setSingleSubmitEnabled(false);
            getView().hideSingleLoading();
            //根据产品id，产品项id，产品类型，开始时间，结束时间，活动优惠id和预售券构建价格请求
            buildSelectedProducts(activityDiscountId,presaleCoupon);
            //根据产品id，产品项id，开始时间，结束时间获得资源详情
            loadConfirmDetail();
        }
    }

    /**
     * 校验填写内容并提交资源(wifi, 交通)
     */
    @Override
    public void loadResources() {
        // Every step below reads confirmDetail and the request resource, so it assumes the detail
        // response has already arrived.
        if (isViewAttached()) {

            //交通接送机，获得用户填写的地址
            if(productType == 5) {
                transferAddress = getView().getTransferAddress();
            }
            //如果需要接送地址，获得用户所填写的信息注入到this.pickupLocation
            if(pickupType == 1 || pickupType == 2){
                pickupLocation = getView().getPickupLocation();
            }

            //如果在填写遇到异常，则提示用户修改并且中断提交
            WarningMessage message = checkResourceWarnings();
            // Only the first problem found is shown, and the quantity check runs only once every
            // address field passes.
            if (message.getIsWarning()) {
                getView().showSingleMessage(message.getMessage());
            } else {
                //数量
                WarningMessage message1 = checkBookingLimit();
                if (message1.getIsWarning()) {
                    getView().showSingleMessage(message1.getMessage());
                }else {
                    //如果是wifi，生成取件和归还地址
                    if (productType == 3) {
                        // Rebuilt from the current pickup and return ids at each submit, so edits
                        // made after an earlier attempt are picked up.
                        selectedGiveBackAddresses = buildGiveBackAddresses();
                    }
                    //填入用户输入的内容，app端将用户填写的内容赋值到请求
                    applyTravelExtras();
                    // Both branches pass the same arguments: the current time, the fixed values 1
                    // and 0, the allowed ID types, and flags read from the first resource.
                    boolean isVerify = isAccountVerified();
                    // Logged-out users go to the summary screen (opened with login) and logged-in
                    // ones to the selected screen, with the same arguments.
                    if (!isVerify) {
                        getView().showSingleSummary(
                                priceRequest.selectedProducts,
                                productId,
                                productItemId,
                                new DateTime(),
                                1,
                                0,
                                buildIdTypes(confirmDetail.idTypes),
                                productType,
                                needsEmail(),
                                needsDelivery(),
                                getRealType()
                        );
                    } else {
                        getView().showSingleSelected(
                                priceRequest.selectedProducts,
                                productId,
                                productItemId,
                                new DateTime(),
                                1,
                                0,
                                buildIdTypes(confirmDetail.idTypes),
                                productType,
                                needsEmail(),
                                needsDelivery(),
                                getRealType()
                        );
                    }
                }
            }

        }
    }

    /**
     * 加载价格信息
     */
    @Override
    public void loadPriceTypes() {
        // Rebuilding the entries also resets discountText, so the description passed here matches
        // the latest price response.
        if (isViewAttached()) {
            getView()
                    .showSinglePrices(buildPriceEntities(),
                            priceResponse != null ? priceResponse.payableAmount : 0,
                            discountText);
        }
    }

    /**
     * 更改选择数量
     * @param item 要更改数量的项的索引
     * @param value 数量
     */
    @Override
    public void selectResource(int item, int value) {
        // The index must be below the number of price types; set throws for an index past the list
        // built in buildPriceTypes.
        priceTypeCopies.set(item, value);
        // Synced into the request before the view check, so the next price request carries the new
        // count even if no view is attached.
        syncCopies();
        if (isViewAttached()) {
            //刷新界面数量
            getView().showSeatNumbers(priceTypeCopies);
            //如果数量改变,那么重新在服务端获得价格.
            scheduleRefresh();
        }
    }

    /**
     * 加载Wi-Fi取件地址
     */
    @Override
    public void loadPickupLocations() {
        if (isViewAttached()) {
           // Mode 1 marks the list as the pickup side; the view receives all addresses plus the
           // current pickup id and name so it can mark the selection.
           getView().showWifiAddresses(1, wifiAddresses, selectedResourceIdFirst, wifiPickupName);
        }
    }

    /**
     * 加载Wi-Fi归还地址
     */
    @Override
    public void loadTransferAddress() {
        if (isViewAttached()) {
            // Same list as the pickup side, passed with mode 2 and the return id and name.
            getView().showWifiAddresses(2, wifiAddresses, selectedResourceIdSecond, wifiGiveBackName);
        }
    }

    /**
     * 加载可选的接送地址
     */
    @Override
    public void loadWifiAddress() {
        if (isViewAttached()) {
            // selectedPickupIndex is -1 until selectDate runs, which the view receives as no
            // selection.
            getView().showPickupList(pickupLocations,selectedPickupIndex);
        }
    }

    /**
     * 选择接送地址
     * @param index 已选择的地址索引
     */
    @Override
    public void selectDate(int index) {
        if (isViewAttached()) {
            // The index is stored before the lookup, so a later list display highlights this
            // entry; an index outside pickupLocations makes get throw.
            selectedPickupIndex = index;
            getView().showPickupLocation(pickupLocations.get(index));
        }
    }

    /**
     * Records one Wi-Fi address choice; address is stored as the id, addressId as the name and
     * addressAddress as the detailed address. airportFlag 1 sets the pickup side and 2 the return
     * side.
     */
    @Override
    public void submitSingleTravel(int airportFlag, int pickupId, int giveBackId, String address, String addressId, String addressAddress, int deliveryType) {
        if (isViewAttached()) {
            if (airportFlag == 1) {
                wifiPickupName = addressId;
                wifiPickupAddress = addressAddress;
                wifiPickupId = address;
            } else if (airportFlag == 2) {
                wifiGiveBackName = addressId;
                wifiGiveBackAddress = addressAddress;
                wifiGiveBackId = address;
            }

            // With delivery type 3, a choice made for one side also fills the other while that
            // side is still empty. Example: airportFlag 1, empty return name; the pickup fields
            // are set first, the pickup name is now non-empty, so the same id, name and address
            // are copied to the return side.
            if (deliveryType == 3) {
                if (!StringUtil.isEmpty(wifiPickupName) && StringUtil.isEmpty(wifiGiveBackName)) {
                    wifiGiveBackName = addressId;
                    wifiGiveBackAddress = addressAddress;
                    wifiGiveBackId = address;
                } else if (StringUtil.isEmpty(wifiPickupName) && !StringUtil.isEmpty(wifiGiveBackName)) {
                    wifiPickupName = addressId;
                    wifiPickupAddress = addressAddress;
                    wifiPickupId = address;
                }
            }

            // Resource ids work the same way: the first id chosen fills the other side while it is
            // still 0, and later choices overwrite only their own side.
            if (airportFlag == 1) {
                selectedResourceIdFirst = pickupId;
                if (selectedResourceIdSecond == 0) {
                    selectedResourceIdSecond = pickupId;
                }

            } else if (airportFlag == 2) {
                selectedResourceIdSecond = giveBackId;
                if (selectedResourceIdFirst == 0) {
                    selectedResourceIdFirst = giveBackId;
                }
            }

            // The view always gets both sides, including any side filled by the copying above.
            getView().showContactInfo(wifiPickupName, wifiPickupAddress, wifiGiveBackName, wifiGiveBackAddress);
        }
    }


    private void loadConfirmDetail() {
        // Asks the server for details of the chosen item and date range, with an empty resource
        // summary list.
        V13ResourceConfirmDetailReq req = new V13ResourceConfirmDetailReq();
        req.productId = productId;
        req.productItemId = productItemId;
        req.departureDate = startDate;
        req.endDate = endDate;
        req.resourceSummarys = new ArrayList<>();
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<V13ResourceConfirmDetailResp>() {
            @Override
            public void success(V13ResourceConfirmDetailResp response, String requestTag) {
                // The response handler runs even when the view has gone, so confirmDetail is kept
                // for later calls.
                onConfirmDetail(response, requestTag);
            }
            public void onConfirmDetail(V13ResourceConfirmDetailResp response, String requestTag) {
                confirmDetail = response;
                if (isViewAttached()) {
                    // Order matters: price types create the quantity list, buildSelectedResources
                    // then places the resource whose price types syncCopies fills, and only then
                    // is the price requested.
                    buildPriceTypes();
                    buildSelectedResources();
                    syncCopies();
                    getView().showSingleEmpty();
                    getView().clearSingleSelection();
                    loadPriceCalculation();
                }
            }

            @Override
            public void failure(TError error) {
                // A failed detail request leaves confirmDetail unchanged, and the view is switched
                // to its empty and loading states.
                if (isViewAttached()) {
                    getView()
                            .showSingleEmpty();
                    getView()
                            .showSingleLoading();
                }
            }
        });
    }

    private void loadPriceCalculation() {
        // Sends the shared request as it stands at call time, so callers must update quantities
        // and resources before calling.
        RequestManager.getInstance().sendRequest(priceRequest, new RequestManager.OnResponse<V13RealtimeCalculatePriceResp>() {
            @Override
            public void success(V13RealtimeCalculatePriceResp response, String requestTag) {
                onPriceCalculated(response, requestTag);
            }
            public void onPriceCalculated(V13RealtimeCalculatePriceResp response, String requestTag) {
                if (isViewAttached()) {
                    // Stored only when a view is attached, so a response that arrives after the
                    // view has gone is discarded.
                    priceResponse = response;
                    // The pattern gives two decimals and at least one integer digit, e.g. 128.5
                    // becomes "128.50" and 0 becomes "0.00".
                    getView()
                            .showSingleError(new DecimalFormat("######0.00").format(response.payableAmount));
                    getView()
                            .setSingleSubmitEnabled(true);
                    getView()
                            .dismissSingleDialog();
                }
            }

            @Override
            public void failure(TError error) {
                // A failed price request only closes the dialog; submit is not re-enabled here and
                // priceResponse keeps its previous value.
                if (isViewAttached()) {
                    getView()
                            .dismissSingleDialog();
                }

            }
        });
    }

    /**
     * Reads only the first detail; each of its price types gets a default quantity, 1 for the
     * first and 0 for the rest, e.g. three price types give [1, 0, 0].
     */
    private void buildPriceTypes() {
        ArrayList priceTypes = new ArrayList<>();
        if(!ListUtil.isEmpty(confirmDetail.details)){
            int itemCount = confirmDetail.details.get(0).priceTypes.size();
            for (int i = 0; i < itemCount; i++) {
                //根据detail中的price type获得本包含的所有价格类型
                priceTypes.add(confirmDetail.details.get(0).priceTypes.get(i));
                if(i == 0){
                    priceTypeCopies.add(1);
                }else{
                    priceTypeCopies.add(0);
                }
            }
        }
        // Wi-Fi address options come from the first resource's Wi-Fi info; for other product types
        // wifiAddresses keeps its earlier value.
        if(!ListUtil.isEmpty(confirmDetail.details) && !ListUtil.isEmpty(confirmDetail.details.get(0).resourceGroup.resources)){
            if(productType == 3){
                //Wi-Fi可以在资源表中获得可选的归还地址
                wifiAddresses = confirmDetail.details.get(0).resourceGroup.resources.get(0).wifiInfo.giveBackAddress;
            }
        }

        //获得接送地址的类型
        if(!ListUtil.isEmpty(confirmDetail.details) && !ListUtil.isEmpty(confirmDetail.details.get(0).resourceGroup.resources)
                && confirmDetail.details.get(0).resourceGroup.resources.get(0).resourceTravel != null){
            //如果是交通单品需要获得资源的交通信息
            pickupType = confirmDetail.details.get(0).resourceGroup.resources.get(0).resourceTravel.pickupType;
            // pickupType is set only when the first resource has travel data, and the option list
            // is replaced only for mode 2, where the user picks from it.
            if(pickupType == 2){
                //如果需要选择地址，那么需要获得可选的地址信息
                pickupLocations = confirmDetail.details.get(0).resourceGroup.resources.get(0).resourceTravel.pickupLocations;
            }
        }

        // No view check here; callers run this only after checking that a view is attached.
        getView()
                .showPriceTypes(productType, startDate, endDate, priceTypes, priceTypeCopies, travelDirection,pickupType);
    }

    /**
     * Creates exactly one product entry; the discount id is set only when positive and the coupon
     * only when non-null, so otherwise the entity keeps its own defaults.
     */
    private void buildSelectedProducts(int activityDiscountId,PreSaleCouponEntity presaleCoupon) {
        ArrayList<V13SelectedProductsEntity> selectedResources = new ArrayList<>();
        V13SelectedProductsEntity selectedProducts = new V13SelectedProductsEntity();
        selectedProducts.selectedResources = new ArrayList<>();
        selectedProducts.productId = productId;
        selectedProducts.productMinType = productType;
        selectedProducts.productItemId = productItemId;
        selectedProducts.startDate = startDate;
        selectedProducts.endDate = endDate;
        if(activityDiscountId > 0) {
            selectedProducts.activityDiscountId = activityDiscountId;
        }
        if(presaleCoupon != null){
            selectedProducts.presaleCoupon = presaleCoupon;
        }
        selectedResources.add(selectedProducts);
        priceRequest.selectedProducts = selectedResources;
    }

    private void buildSelectedResources() {
        // Cleared first so that a repeated detail response still leaves a single resource in the
        // request.
        priceRequest.selectedProducts.get(0).selectedResources.clear();
        if (!ListUtil.isEmpty(confirmDetail.details)) {
            V13ResourceConfirmDetailResp.DetailsEntity detail = confirmDetail.details.get(0);
            V13SelectedProductsResourcesEntity selectedResource = new V13SelectedProductsResourcesEntity();
            // The resource's price types are the detail's own list, so the quantity written by
            // syncCopies lands in the same objects buildPriceTypes showed.
            selectedResource.resourceId = detail.selectedResource.resourceId;
            selectedResource.resourceType = detail.selectedResource.resourceType;
            selectedResource.resourcePriceTypes = detail.priceTypes;
            // A missing end date falls back to the start date, so a one-day item sends equal
            // dates; if the start date is null, neither date is set.
            if (startDate != null) {
                if (endDate != null) {
                    selectedResource.endDate = endDate;
                } else {
                    selectedResource.endDate = startDate;
                }
                selectedResource.startDate = startDate;
            }
            priceRequest.selectedProducts.get(0).selectedResources.add(selectedResource);

        }
    }

    /**
     * Attaches the form input to the single resource built from the detail, which must already
     * exist; Wi-Fi gets the pickup and return list, transfer gets its one address wrapped in a
     * list.
     */
    private void applyTravelExtras() {
        if (productType == 3) {
            priceRequest.selectedProducts.get(0).selectedResources.get(0).selectedGiveBackAddresses
                    = selectedGiveBackAddresses;
        } else if (productType == 5) {
            ArrayList<V13TransferResourceAddressEntity> priceRequestAddresses = new ArrayList<>();
            priceRequestAddresses.add(transferAddress);
            priceRequest.selectedProducts.get(0).selectedResources.get(0).transferResourceAddress
                    = priceRequestAddresses;
        }

        // Sent for both pickup modes, whether the user typed the address (1) or picked it from the
        // list (2).
        if(pickupType == 1 || pickupType == 2){
            //需要将获得的接送地址传到服务端
            priceRequest.selectedProducts.get(0).selectedResources.get(0).resourcePickupLocation
                    = pickupLocation;
        }
    }

    /**
     * Copies quantities into the request by index; it needs at least one selected resource and as
     * many quantities as that resource has price types.
     */
    private void syncCopies() {
        V13SelectedProductsResourcesEntity resource
                = priceRequest.selectedProducts.get(0).selectedResources.get(0);
        int count = resource.resourcePriceTypes.size();
        for (int i = 0; i < count; i ++) {
            resource.resourcePriceTypes.get(i).copies
                    = priceTypeCopies.get(i);
        }
    }

    private ArrayList<PriceEntity> buildPriceEntities() {
        ArrayList<PriceEntity> prices = new ArrayList<>();
        // Reset on every build, so a response without a matching discount leaves no stale text.
        discountText = "";
        if (priceResponse != null && !ListUtil.isEmpty(priceResponse.priceDetails)) {
            int count = priceResponse.priceDetails.size();
            for (int i = 0; i < count; i++) {
                PriceEntity price = new PriceEntity();
                price.priceName = priceResponse.priceDetails.get(i).priceName;
                price.priceSubName = priceResponse.priceDetails.get(i).priceSubName;
                // Rows that hide their count get 0 for the quantity, so the view shows only the
                // unit price.
                price.amount
                        = priceResponse.priceDetails.get(i).isShowCopies ? priceResponse.priceDetails.get(i).copies : 0;
                price.unitPrice
                        = priceResponse.priceDetails.get(i).unitPrice;
                price.isShowCopies = priceResponse.priceDetails.get(i).isShowCopies;
                prices.add(price);
            }


            // Discount type 5 becomes its own price row with a negative unit price; every other
            // type is folded into discountText instead of a row.
            int couponCount = priceResponse.discountDetails.size();
            for(int i = 0; i< couponCount; i ++){

                //如果是限时优惠单独处理
                if(priceResponse.discountDetails.get(i).discountType == 5){
                    PriceEntity coupon = new PriceEntity();
                    coupon.priceName = "限时优惠";
                    coupon.unitPrice = -priceResponse.discountDetails.get(i).discountAmount;
                    coupon.amount = 0;
                    prices.add(coupon);
                }else {
                    String priceTypeName = "";
                    switch (priceResponse.discountDetails.get(i).discountType){
                        case 1:
                            priceTypeName = "优惠券优惠";
                            break;
                        case 2:
                            priceTypeName = "组合优惠";
                            break;
                        case 3:
                            priceTypeName = "砍价优惠";
                            break;
                        case 4:
                            priceTypeName = "预售优惠";
                            break;
                        default:
                            priceTypeName = "优惠";
                            break;
                    }

                    //合成折扣描述
                    discountText = priceTypeName + " ¥"+String.format("%.2f",priceResponse.discountDetails.get(i).discountAmount);
                }

            }


        }
        return prices;
    }

    private void scheduleRefresh() {
        // If a refresh is already pending, this call does nothing; the pending task will send the
        // updated request anyway.
        if (isViewAttached()
                && !isRefreshing) {
            // The selection shown in the view is cleared as soon as a refresh is scheduled.
            getView()
                    .clearSingleSelection();
            isRefreshing = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPriceCalculation();
                    // The flag is cleared right after the request is sent, not when the response
                    // comes back, so a change made while it is in flight schedules another
                    // refresh.
                    isRefreshing = false;
                }
            }, 1000);
        }
    }

    /**
     * 是否已登录
     */
    private boolean isAccountVerified() {
        return BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
    }

    private ArrayList<Integer> buildIdTypes(List<IDType> info) {
        ArrayList<Integer> results = new ArrayList<>();
        // An empty or null list from the server means all seven ID types are offered; otherwise
        // only the listed types are passed on, in the server's order.
        if(info == null || info.size() == 0){
            results.add(IDType.ID_CARD.getValue());
            results.add(IDType.PASSPORT.getValue());
            results.add(IDType.TAIWAN_PASS.getValue());
            results.add(IDType.HOUSEHOLD_REGISTRATION.getValue());
            results.add(IDType.HONG_KONG_AND_MACAU_PASS.getValue());
            results.add(IDType.HOME_SHIP_PERMIT.getValue());
            results.add(IDType.MTP_CARD.getValue());

        }else {
            int count = info.size();
            for (int i = 0; i < count; i ++) {
                results.add(info.get(i).getValue());
            }
        }
        return results;
    }

    /**
     * 检查是否存在异常
     * @return 警告信息
     */
    private WarningMessage checkResourceWarnings() {
        // For transfers the flight number is checked before the address, and the missing-address
        // message depends on the direction: 1 names the drop-off location, 2 the pickup location.
        // With any other direction, a missing address gives no transfer warning here.
        if(productType == 5){
            if (transferAddress == null
                    || StringUtil.isEmpty(transferAddress.flightNO)
                    || StringUtil.isEmpty(transferAddress.address)) {
                if (transferAddress == null || StringUtil.isEmpty(transferAddress.flightNO)) {
                    return new WarningMessage(true, StringUtil.getString(R.string.warning_contains_uncertain_unfilling_blanks) + StringUtil.getString(R.string.txt_single_product_flight_no));
                }
                if (StringUtil.isEmpty(transferAddress.address)) {
                    if (travelDirection == 1) {
                        return new WarningMessage(true,  StringUtil.getString(R.string.warning_contains_uncertain_unfilling_blanks)+ StringUtil.getString(R.string.txt_single_product_dropoff_location));
                    } else if (travelDirection == 2) {
                        return new WarningMessage(true,  StringUtil.getString(R.string.warning_contains_uncertain_unfilling_blanks) + StringUtil.getString(R.string.txt_single_product_pickup_location));
                    }
                }
            }
        } else if (productType == 3) {
            // For Wi-Fi the pickup id is checked before the return id; the ids are filled by
            // submitSingleTravel.
            if (StringUtil.isEmpty(wifiPickupId) || StringUtil.isEmpty(wifiGiveBackId)) {
                if (StringUtil.isEmpty(wifiPickupId)) {
                    return new WarningMessage(true, StringUtil.getString(R.string.warning_contains_uncertain_unselect_blanks) + StringUtil.getString(R.string.txt_single_product_wifi_pickup_location));
                }
                if (StringUtil.isEmpty(wifiGiveBackId)) {
                    return new WarningMessage(true, StringUtil.getString(R.string.warning_contains_uncertain_unselect_blanks) + StringUtil.getString(R.string.txt_single_product_wifi_giveback_location));
                }
            }
        }

        // Both pickup modes require a non-empty pickup address; they differ only in the message
        // prefix, for a typed field (1) or a selection (2).
        if(pickupType == 1){
            if(pickupLocation == null || StringUtil.isEmpty(pickupLocation.pickupAddress)){
                return new WarningMessage(true, StringUtil.getString(R.string.warning_contains_uncertain_unfilling_blanks) + StringUtil.getString(R.string.txt_single_product_resource_travel));
            }
        }else if(pickupType == 2){
            if(pickupLocation == null || StringUtil.isEmpty(pickupLocation.pickupAddress)){
                return new WarningMessage(true, StringUtil.getString(R.string.warning_contains_uncertain_unselect_blanks) + StringUtil.getString(R.string.txt_single_product_resource_travel));
            }
        }

        return new WarningMessage(false, "");
    }

    /**
     * 检查数量
     * @return 警告信息
     */
    private WarningMessage checkBookingLimit() {
        // Rejects only a total of zero, e.g. [0, 0] warns and [1, 0] passes; there is no upper
        // limit here.
        boolean isWarning = false;
        int totalCopies = 0;
        for (Integer copy : priceTypeCopies) {
            totalCopies += copy;
        }
        if (totalCopies == 0) {
            isWarning = true;
        }
        return new WarningMessage(
                isWarning,
                totalCopies == 0 ?
                        StringUtil.getString(R.string.warning_booking_limit)
                        : "");
    }

    /**
     * Builds at most two entries: the return address first with giveBackType 2, then the pickup
     * address with type 1, each a copy of the first option whose numeric id matches the stored
     * string id.
     */
    private ArrayList<WifiAddressEntity> buildGiveBackAddresses() {
        ArrayList<WifiAddressEntity> giveBacks = new ArrayList<>();

        for (WifiAddressEntity address : wifiAddresses) {
            // The id is compared as a string, because the stored ids are strings taken from the
            // view.
            if (("" + address.giveBackAddressID).equals(wifiGiveBackId)) {
                WifiAddressEntity giveBack = new WifiAddressEntity()
                    .copy(address);
                giveBack.giveBackType = 2;
                giveBacks.add(giveBack);
                break;
            }
        }

        // When pickup and return use the same id, the same option is copied twice, once for each
        // type.
        for (WifiAddressEntity address : wifiAddresses) {
            if (("" + address.giveBackAddressID).equals(wifiPickupId)) {
                WifiAddressEntity giveBack = new WifiAddressEntity()
                        .copy(address);
                giveBack.giveBackType = 1;
                giveBacks.add(giveBack);
                break;
            }
        }

        return giveBacks;
    }

    /**
     * 是否需要电子邮箱
     */
    private boolean needsEmail(){
        // Reads the first resource of the first detail, so it needs a detail response with at
        // least one resource.
        return confirmDetail.details.get(0).resourceGroup.resources.get(0).isNeedEmail;
    }

    /**
     * 是否需要配送
     */
    private boolean needsDelivery(){
        // Reads the same first resource as needsEmail and has the same precondition.
        return confirmDetail.details.get(0).resourceGroup.resources.get(0).isNeedDelivery;
    }

    /**
     * 获得实际类型
     */
    private int getRealType(){return confirmDetail.details.get(0).realType;}

}
