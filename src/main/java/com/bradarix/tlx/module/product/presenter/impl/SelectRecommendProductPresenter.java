/*
 * Drives the screen where products and an optional hotel are added to a round-trip flight.
 * loadProducts stores the trip parameters, shows the title and the flight-only price, then
 * requests recommendations keyed by the first resource's id. The response fills selectedFlags with
 * one false per choosable product, keeps the response in recommendResp, and toggles the first
 * product on when there is one. setProductType and selectHotel change the selection and recompute
 * the rounded-up total through updatePrice. refresh, loadRecommend and loadHotelList hand the
 * current selection to the view as itinerary items, a booking summary or a price breakdown.
 * Everything after the response reads selectedFlags and recommendResp by the same index, so
 * loadProducts and its response must come first.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V20SelectedResourcesEntity;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.bean.api.usermanual.RecommendProductReq;
import com.bradarix.tlx.bean.api.usermanual.RecommendProductResp;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.bean.app.SelectHotelResource;
import com.bradarix.tlx.library.framework.mvp.presenter.impl.BasePresenter;
import com.bradarix.tlx.module.product.SelectRecommendProductInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectRecommendProductPresenter extends BasePresenter<SelectRecommendProductInterface.IView> implements SelectRecommendProductInterface.IPresenter {
    private DateTime startDate ;
    private DateTime endDate;
    private RecommendProductResp recommendResp;
    private ArrayList<V13SelectedResourcesEntity> resources;
    private int departureType;
    private String departureId;
    private int destinationType;
    private String destinationId;
    private int travelDays;
    private String hotelSearchKey;

    /**
     * One flag per entry of recommendResp.choosableProducts, at the same index. Every loop below
     * uses it to index that products list, so the two must stay the same length.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * Null and a resourceId of 0 both count as "no hotel" in every method below.
     */
    private SelectHotelResource selectedHotel;

    /**
     * Last total shown, already rounded up by updatePrice; loadHotelList passes it on to the price
     * detail.
     */
    private double totalPrice = 0;
    private String fromCityName;
    private String toCityName;
    private String departureDateText;
    private boolean flightIncluded;
    private double flightPrice;

    @Override
    public void loadProducts(DateTime startDate, DateTime endDate,
                             ArrayList<V13SelectedResourcesEntity> resources,
                             String fromCityName, String toCityName,
                             String departureDateText, String departureId, int departureType,
                             String destinationId, int destinationType, int travelDays,
                             String hotelSearchKey, double flightPrice,
                             boolean flightIncluded, int mColor) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.resources = resources;
        this.fromCityName = fromCityName;
        this.toCityName = toCityName;
        this.departureDateText = departureDateText;
        this.departureId = departureId;
        this.destinationId = destinationId;
        this.departureType = departureType;
        this.destinationType = destinationType;
        this.travelDays = travelDays;
        this.hotelSearchKey = hotelSearchKey;
        this.flightPrice = flightPrice;
        this.flightIncluded = flightIncluded;

        // If no view is attached, the arguments are stored but nothing is shown and no request is
        // sent.
        if (isViewAttached()) {
            // show title
            SpannableString sstitle = new SpannableString("选机票  >  搭配商品  >  选日期");
            // Characters 0 to 5 and from 12 to the end take mColor, and characters 6 to 11 keep
            // the default colour. INCLUSIVE_EXCLUSIVE means text inserted at a span's start joins
            // that span.
            sstitle.setSpan(new ForegroundColorSpan(mColor), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sstitle.setSpan(new ForegroundColorSpan(mColor), 12, sstitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            getView().showTitle(sstitle, fromCityName + " - " + toCityName + "，" + departureDateText + "，" + travelDays + "天往返");

            // show price
            totalPrice = flightPrice;
            // Before any product or hotel is chosen the total is just the flight price, cast down
            // to a whole number for display.
            getView().showTip("" + (int) totalPrice);

            // disable
            getView().showProgress(false);
            getView().showNoProduct();

            // 获取推荐商品
            requestRecommend();
        }
    }

    private void requestRecommend() {
        RecommendProductReq req = new RecommendProductReq();
        req.startDate = this.startDate;
        req.endDate = this.endDate;
        req.destinationID = this.destinationId;
        req.destinationType = this.destinationType;
        req.departureID = this.departureId;
        req.departureType = this.departureType;
        req.hotelSearchKey = this.hotelSearchKey;
        req.travelDays = this.travelDays;
        // Only the first resource's id is sent, so resources must hold at least one entry.
        req.resourceId = resources.get(0).resourceId;
        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<RecommendProductResp>() {
            @Override
            public void success(RecommendProductResp object, String TraceId) {
                handleSuccess(object, TraceId);
            }

            // initSelections must run before setProductType(0), which indexes selectedFlags. That
            // call is made only when the response has at least one choosable product.
            public void handleSuccess(RecommendProductResp resp, String TraceId) {
                if (!isViewAttached()) {
                    return;
                }

                // hide loading
                getView().dismissLoading();

                // 初始化所有项目的使用状态
                initSelections(resp);
                getView().showHotelChoices(resp.choosableProducts, resp.choosableHotelResource);
                if (!selectedFlags.isEmpty()) {
                    // Flipping index 0 from false selects the first product and recomputes the
                    // price before the user touches anything.
                    setProductType(0);
                }
            }

            @Override
            public void failure(TError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().dismissLoading();
                // On failure both lists go to the view as null, where success passes the
                // response's lists.
                getView().showHotelChoices(null, null);
            }
        });
    }

    /**
     * Appends one unselected flag per choosable product, then keeps the response for the index
     * lookups in the other methods.
     */
    private void initSelections(RecommendProductResp resp) {
        for (int i = 0, size = resp.choosableProducts.size(); i < size; i++) {
            selectedFlags.add(false);
        }
        recommendResp = resp;
    }

    /**
     * Recomputes the total from scratch: the flight price, plus each selected product, plus the
     * hotel. Worked example: travelDays 5, a type-3 product at 100 adds 100*5/2.0 = 250, a type-4
     * product at 100 adds 500, and any other type adds 100 once. Callers check isViewAttached
     * first, because getView is used here without a check.
     */
    private void updatePrice() {
        double total = flightPrice;
        for (int i = 0, size = selectedFlags.size(); i < size; i++) {
            if (selectedFlags.get(i)) {
                if(recommendResp.choosableProducts.get(i).productMinType == 3) {
                    total += recommendResp.choosableProducts.get(i).minPrice * travelDays / 2.0;
                }
                else if (recommendResp.choosableProducts.get(i).productMinType == 4) {
                    total += recommendResp.choosableProducts.get(i).minPrice * travelDays;
                }
                else {
                    total += recommendResp.choosableProducts.get(i).minPrice;
                }

            }
        }
        if(selectedHotel!=null && selectedHotel.resourceId!=0) {
            // Hotel cost is price times (stayNights - startDay + 1), halved. Price 300, stayNights
            // 3 and startDay 1 give 300*3/2.0 = 450.
            total += selectedHotel.price * (selectedHotel.stayNights-selectedHotel.startDay+1)/2.0;
        }
        // Rounded up before display, so 1700.2 becomes 1701; the int cast then only drops the .0.
        totalPrice = Math.ceil(total);
        getView().showTip("" + (int) totalPrice);
    }

    @Override
    public void refresh() {
        if (isViewAttached()) {
            // With no hotel, the start and end days are sent as 0.
            getView().showItinerary(buildMultiItems(), travelDays, selectedHotel==null?0:selectedHotel.startDay, selectedHotel==null?0:selectedHotel.endDay, startDate, flightIncluded,getSelectedProducts());
        }
    }

    @Override
    public void loadRecommend() {
        if (isViewAttached()) {
            // With no hotel, stay nights falls back to 0 and the hotel itself is passed as null.
            getView().showBookingSummary(startDate, endDate, fromCityName , toCityName , departureDateText, departureId, destinationId, destinationType, travelDays, hotelSearchKey, selectedHotel==null?0:selectedHotel.stayNights,selectedHotel);
        }
    }

    @Override
    public void setProductType(int index) {
        if (!isViewAttached()) {
            return;
        }

        // Each call flips the flag, so two calls with the same index undo the choice. The index
        // must lie within selectedFlags.
        selectedFlags.set(index, !selectedFlags.get(index));
        updatePrice();
        getView().showSelected(index, selectedFlags.get(index));
        // Progress stays enabled while at least one product or a hotel remains selected.
        getView().showProgress(hasSelection());
    }

    @Override
    public void selectProduct(int index) {
        if (!isViewAttached()) {
            return;
        }
        // 显示商品item
        getView().showProductCount(recommendResp.choosableProducts.get(index).productId);
    }

    @Override
    public void loadHotelList() {
        if (isViewAttached()) {
            // The price detail lists the flight, any hotel and each selected product, alongside
            // the rounded total.
            getView().showPriceDetail(true, isDepartureDateRequired(), buildPriceEntities(), totalPrice);
        }
    }

    @Override
    public void selectHotel(SelectHotelResource hotel) {
        // Stored before the attach check, so later refresh or summary calls see the choice even if
        // the view was detached.
        this.selectedHotel = hotel;
        if (isViewAttached()) {
            updatePrice();
            getView().showProgress(hasSelection());
            if (hotel != null && hotel.resourceId != 0) {
                getView().showPriceInfo(true, hotel.cnName, hotel.price, hotel.roomType,hotel.stayNights);
                getView().showError(fromCityName + " - " + toCityName + "，" + departureDateText + "，" + travelDays + "天" + hotel.stayNights + "晚");
            } else {
                // A null hotel or one with resourceId 0 falls back to the response's hotel display
                // name and minimum price, which needs recommendResp loaded.
                getView().showPriceInfo(false, recommendResp.choosableHotelResource.displayName, recommendResp.choosableHotelResource.minPrice, "",0);
                getView().showError(fromCityName + " - " + toCityName + "，" + departureDateText + "，" + travelDays + "天往返");
            }
        }
    }

    /**
     * 判断是否有选择商品
     */
    private boolean hasSelection() {
        // True when any flag is set or a real hotel is chosen. An empty flag list with no hotel
        // gives false.
        boolean abc = false;
        for (Boolean bool : selectedFlags ) {
            abc = abc || bool;
        }

        return abc || (selectedHotel != null && selectedHotel.resourceId != 0);
    }

    /**
     * 组装multiItems
     */
    private ArrayList<MultiItemsEntity> buildMultiItems() {
        ArrayList<MultiItemsEntity> items = new ArrayList<>();

        // 搭机票
        MultiItemsEntity flight = new MultiItemsEntity();
        flight.productItemId = -1; //只给selectedResources，没有productItemId
        List<V20SelectedResourcesEntity> selectedResources = new ArrayList<>();
        V20SelectedResourcesEntity ticket = new V20SelectedResourcesEntity();
        // The flight entry always comes first and carries the first resource as type 1. A chosen
        // hotel is added to the same entry as type 2.
        ticket.resourceId = resources.get(0).resourceId;
        ticket.resourceType = 1;
        selectedResources.add(ticket);
        // 有酒店
        if(selectedHotel!=null && selectedHotel.resourceId!=0) {
            V20SelectedResourcesEntity hotel = new V20SelectedResourcesEntity();
            hotel.resourceId = selectedHotel.resourceId;
            hotel.resourceType = 2;
            hotel.startDay = selectedHotel.startDay;
            // endDay is filled from stayNights, not from the hotel's own endDay field.
            hotel.endDay = selectedHotel.stayNights;
            selectedResources.add(hotel);
        }
        flight.selectedResources = selectedResources;
        items.add(flight);

        // Then one entry per selected product, in product order, carrying only its productItemId.
        for (int i = 0, size = selectedFlags.size(); i < size; i++) {
            if (selectedFlags.get(i)) {
                MultiItemsEntity item = new MultiItemsEntity();
                item.productItemId = recommendResp.choosableProducts.get(i).productItemId;
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Returns the selected products in index order. The list is empty when nothing is chosen or no
     * response has arrived yet.
     */
    private ArrayList<ChoosableProductsEntity> getSelectedProducts() {
        ArrayList<ChoosableProductsEntity> products = new ArrayList<>();
        for (int i = 0, size = selectedFlags.size(); i < size; i++) {
            if (selectedFlags.get(i)) {
                products.add(recommendResp.choosableProducts.get(i));
            }
        }

        return products;
    }

    /**
     * 细项明细
     */
    private ArrayList<PriceEntity> buildPriceEntities() {
        ArrayList<PriceEntity> entities = new ArrayList<>();

        // 机票
        PriceEntity flight = new PriceEntity();
        flight.priceName = "往返机票";
        flight.unitPrice = flightPrice;
        flight.isShowMinTag = true;
        entities.add(flight);

        // 酒店
        if (selectedHotel != null && selectedHotel.resourceId != 0) {
            PriceEntity hotel = new PriceEntity();
            hotel.priceName = selectedHotel.cnName + " (共"+selectedHotel.stayNights+"晚)";
            // 按晚计算，然后除以2
            hotel.unitPrice = selectedHotel.price * selectedHotel.stayNights / 2.0;
            hotel.isShowMinTag = true;
            entities.add(hotel);
        }

        // 其它
        for (int i = 0, size = selectedFlags.size(); i < size; i++) {
            if (!selectedFlags.get(i)) {
                continue;
            }
            PriceEntity entity = new PriceEntity();
            // Products use the same per-type formulas as updatePrice, and types 3 and 4 also get
            // the day count added to their names.
            if(recommendResp.choosableProducts.get(i).productMinType == 3) {
                entity.unitPrice = recommendResp.choosableProducts.get(i).minPrice * travelDays / 2.0;
                entity.priceName = recommendResp.choosableProducts.get(i).displayName + " (共"+travelDays+"天)";
            }
            else if(recommendResp.choosableProducts.get(i).productMinType == 4) {
                entity.unitPrice = recommendResp.choosableProducts.get(i).minPrice * travelDays;
                entity.priceName = recommendResp.choosableProducts.get(i).displayName + " (共"+travelDays+"天)";
            }
            else {
                entity.unitPrice = recommendResp.choosableProducts.get(i).minPrice;
                entity.priceName = recommendResp.choosableProducts.get(i).displayName ;
            }
            // Types 6001, 8 and 10 hide the minimum tag. Every other type shows it, as the flight
            // and hotel rows do.
            if (recommendResp.choosableProducts.get(i).productMinType == 6001) {
                entity.isShowMinTag = false;
            } else if (recommendResp.choosableProducts.get(i).productMinType == 8) {
                entity.isShowMinTag = false;
            } else if (recommendResp.choosableProducts.get(i).productMinType == 10) {
                entity.isShowMinTag = false;
            } else {
                entity.isShowMinTag = true;
            }
            entities.add(entity);
        }

        return entities;
    }

    /**
     * 有酒店或选中productMinType为3的商品时返回true
     */
    private boolean isDepartureDateRequired () {
        // A real hotel returns true before any product is scanned.
        if (selectedHotel != null && selectedHotel.resourceId != 0) {
            return true;
        }

        for (int i = 0, size = selectedFlags.size(); i < size; i++) {
            if (!selectedFlags.get(i)) {
                continue;
            }
            if (recommendResp.choosableProducts.get(i).productMinType == 3) {
                return true;
            }
        }

        return false;
    }
}
