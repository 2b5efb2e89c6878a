/*
 * Runs the order-completion screen. restoreState reads the booking from a Bundle, builds the
 * traveller price rows, asks the view to show them and starts a realtime price request. When
 * postal delivery is needed, it also parses the district tree from stored config or from a bundled
 * asset. Each successful price response updates the payable and original amounts, and the first
 * one also fixes originTotalPrice, which feeds a coupon query while no coupon is set. Passenger
 * lists, the coupon and the chosen province, city and district build up in fields until
 * submitContact copies them into one create-order request, whose result sets orderNo and
 * paymentLimit.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import android.os.Bundle;
import android.util.SparseArray;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.booking.CouponInfoEntity;
import com.bradarix.tlx.bean.api.booking.V13CreateOrderReq;
import com.bradarix.tlx.bean.api.booking.V13CreateOrderResp;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceReq;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.api.common.GetDistrictResp;
import com.bradarix.tlx.bean.api.coupon.OrderCouponQuery;
import com.bradarix.tlx.bean.api.coupon.OrderCouponQueryResp;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.h5.PriceDetailEntity;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.context.ApplicationContextUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CompleteInfoInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.tools.store.ConfigStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteInfoPresenter extends BradarixBasePresenter<CompleteInfoInterface.IView> implements CompleteInfoInterface.IPresenter
{
    private int adultCount;
    private int childCount;
    private int selectedProvinceIndex;
    private ArrayList<V13SelectedProductsEntity> selectedProducts;
    private double paymentAmount;
    private double originalAmount;
    /**
     * Only its zero value is tested: it picks out the first successful response, which alone sets
     * originTotalPrice.
     */
    private int priceCalculateCount; // 实时价格计算成功的次数
    private CouponInfoEntity coupon; // 优惠券信息
    /**
     * Passenger lists keyed by the index given to setPassengers; a later call with the same index
     * replaces the earlier list, and submitContact flattens them in ascending key order.
     */
    private SparseArray<List<OrderPassengerEntity>> passengersByIndex = new SparseArray<>();
    private ArrayList<Integer> certTypes;
    private int infantCount;
    private int roomCount;
    /**
     * Handle of the last create-order request, kept so loadPriceDetail and submitContact can
     * cancel it.
     */
    private Object orderRequest;
    private DateTime endDate;
    private String orderNo;
    private DateTime paymentLimit;
    private GetDistrictResp districtResp;
    private int selectedCityIndex;
    private int selectedBlockIndex;
    private int provinceId;
    private int cityId;
    private int blockId;
    private String provinceName;
    private String cityName;
    private String blockName;
    private int flagFrom;
    private V13RealtimeCalculatePriceResp priceResp;
    private boolean needEmail;
    private boolean needPost;
    private int realType;
    private int productId;
    /**
     * Payable amount from the first successful price response; later responses leave it unchanged,
     * so the coupon query and getTotalPrice always use that first amount.
     */
    private double originTotalPrice;
    private int productMinType;
    private List<PriceEntity> priceItems;
    private String discountText;

    /**
     * Returns the flag_from value read in restoreState, the same value that selects the price-row
     * branch there.
     */
    @Override
    public int getUseDays() {
        return flagFrom;
    }

    /**
     * Must run before the other methods, because it loads every field they read from the Bundle;
     * missing count keys default to 0, missing booleans to false, and priceItems is rebuilt from
     * scratch.
     */
    @Override
    public void restoreState(Bundle bundle)
    {
        productId = bundle.getInt("product_id");

        flagFrom = bundle.getInt("flag_from");
        selectedProducts = bundle.getParcelableArrayList("selected_products");
        productMinType = bundle.getInt("product_min_type");

        adultCount = bundle.getInt("adult_count", 0);
        childCount = bundle.getInt("child_count", 0);
        infantCount = bundle.getInt("inf_count", 0);
        roomCount = bundle.getInt("room_count", 0);
        certTypes = bundle.getIntegerArrayList("cert_types");
        needEmail = bundle.getBoolean("need_email", false);
        needPost = bundle.getBoolean("need_post", false);
        realType = bundle.getInt("real_type", 0);
        // end_date must hold a DateTime or be absent; any other Serializable makes this cast
        // throw.
        endDate = (DateTime) bundle.getSerializable("end_date");

        // Each row's amount is a head count used by countPassengers; for example, 2 adults and 1
        // child under flag 11 give rows of 2 and 1, so the passenger count is 3.
        priceItems = new ArrayList<>();
        switch (flagFrom) {

            case 11:
                // For product min type 1602 the single row takes its amount from roomCount, so 2
                // rooms give one row of amount 2 and the adult and child counts are ignored.
                if(productMinType==1602){
                    if(roomCount>0){
                        PriceEntity item = new PriceEntity();
                        item.priceName = "成人";
                        item.amount = roomCount;
                        priceItems.add(item);
                    }
                }else {
                    if (adultCount > 0) {
                        PriceEntity item = new PriceEntity();
                        item.priceName = "成人";
                        item.amount = adultCount;
                        priceItems.add(item);
                    }

                    if (childCount > 0) {
                        PriceEntity item = new PriceEntity();
                        item.priceName = "儿童";
                        item.amount = childCount;
                        priceItems.add(item);
                    }
                }
                break;
            case 12:
                if (realType == 2) {
                    // Only the first resource of the first selected product is read, and a price
                    // type with zero copies adds no row.
                    if (ListUtil.size(selectedProducts) > 0 && ListUtil.size(selectedProducts.get(0).selectedResources) > 0) {
                        for (V13ResourcePriceTypesEntity resource : selectedProducts.get(0).selectedResources.get(0).resourcePriceTypes) {
                            if (resource.copies > 0) {
                                PriceEntity item = new PriceEntity();
                                item.priceName = resource.priceTypeName;
                                item.amount = resource.copies;
                                priceItems.add(item);
                            }
                        }
                    }
                } else if (realType == 1) {
                    PriceEntity item = new PriceEntity();
                    item.priceName = "成人";
                    item.amount = 1;
                    priceItems.add(item);
                }

                break;
            case 13:
                if (adultCount > 0) {
                    PriceEntity item = new PriceEntity();
                    item.priceName = "成人";
                    item.amount = adultCount;
                    priceItems.add(item);
                }

                if (childCount > 0) {
                    PriceEntity item = new PriceEntity();
                    item.priceName = "儿童";
                    item.amount = childCount;
                    priceItems.add(item);
                }

                break;
            // Any other flag leaves priceItems empty, so countPassengers returns 0.
            default:

                break;
        }

        // Nothing past this point runs without an attached view, including the district parse, so
        // districtResp stays null in that case.
        if (isViewAttached()) {
            getView().showPriceList(flagFrom, priceItems, productMinType, endDate,needPost);
            // Starts the asynchronous price calculation; its callback updates the amounts and
            // totals later, not this method.
            loadDistricts();

            if (needPost)
            {
                // Stored district JSON is used first; the bundled district.cfg asset is parsed
                // only when the store is empty.
                if(StringUtil.isEmpty(ConfigStore.getDistricts())){
                    districtResp = Parser.fromJson(readDistrictConfig(), GetDistrictResp.class);
                }else{
                    districtResp = Parser.fromJson(ConfigStore.getDistricts(), GetDistrictResp.class);
                }

                // handleResponse runs only on a non-null parse result, before validateInput and
                // saveSelectedProduct read the province, city and block lists.
                if(districtResp != null){
                    districtResp.handleResponse();
                }
            }
        }
    }

    /**
     * Cancels the pending create-order request, if one exists; it loads nothing and leaves
     * orderRequest set.
     */
    @Override
    public void loadPriceDetail(){
        if (orderRequest != null) {
            RequestManager.getInstance().cancel(orderRequest);
        }
    }
    /**
     * Builds one create-order request from the state gathered so far: the latest price amounts,
     * the coupon, the delivery choice and every passenger list stored by setPassengers. Any
     * earlier create-order request is cancelled first.
     */
    @Override
    public void submitContact(String linker, String linkerMobile, String linkerMail, String remark,String address)
    {
        if (orderRequest != null) {
            RequestManager.getInstance().cancel(orderRequest);
        }
        if(isViewAttached()){
        V13CreateOrderReq request = new V13CreateOrderReq();
        request.orderProInfoList = selectedProducts;

        V13CreateOrderReq.OrderBaseInfo info = new V13CreateOrderReq.OrderBaseInfo();
        // Both amounts come from the most recent successful price response, so a submit before any
        // response sends 0 for each.
        info.originalAmount = originalAmount;
        info.paymentPrice = paymentAmount;
        info.linker = linker;
        info.linkerMobile = linkerMobile;
        info.linkerMail = linkerMail;
        info.remark = remark;
        // The count is the sum of the priceItems rows built in restoreState, not the number of
        // passengers sent below.
        info.passengerCount = countPassengers();
        request.baseInfo = info;
        request.coupon = coupon;
        request.isNeedEmail = needEmail;
        request.isNeedPost = needPost;

        // Delivery info reuses the contact name and mobile as the receiver, plus the ids and names
        // set by saveSelectedProduct; with no saved selection the ids are 0 and the names null.
        if(needPost)
        {
            V13CreateOrderReq.OrderDeliveryInfo order = new V13CreateOrderReq.OrderDeliveryInfo();
            order.receiver = linker;
            order.receiverMobile = linkerMobile;
            order.address = address;
            order.provinceID = provinceId;
            order.provinceName = provinceName;
            order.cityID = cityId;
            order.cityName = cityName;
            order.districtID = blockId;
            order.districtName = blockName;
            request.deliveryInfo = order;
        }
        List<OrderPassengerEntity> passengers = new ArrayList<OrderPassengerEntity>();
        // Each stored list must be non-null; the lists are appended in ascending index order.
        for (int i = 0; i < passengersByIndex.size(); i++) {
            for (OrderPassengerEntity passenger : passengersByIndex.valueAt(i)) {
                passengers.add(passenger);
            }
        }

        request.orderPassengers = passengers;
        // The view's coupon is cleared as soon as the request is sent, before any response
        // arrives.
        getView().clearCoupon();
        orderRequest = RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<V13CreateOrderResp>() {
            @Override
            public void success(V13CreateOrderResp info, String message) {
                if (isViewAttached()) {
                    // orderNo and paymentLimit are stored only while the view is attached;
                    // getContactPhone and getStartDate return them.
                    orderNo = info.orderNo;
                    paymentLimit = info.paymentLimit;

                    getView().dismissDialog();
                    getView().hideEmptyState();
                }
            }

            @Override
            public void failure(TError info) {
                if (isViewAttached()) {
                    getView().dismissDialog();
                    // Error code -101 only closes the dialog; every other failure is also shown to
                    // the user.
                    if(info.code!=-101){
                        getView().showError(info);
                    }
                }
            }
        });
        }
    }

    /**
     * Requests a realtime price for the selected products and the current coupon, showing the
     * empty state and a loading indicator until a response arrives. Both restoreState and
     * applyCoupon call it.
     */
    @Override
    public void loadDistricts()
    {
        if(isViewAttached()){
            getView().showEmptyState();
            getView().showLoading();
            // 计算实时价格，并且获取优惠券内容
            V13RealtimeCalculatePriceReq request = new V13RealtimeCalculatePriceReq();
            request.selectedProducts = selectedProducts;
            request.couponInfo = coupon;
            RequestManager.getInstance().sendRequest(request, new RequestManager.OnResponse<V13RealtimeCalculatePriceResp>() {
                @Override
                public void success(V13RealtimeCalculatePriceResp info, String message) {
                    if(isViewAttached()){

                        // The whole response is kept because getLimitDiscountAmount,
                        // buildPriceItems and refreshProducts all read it.
                        priceResp = info;

                        // 如果是第一次返回结果则需要记录原始价格
                        if (priceCalculateCount == 0) {
                            originTotalPrice = info.payableAmount;
                        }
                        priceCalculateCount++;
                        // Each later response replaces these, so submitContact sends whatever the
                        // last response returned.
                        originalAmount = info.originalAmount;
                        paymentAmount = info.payableAmount;
                        getView().dismissDialog();
                        // This displays the type 5 discount amount.
                        getView().showTotalPrice(getLimitDiscountAmount());
                        getView().hideLoading();

                        // Coupons are queried only while none is applied, and the query uses the
                        // first payable amount rather than the latest one.
                        if(coupon == null)
                        {
                            queryCoupons(originTotalPrice, selectedProducts);
                        }
                    }

                }

                @Override
                public void failure(TError info) {
                    if(isViewAttached()){
                        getView().dismissDialog();
                        getView().hideLoading();
                        getView().showError(info);

                    }
                }
            });}
    }


    /**
     * Asks for the first page of up to 10 coupons that match the given amount and products, and
     * passes only the total number of matches to the view.
     */
    public void queryCoupons(double orderTotalPrice,ArrayList<V13SelectedProductsEntity> selectedProducts)
    {
        if(isViewAttached()){
            OrderCouponQuery couponQuery = new OrderCouponQuery();
            couponQuery.payableAmount = orderTotalPrice;
            couponQuery.orderProductInfos = selectedProducts;
            couponQuery.pageIndex = 1;
            couponQuery.pageSize = 10;

            RequestManager.getInstance().sendRequest(couponQuery, new RequestManager.OnResponse<OrderCouponQueryResp>() {
                @Override
                public void success(OrderCouponQueryResp resp, String message) {
                    if(isViewAttached()){
                        // Failure is ignored, so the earlier count stays on screen.
                        getView().showPassengerCount(resp.total);
                    }
                }

                @Override
                public void failure(TError info) {
                }
            });

        }
    }

    /**
     * Scans discountDetails in order and returns the amount of the first type-5 entry, or 0 when
     * there is none; for example, [type 1 at 10, type 5 at 20] returns 20. priceResp must already
     * be set by a successful price response.
     */
    private double getLimitDiscountAmount(){

        if(ListUtil.size(priceResp.discountDetails)>0 ){
                int size=priceResp.discountDetails.size();
                for(int i=0;i<size;i++){
                    if(priceResp.discountDetails.get(i).discountType == 5){ //限时优惠
                        return priceResp.discountDetails.get(i).discountAmount;
                    }
                }
            }


        return 0;
    }
    /**
     * Turns the last price response into display rows: one per price detail, with copies used as
     * the amount only when isShowCopies is set, then a row for each type-5 discount. Other
     * discount types add no row; each one overwrites discountText, so only the last such entry's
     * label and amount remain.
     */
    private ArrayList<PriceEntity> buildPriceItems(){
        ArrayList<PriceEntity> priceItems =new ArrayList<>();

        if(priceResp!=null&&!ListUtil.isEmpty(priceResp.priceDetails)){
            if(ListUtil.size(priceResp.priceDetails)>0){
                int size= priceResp.priceDetails.size();
                for(int i=0;i<size;i++){
                        PriceEntity item=new PriceEntity();
                        item.priceName=priceResp.priceDetails.get(i).priceName;
                        item.priceSubName=priceResp.priceDetails.get(i).priceSubName;
                        item.amount=priceResp.priceDetails.get(i).isShowCopies?priceResp.priceDetails.get(i).copies:0;
                        item.unitPrice=priceResp.priceDetails.get(i).unitPrice;
                        item.isShowCopies = priceResp.priceDetails.get(i).isShowCopies;
                        priceItems.add(item);
                }
            }

            if(ListUtil.size(priceResp.discountDetails)>0 ){
                int size=priceResp.discountDetails.size();
                for(int i=0;i<size;i++){
                    if(priceResp.discountDetails.get(i).discountType == 5){ //限时优惠
                        PriceEntity item = new PriceEntity();
                        item.priceName = "限时优惠";
                        // Stored as a negative unit price with amount 0, so a 30.00 discount shows
                        // as -30.00 without a copy count.
                        item.unitPrice = -1 * priceResp.discountDetails.get(i).discountAmount;
                        item.amount = 0;
                        priceItems.add(item);
                    }else{
                        String title = "";
                        switch (priceResp.discountDetails.get(i).discountType){
                            case 1:
                                title = "优惠券优惠";
                                break;
                            case 2:
                                title = "组合优惠";
                                break;
                            case 3:
                                title = "砍价优惠";
                                break;
                            case 4:
                                title = "预售优惠";
                                break;
                            default:
                                title = "优惠";
                                break;
                        }

                        // Formats the amount to two decimals; for example, type 2 with 8.5 gives
                        // its label followed by " ¥8.50".
                        discountText = title + " ¥" + String.format("%.2f", priceResp.discountDetails.get(i).discountAmount);
                    }
                }
            }
        }
        return priceItems;
    }
    /**
     * Returns the order number from the last successful create-order response, or null before one
     * arrives.
     */
    @Override
    public String getContactPhone() {
        return orderNo;
    }

    /**
     * Returns the payable amount from the first price response, or 0 before any response.
     */
    @Override
    public double getTotalPrice()
    {
        return originTotalPrice;
    }

    @Override
    public ArrayList<V13SelectedProductsEntity> getSelectedProducts()
    {
        return selectedProducts;
    }


    /**
     * Returns the payable amount from the latest price response.
     */
    @Override
    public double getDiscountAmount() {
        return paymentAmount;
    }

    /**
     * Returns the payment deadline from the create-order response, or null until one arrives.
     */
    @Override
    public DateTime getStartDate()
    {
        return paymentLimit;
    }


    /**
     * Product ids -998 and -2 receive the raw price response as a detail entity; all other
     * products receive rows from buildPriceItems with the latest payable amount and discountText.
     * Both paths need a price response to have arrived first.
     */
    @Override
    public void refreshProducts() {
       if(isViewAttached()){
           if(productId == -998||productId == -2) {
               PriceDetailEntity detail = new PriceDetailEntity();
               detail.discountDetails = priceResp.discountDetails;
               detail.priceDetails = priceResp.priceDetails;
               detail.payableAmount = priceResp.payableAmount;
               detail.originalAmount = priceResp.originalAmount;
               detail.ProductId = productId;
               detail.ProductMinType = productMinType;


               getView().showPriceDetail(detail);
           }else {
               // Arguments are evaluated left to right, so buildPriceItems updates discountText
               // before it is passed.
               getView().showPrices(buildPriceItems(),paymentAmount,discountText);
           }
       }
    }

    /**
     * Stores the list under its index, replacing any list set earlier for that index; nothing is
     * sent until submitContact.
     */
    @Override
    public void setPassengers(int index, List<OrderPassengerEntity> orderPassengerInfos) {
        passengersByIndex.put(index, orderPassengerInfos);
    }

    /**
     * Replaces the coupon and recalculates the price. Passing null also blanks discountText, and
     * because coupon is then null, the next response triggers a fresh coupon query.
     */
    @Override
    public void applyCoupon(CouponInfoEntity coupon)
    {
        if (coupon == null) {
            discountText = "";
        }
        this.coupon = coupon;
        loadDistricts();
    }


    /**
     * Sums the amount of every priceItems row; with flag 11, 2 adults and 1 child this returns 3,
     * and with no rows it returns 0.
     */
    public int countPassengers() {
        int totalCount = 0;
        if (ListUtil.size(priceItems) > 0) {
            for (PriceEntity item : priceItems) {
                totalCount += item.amount;
            }
        }
        return totalCount;
    }


    /**
     * Returns the cert_types list from the Bundle; if that key was absent, a one-element list
     * holding the ID card type is created on the first call and reused afterwards.
     */
    @Override
    public ArrayList<Integer> getSelectedProductIds()
    {
        if (certTypes == null) {
            certTypes = new ArrayList<>();
            certTypes.add(IDType.ID_CARD.getValue());
        }

        return certTypes;
    }

    /**
     * Returns the product_min_type value read from the Bundle.
     */
    @Override
    public int getPassengerCount() {
        return productMinType;
    }

    /**
     * Passes the parsed district lists and the current indices to the view; districtResp must be
     * set, which restoreState does only when needPost is true and a view is attached.
     */
    @Override
    public void validateInput()
    {

        this.getView().showDistricts(districtResp.getProvinceItems(),districtResp.getCityItems(),districtResp.getBlockItems(),selectedProvinceIndex,selectedCityIndex,selectedBlockIndex);
    }

    /**
     * Returns the need_post flag read from the Bundle.
     */
    @Override
    public boolean isCouponApplied() {
        return needPost;
    }

    /**
     * Packs the current district selection and the given address text into a JSON string holding
     * province, city and block objects, each with index, id and name; saveSelectedProduct reads
     * this same shape back.
     */
    @Override
    public String formatPhone(String postEditObject) {
        JSONObject postDetail = new JSONObject();
        JSONObject province = new JSONObject();
        JSONObject city = new JSONObject();
        JSONObject block = new JSONObject();
        try {
            province.put("index" ,selectedProvinceIndex);
            province.put("id" ,provinceId);
            province.put("name" ,provinceName);

            city.put("index" ,selectedCityIndex);
            city.put("id" ,cityId);
            city.put("name" ,cityName);

            block.put("index" ,selectedBlockIndex);
            block.put("id" ,blockId);
            block.put("name" ,blockName);

            postDetail.put("province", province);
            postDetail.put("city", city);
            postDetail.put("block", block);
            postDetail.put("address", postEditObject);

        } catch (JSONException e) {
            // On a JSON error the partly built object is returned as it is.
            e.printStackTrace();
        }

        return postDetail.toString();
    }

    /**
     * With an empty postObject, it takes the picker indices and looks up ids and names in
     * districtResp; otherwise it restores indices, ids and names from a string in the formatPhone
     * shape. In both cases the view gets the joined names once a province name is known.
     */
    @Override
    public void saveSelectedProduct(int provinceIndex,int cityIndex,int districtIndex,String postObject) {


        if(StringUtil.isEmpty(postObject)){
            //选择地区时
            selectedProvinceIndex = provinceIndex;
            selectedCityIndex = cityIndex;
            selectedBlockIndex = districtIndex;

            try {
                // Out-of-range indices fall back to 0, province first, so each nested list is
                // indexed with an already-corrected parent; for example, city index 7 in a
                // province with 5 cities becomes 0.
                if(selectedProvinceIndex>ListUtil.size(districtResp.getProvinceItems())-1){
                    selectedProvinceIndex = 0;
                }
                if(selectedCityIndex>ListUtil.size(districtResp.getCityItems().get(selectedProvinceIndex))-1){
                    selectedCityIndex = 0;
                }
                if(selectedBlockIndex>ListUtil.size(districtResp.getBlockItems().get(selectedProvinceIndex).get(selectedCityIndex))-1){
                    selectedBlockIndex = 0;
                }

                // Ids are set only when the corrected index fits its list, so an empty list leaves
                // the previous id in place.
                if(ListUtil.size(districtResp.getProvinceItems()) >= selectedProvinceIndex+1){
                   provinceId= districtResp.getProvinceItems().get(selectedProvinceIndex).districtId;
                }
                if(ListUtil.size(districtResp.getCityItems().get(selectedProvinceIndex)) >= selectedCityIndex+1){
                    cityId= districtResp.getCityItems().get(selectedProvinceIndex).get(selectedCityIndex).districtId;
                }
                if(ListUtil.size(districtResp.getBlockItems().get(selectedProvinceIndex).get(selectedCityIndex)) >= selectedBlockIndex+1){
                    blockId= districtResp.getBlockItems().get(selectedProvinceIndex).get(selectedCityIndex).get(selectedBlockIndex).districtId;
                }

                // Names are read without size checks; if a lookup throws, the catch leaves the
                // remaining names from the earlier selection.
                provinceName = districtResp.getProvinceItems().get(selectedProvinceIndex).districtName;
                cityName = districtResp.getCityItems().get(selectedProvinceIndex).get(selectedCityIndex).districtName;
                blockName = districtResp.getBlockItems().get(selectedProvinceIndex).get(selectedCityIndex).get(selectedBlockIndex).districtName;
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            try {
                // Parsing stops at the first missing key, so fields set before it hold the new
                // values and fields after it keep the old ones.
                JSONObject postObj = new JSONObject(postObject);
                selectedProvinceIndex = postObj.getJSONObject("province").getInt("index");
                provinceId = postObj.getJSONObject("province").getInt("id");
                provinceName = postObj.getJSONObject("province").getString("name");

                selectedCityIndex = postObj.getJSONObject("city").getInt("index");
                cityId = postObj.getJSONObject("city").getInt("id");
                cityName = postObj.getJSONObject("city").getString("name");

                selectedBlockIndex = postObj.getJSONObject("block").getInt("index");
                blockId = postObj.getJSONObject("block").getInt("id");
                blockName = postObj.getJSONObject("block").getString("name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!StringUtil.isEmpty(provinceName)) {
            // The message joins the three names with no separator.
            getView().showMessage(provinceName + cityName + blockName);
        }
    }

    /**
     * Reads the bundled district.cfg asset as UTF-8 and returns its text, or an empty string when
     * opening or reading throws an IOException; the buffer size comes from available().
     */
    public String readDistrictConfig(){
        String content = "";

        try {
            InputStream is = ApplicationContextUtil.getContext().getAssets().open("district.cfg");
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            content = new String(buffer, "UTF-8");
        } catch (IOException e) {

        }

        return content;
    }
}
