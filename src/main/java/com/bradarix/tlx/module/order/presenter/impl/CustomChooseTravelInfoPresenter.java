/*
 * Builds and prices a custom travel booking from the party size, trip dates and chosen resources
 * and add-on products. submitTravelInfo stores the trip, seeds priceReq with one main product and
 * asks the server to confirm resources. The reply is parsed into flight, hotel and other-resource
 * lists plus grouped add-on products, which the view then renders. Most later user changes are
 * written back into priceReq through syncSelectedCounts, syncProducts or both, then
 * schedulePriceRefresh sends one price request a second later. Once submitTravelInfo has run,
 * index 0 of priceReq.selectedProducts is the main product and add-ons follow from index 1, while
 * many parallel lists share indexes and must stay aligned.
 */
package com.bradarix.tlx.module.order.presenter.impl;

import android.os.Handler;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceReq;
import com.bradarix.tlx.bean.api.booking.V13RealtimeCalculatePriceResp;
import com.bradarix.tlx.bean.api.order.PreSaleCouponEntity;
import com.bradarix.tlx.bean.api.shopping.MultiItemResourceConfirmReq;
import com.bradarix.tlx.bean.api.shopping.MultiItemResourceConfirmResp;
import com.bradarix.tlx.bean.api.shopping.MultiItemsEntity;
import com.bradarix.tlx.bean.api.shopping.V13FlightInfosEntity;
import com.bradarix.tlx.bean.api.shopping.V13RecommendProductListResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp;
import com.bradarix.tlx.bean.api.shopping.V13ResourcePriceTypesEntity;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsHotelResourceEntity;
import com.bradarix.tlx.bean.api.shopping.V13SelectedProductsResourcesEntity;
import com.bradarix.tlx.bean.app.FlightResource;
import com.bradarix.tlx.bean.app.HotelResource;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.order.CustomChooseTravelInfoInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * All booking state lives in the fields below; the parsing steps only append to the lists, and the
 * view is reached only while isViewAttached() reports a view.
 */
public class CustomChooseTravelInfoPresenter extends BradarixBasePresenter<CustomChooseTravelInfoInterface.IView> implements CustomChooseTravelInfoInterface.IPresenter {
    /**
     * Copied into the main product in priceReq and passed to the view when the selected products
     * are shown.
     */
    private int productMinType;
    private int productItemId;
    private int productId;
    private DateTime startDate;
    /**
     * Derived in submitTravelInfo from startDate, stayNights and days; also used as the default
     * end date for add-on entries.
     */
    private DateTime endDate;
    /**
     * Set to true while parsing when a selected resource's group is of type 1; it decides which
     * branch clampCounts and computeAvailableInventory take.
     */
    private boolean hasFlight;
    /**
     * Null until the first successful price reply, which loadRecommendations turns into a payable
     * amount of 0.
     */
    private V13RealtimeCalculatePriceResp priceResp;
    /**
     * Null until the confirm reply arrives; loadResources reads its idTypes, so that call needs
     * the reply first.
     */
    private MultiItemResourceConfirmResp confirmResp;

    /**
     * Has to run before the other entry points, because it sets every field that the confirm
     * request and priceReq are built from. The parameter i is handed to initSelectedProduct as the
     * activity discount id, which is stored only when positive.
     */
    @Override
    public void submitTravelInfo(int productId, int productItemId, DateTime startDate, int stayNights, int days,
                                 int startDay, int endDay, ArrayList<MultiItemsEntity> items, int maxStock, int adultCount, int childCount, int i, int productMinType) {
        this.productId = productId;
        this.productItemId = productItemId;
        this.inventoryCap = maxStock;
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.startDate = startDate;
        this.stayNights = stayNights;
        this.dayCount = days;

        // The offset works out to the larger of stayNights - 1 and days: stayNights 5, days 3
        // gives 5 > 3, so the offset is 4; stayNights 2, days 3 gives an offset of 3.
        DateTime endDateEnd = startDate.plusDays(stayNights > days ?  stayNights - 1 : days);
        this.endDate = endDateEnd;
        this.startDay = startDay;
        this.endDay = endDay;
        this.productMinType = productMinType;

        // This has to come before the confirm request, because its success path writes resources
        // into selectedProducts.get(0), which this call creates.
        initSelectedProduct(i, null);

        // The confirm request is sent only when a view is attached, so a detached presenter stores
        // the trip but loads nothing.
        if (isViewAttached()) {
            getView().hideResourceLoading();
            requestResourceConfirm(items);
        }
    }

    /**
     * The summary is shown only when every required date is present; validateDates reports the
     * first missing one to the view and stops here.
     */
    @Override
    public void loadResources() {
        if (isViewAttached() && validateDates()) {
            // Brings the add-on entries in priceReq up to date, so the list handed to the view and
            // the email and delivery checks see the current selection.
            syncProducts();

            // Logged-out users get showSelectedSummary and logged-in users get
            // showSelectedProducts, each with the same arguments.
            if (!checkLogin()) {
                getView().showSelectedSummary(priceReq.selectedProducts, productId, productItemId,
                        endDate,
                        adultCount, childCount, roomCount, toIdTypeValues(confirmResp.idTypes), "", 0, false, productMinType, hasEmailResource(), hasDeliveryResource(), hasFlight);
            } else
                getView().showSelectedProducts(priceReq.selectedProducts, productId, productItemId,
                        endDate,
                        adultCount, childCount, roomCount, toIdTypeValues(confirmResp.idTypes), "", 0, false, productMinType, hasEmailResource(), hasDeliveryResource(), hasFlight);
        }
    }

    /**
     * Shows price lines from the last price reply.
     */
    @Override
    public void loadRecommendations() {

        if (isViewAttached()) {
            // Java evaluates arguments left to right, so buildPriceList resets and refills
            // discountText before that field is read as the third argument.
            getView().showPriceSummary(buildPriceList(),
                    priceResp != null ? priceResp.payableAmount : 0, discountText);
        }
    }

    /**
     * The parameter is the new adult count. Children are capped at twice that, the room count is
     * pulled into range, add-on copies are capped at the party size, and both product syncs run
     * before a price refresh is scheduled.
     */
    @Override
    public void selectDate(int adults) {
        this.adultCount = adults;

        // With adults 2 and children 5, children become 4; with adults 3 and children 5 nothing
        // changes.
        if (adults * 2 < childCount) childCount = adults * 2;
        // This adjusts roomCount, not the adult count, using the bounds derived from the new adult
        // count.
        clampAdultCount();
        clampCopiesToCounts();
        // The main product's copies are written before the add-on grid is mirrored, and both
        // happen before the delayed price request reads priceReq.
        syncSelectedCounts();
        syncProducts();
        schedulePriceRefresh();


        if (isViewAttached()) {
            // The view gets fresh upper bounds for adults and children, each computed from the
            // other current count, plus the room limits and copiesPerRoom.
            getView().showTravelSummary(adultCount, childCount, calcMaxAdult(childCount),
                    calcMaxChild(adultCount),
                    roomCount,
                    calcMinCopies(adultCount),
                    calcMaxInfant(adultCount),
                    copiesPerRoom);

            // The add-on copies grid is shown again because clampCopiesToCounts may have lowered
            // some slots.
            getView().showSeatMatrix(copiesLists);
        }
    }

    /**
     * The parameter is the new child count, stored without the twice-adults cap that selectDate
     * applies; the room count is left alone.
     */
    @Override
    public void removeItem(int children) {
        this.childCount = children;
        clampCopiesToCounts();
        syncSelectedCounts();
        syncProducts();
        schedulePriceRefresh();

        if (isViewAttached()) {
            getView().showTravelSummary(adultCount, childCount, calcMaxAdult(childCount),
                    calcMaxChild(adultCount),
                    roomCount,
                    calcMinCopies(adultCount),
                    calcMaxInfant(adultCount),
                    copiesPerRoom);

            getView().showSeatMatrix(copiesLists);
        }
    }

    /**
     * The parameter is taken as the room count with no clamping. Only the main product's copies
     * change, because the add-on grid does not depend on rooms, so syncProducts is not called.
     */
    @Override
    public void toggleItem(int item) {
        this.roomCount = item;
        syncSelectedCounts();
        schedulePriceRefresh();

        if (isViewAttached()) {
            getView().showTravelSummary(adultCount, childCount, calcMaxAdult(childCount),
                    calcMaxChild(adultCount),
                    roomCount,
                    calcMinCopies(adultCount),
                    calcMaxInfant(adultCount),
                    copiesPerRoom);
        }
    }

    /**
     * Writes one slot of the add-on copies grid, where itemType is the value stored at
     * copiesLists[groupIndex][itemIndex][category]. The indexes are not checked, so they must come
     * from the grid the view was given.
     */
    @Override
    public void selectTimeSlot(int groupIndex, int itemIndex, int category, int itemType) {
        copiesLists.get(groupIndex).get(itemIndex).set(category, itemType);
        syncProducts();
        schedulePriceRefresh();
    }

    /**
     * Writes the copies for price type itemIndex of other resource groupIndex into
     * defaultCopiesGroups. syncSelectedCounts reads these values in selectMode 3 for other
     * resources that are not of type 4.
     */
    @Override
    public void selectPriceType(int groupIndex, int itemIndex, int category) {
        defaultCopiesGroups.get(groupIndex).set(itemIndex, category);
        syncSelectedCounts();
        schedulePriceRefresh();
    }

    /**
     * itemIndex is used in flightIds, flightGroups, flightRandom, flightPrices and
     * flightGroupMarks at once, so those lists must line up. The departure date shown is taken
     * from the first flight info of the group's first resource, so the group needs at least one
     * resource with one flight info.
     */
    @Override
    public void selectFlightOption(int itemIndex) {
        if (isViewAttached()) {
            selectedFlightId = flightIds.get(itemIndex);
            getView().showFlightList(toFlightResources(flightGroups.get(itemIndex)), productId, productItemId,
                    flightRandom.get(itemIndex),
                    flightPrices.get(itemIndex),
                    flightIds.get(itemIndex),
                    flightGroups.get(itemIndex).get(0).flightResourceInfo.flightInfos.get(0).depDate,
                    flightGroupMarks.get(itemIndex), adultCount + childCount);
        }
    }

    /**
     * Uses the same index across the hotel lists. The !hasFlight flag and the current room count
     * go to the view together with the trip dates.
     */
    @Override
    public void selectHotelOption(int itemIndex) {
        if (isViewAttached()) {
            selectedHotelId = hotelIds.get(itemIndex);
            getView().showHotelList(toHotelResources(hotelGroups.get(itemIndex)), productId, productItemId,
                    hotelRandom.get(itemIndex),
                    hotelPrices.get(itemIndex),
                    hotelIds.get(itemIndex),
                    startDate, endDate, hotelGroupMarks.get(itemIndex), !hasFlight, roomCount
            );
        }
    }

    /**
     * The final flag is true only when selectMode is 1. Only parseConfirmResponse assigns
     * selectMode, and it sets it to 3.
     */
    @Override
    public void selectSeatOption(int itemIndex) {
        if (isViewAttached()) {
            selectedOtherId = otherIds.get(itemIndex);
            getView().showResourceList(productId, productItemId,
                    otherGroups.get(itemIndex),
                    otherIds.get(itemIndex), startDate, endDate,
                    selectMode == 1);
        }
    }

    /**
     * Passes only the resource id of the other resource at that index.
     */
    @Override
    public void selectMealOption(int itemIndex) {
        if (isViewAttached()) {
            getView().showDateOption(otherResources.get(itemIndex).resourceId);
        }
    }

    /**
     * Passes only the productId of the add-on at that group and item index.
     */
    @Override
    public void selectResource(int groupIndex, int itemIndex) {
        if (isViewAttached()) {
            getView().showDateError(productGroups.get(groupIndex).get(itemIndex).productId);
        }
    }

    /**
     * Opens the booking notice when the flag was false before it flips, and closes it otherwise.
     */
    @Override
    public void resetSelection() {
        if (isViewAttached()) {
            if (!expanded)
                getView().showDateLoading();
            else
                getView().hideDateLoading();

            // The flag flips only while a view is attached, so calls made without a view leave the
            // state as it was.
            expanded = !expanded;
        }
    }

    /**
     * id indexes groupExpanded, which has one entry per add-on group that addProductGroup kept; an
     * index outside that range makes ArrayList.set throw.
     */
    @Override
    public void changeQuantity(int id, int realType) {
        if (isViewAttached()) {
            // The whole flag list is passed, so the view sees every group's state and not just the
            // one that changed.
            groupExpanded.set(id, true);
            getView().setSelectionFlags(groupExpanded, realType);
        }
    }

    /**
     * Clears the same per-group flag that changeQuantity sets, then hands the whole list to the
     * view.
     */
    @Override
    public void updateItemCount(int id, int realType) {
        if (isViewAttached()) {
            groupExpanded.set(id, false);
            getView().setDisabledFlags(groupExpanded, realType);
        }
    }

    /**
     * Forwards the value to the view unchanged; no presenter state is touched.
     */
    @Override
    public void selectInsuranceOption(int value) {
        if (isViewAttached()) {
            getView().showOptionError(value);
        }
    }

    /**
     * Forwards preId to the view unchanged; no presenter state is touched.
     */
    @Override
    public void selectExtraOption(int preId) {
        if (isViewAttached()) {
            getView().showFlightError(preId);
        }
    }

    /**
     * Forwards user to the view unchanged; no presenter state is touched.
     */
    @Override
    public void selectLuggageOption(int user) {
        if (isViewAttached()) {
            getView().showHotelError(user);
        }
    }

    /**
     * Forwards the value to the view unchanged; no presenter state is touched.
     */
    @Override
    public void selectPickupOption(int value) {
        if (isViewAttached()) {
            getView().showSeatError(value);
        }
    }

    /**
     * groupIndex is the position in otherResources, because dates holds one slot per other
     * resource in that order.
     */
    @Override
    public void selectDateTime(int groupIndex, DateTime dateTime, int resourceId) {
        // The date is stored even without a view, but it reaches priceReq only when a view is
        // attached, because that is when syncSelectedCounts runs.
        dates.set(groupIndex, dateTime);

        if (isViewAttached()) {
            syncSelectedCounts();
            schedulePriceRefresh();;
            getView().showDateList(resourceId, dates);
        }
    }

    /**
     * Stores the chosen date for one add-on item in dateGroups. For items whose date select mode
     * is 2, syncProducts copies it into the matching priceReq entry.
     */
    @Override
    public void selectTravelDate(int groupId, int itemId, DateTime dateTime, int mode) {
        dateGroups.get(groupId).set(itemId, dateTime);

        if (isViewAttached()) {
            syncProducts();
            schedulePriceRefresh();
            getView().showDateRange(mode, dateGroups);
        }
    }

    // ==================== Private Methods ====================

    private void requestResourceConfirm(ArrayList<MultiItemsEntity> items) {
        // The confirm request covers the trip window from startDate to endDate for the items the
        // caller passed in.
        MultiItemResourceConfirmReq req = new MultiItemResourceConfirmReq();
        req.departureDate = startDate;
        req.endDate = endDate;
        req.items = items;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<MultiItemResourceConfirmResp>() {
            @Override
            public void success(MultiItemResourceConfirmResp response, String message) {
                // The order matters: parsing fills the resource lists, inventory reads those
                // lists, showConfirmedData clamps counts and sets roomCount, rebuild copies the
                // clamped counts into the main product, and the add-ons are synced last. All of
                // this runs even without a view; only the price request needs one.
                confirmResp = response;
                parseConfirmResponse();
                computeAvailableInventory();
                showConfirmedData();
                rebuildSelectedResources();
                syncProducts();

                if (isViewAttached()) {
                    getView().clearSelection();
                    requestPrice();
                }
            }

            @Override
            public void failure(TError error) {
                // On failure submit is disabled and the loading states are shown. Nothing is
                // retried and no earlier parse results are cleared.
                if (isViewAttached()) {
                    getView().setSubmitEnabled(false);
                    getView().showSubmitLoading();
                    getView().showResourceLoading();
                }
            }
        });
    }

    private void requestPrice() {
        // Sends the shared priceReq object itself, so the request carries whatever the sync
        // methods last wrote into it.
        RequestManager.getInstance().sendRequest(priceReq, new RequestManager.OnResponse<V13RealtimeCalculatePriceResp>() {
            @Override
            public void success(V13RealtimeCalculatePriceResp response, String message) {
                if (isViewAttached()) {
                    // The reply is stored only while a view is attached; otherwise priceResp keeps
                    // its previous value.
                    priceResp = response;
                    // The pattern always keeps two decimals and at least one integer digit: 1234.5
                    // becomes 1234.50 and 0.5 becomes 0.50.
                    DecimalFormat df = new DecimalFormat("######0.00");
                    getView().showTravelMessage(df.format(response.payableAmount));
                    getView().hideProgress();
                }
            }

            @Override
            public void failure(TError error) {
                // On failure only the progress indicator is hidden, and the last good priceResp
                // and shown amount stay in place.
                if (isViewAttached()) {
                    getView().hideProgress();
                }
            }
        });
    }

    /**
     * Replaces the whole selectedProducts list with a one-element list, dropping any add-on
     * entries that were in it.
     */
    private void initSelectedProduct(int discountId, PreSaleCouponEntity preSaleCoupon) {
        ArrayList<V13SelectedProductsEntity> products = new ArrayList<>();
        V13SelectedProductsEntity product = new V13SelectedProductsEntity();
        product.selectedResources = new ArrayList<>();
        product.productId = productId;
        product.productMinType = productMinType;
        product.productItemId = productItemId;
        product.startDate = startDate;
        product.endDate = endDate;

        // A discount id of 0 or less leaves activityDiscountId unset on the product.
        if (discountId > 0) {
            product.activityDiscountId = discountId;
        }
        if (preSaleCoupon != null) {
            product.presaleCoupon = preSaleCoupon;
        }

        products.add(product);
        priceReq.selectedProducts = products;
    }

    /**
     * Makes one main-product resource per detail of the last parsed main item, after clearing the
     * old ones.
     */
    private void rebuildSelectedResources() {
        priceReq.selectedProducts.get(0).selectedResources.clear();

        for (V13ResourceConfirmDetailResp.DetailsEntity detail : details) {
            V13SelectedProductsResourcesEntity resource = new V13SelectedProductsResourcesEntity();
            resource.startDate = startDate;
            resource.endDate = endDate;
            resource.resourceId = detail.selectedResource.resourceId;
            resource.resourceType = detail.selectedResource.resourceType;
            // This assigns the detail's own priceTypes list, so copies written later by
            // syncSelectedCounts change the entries held in details as well.
            resource.resourcePriceTypes = detail.priceTypes;

            // Only type 2 resources, which the code treats as hotels, get the hotel sub-entity
            // carrying the start and end day.
            if (detail.selectedResource.resourceType == 2) {
                resource.selectedHotelResource = new V13SelectedProductsHotelResourceEntity();
                resource.selectedHotelResource.startDay = startDay;
                resource.selectedHotelResource.endDay = endDay;
            }

            priceReq.selectedProducts.get(0).selectedResources.add(resource);
        }

        // The new resources get their copies, dates and counts from the current adult, child and
        // room counts.
        syncSelectedCounts();
    }

    /**
     * Writes the current counts and dates into the main product's resources, branching on
     * resourceType: type 1 takes adults and children, type 2 takes the room count, and any other
     * type is matched to its entry in otherResources.
     */
    private void syncSelectedCounts() {
        for (int i = 0, count = priceReq.selectedProducts.get(0).selectedResources.size();
             i < count; i++) {
            V13SelectedProductsResourcesEntity resource =
                    priceReq.selectedProducts.get(0).selectedResources.get(i);

            if (resource.resourceType == 1) {
                // Flight: sync adult/child price types
                for (V13ResourcePriceTypesEntity priceType : resource.resourcePriceTypes) {
                    // Price type 1 takes the adult count and type 2 the child count; any other
                    // price type keeps its copies.
                    if (priceType.priceType == 1) {
                        priceType.copies = adultCount;
                    } else if (priceType.priceType == 2) {
                        priceType.copies = childCount;
                    }
                }
            } else if (resource.resourceType != 2) {
                // Other resources (not hotel)
                for (int j = 0, size = otherResources.size(); j < size; j++) {
                    // j is the resource's position in otherResources, and defaultCopiesGroups and
                    // dates use the same position. Parsing appends to all three under the same
                    // type checks.
                    if (otherResources.get(j).resourceId == resource.resourceId) {
                        if (selectMode == 3) {
                            if (otherResources.get(j).resourceType == 4) {
                                // For a type 4 resource only the first price type is set, to the
                                // whole party: with 2 adults and 1 child its copies become 3.
                                resource.resourcePriceTypes.get(0).copies = adultCount + childCount;
                            } else {
                                for (int k = 0, typeSize = resource.resourcePriceTypes.size();
                                     k < typeSize; k++) {
                                    resource.resourcePriceTypes.get(k).copies =
                                            defaultCopiesGroups.get(j).get(k);
                                }
                            }
                        }

                        // In date mode 2, the chosen date or else the first bookable date starts a
                        // window of limitDays days. With limitDays 3 and a start on day D, the end
                        // is D+2; with no date at all, both dates are cleared.
                        if (resourceById.get(resource.resourceId).dateSelectMode == 2) {
                            if (dates.get(j) != null) {
                                resource.startDate = dates.get(j);
                                resource.endDate = dates.get(j).plusDays(
                                        resourceById.get(resource.resourceId).limitDays - 1);
                            } else if (!ListUtil.isEmpty(
                                    resourceById.get(resource.resourceId).canBookingDates)) {
                                resource.startDate = resourceById.get(resource.resourceId)
                                        .canBookingDates.get(0);
                                resource.endDate = resource.startDate.plusDays(
                                        resourceById.get(resource.resourceId).limitDays - 1);
                            } else {
                                resource.startDate = null;
                                resource.endDate = null;
                            }
                        } else {
                            // In any other date mode, start and end are both the stored date,
                            // which is still null if none was chosen.
                            resource.startDate = dates.get(j);
                            resource.endDate = dates.get(j);
                        }
                        // Only the first other resource with a matching id is used.
                        break;
                    }
                }
            } else {
                // Hotel (resourceType == 2)
                if (!ListUtil.isEmpty(resource.resourcePriceTypes)) {
                    // Only the first hotel price type carries the room count; an empty price type
                    // list is left alone.
                    resource.resourcePriceTypes.get(0).copies = roomCount;
                }
            }
        }
        // The product-level counts are written even when there are no resources to loop over.
        priceReq.selectedProducts.get(0).adultCount = adultCount;
        priceReq.selectedProducts.get(0).childCount = childCount;
        priceReq.selectedProducts.get(0).roomCount  = roomCount;
    }

    /**
     * This mirrors the add-on copies grid into priceReq. An add-on already in the request, matched
     * by productId from index 1, has its copies and dates updated in place. An add-on not in the
     * request with any nonzero copies slot gets one new entry appended that holds all its slots.
     */
    private void syncProducts() {
        for (int groupIdx = 0, groupCount = copiesLists.size(); groupIdx < groupCount; groupIdx++) {
            for (int itemIdx = 0, itemCount = copiesLists.get(groupIdx).size();
                 itemIdx < itemCount; itemIdx++) {

                boolean matched = false;

                // Starts at 1 so the main product at index 0 is never matched against an add-on.
                for (int pi = 1, piCount = priceReq.selectedProducts.size(); pi < piCount; pi++) {
                    if (priceReq.selectedProducts.get(pi).productId ==
                            productGroups.get(groupIdx).get(itemIdx).productId) {

                        matched = true;

                        // Only the first selected resource of each add-on entry is examined;
                        // entries created below always hold exactly one.
                        for (int r = 0,
                             rSize = priceReq.selectedProducts.get(pi).selectedResources.get(0)
                                     .resourcePriceTypes.size(); r < rSize; r++) {

                            for (int priceIdx = 0,
                                 priceSize = priceTypeLists.get(groupIdx).get(itemIdx).size();
                                 priceIdx < priceSize; priceIdx++) {

                                // Price types are paired by priceType value, not by position, and
                                // for each request price type the first grid slot with that value
                                // wins.
                                if (priceReq.selectedProducts.get(pi).selectedResources.get(0)
                                        .resourcePriceTypes.get(r).priceType ==
                                        priceTypeLists.get(groupIdx).get(itemIdx).get(priceIdx).priceType) {

                                    // A type 4 resource ignores the grid and always takes the
                                    // party size, so it never reaches a zero total while anyone is
                                    // travelling.
                                    if (priceReq.selectedProducts.get(pi).selectedResources.get(0)
                                            .resourceType == 4) {
                                        priceReq.selectedProducts.get(pi).selectedResources.get(0)
                                                .resourcePriceTypes.get(r).copies =
                                                adultCount + childCount;
                                    } else {
                                        priceReq.selectedProducts.get(pi).selectedResources.get(0)
                                                .resourcePriceTypes.get(r).copies =
                                                copiesLists.get(groupIdx).get(itemIdx).get(priceIdx);
                                    }
                                    break;
                                }
                            }

                            // Dates are refreshed here only for date mode 2, with the same
                            // fallbacks as in syncSelectedCounts; other modes keep the dates set
                            // when the entry was created.
                            if (resourceInfoById.get(priceReq.selectedProducts.get(pi).selectedResources.get(0).resourceId).dateSelectMode == 2) {
                                if (dateGroups.get(groupIdx).get(itemIdx) != null) {
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).startDate = dateGroups.get(groupIdx).get(itemIdx);
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).endDate = dateGroups.get(groupIdx).get(itemIdx).plusDays(resourceInfoById.get(priceReq.selectedProducts.get(pi).selectedResources.get(0).resourceId).limitDays - 1);
                                } else if (!ListUtil.isEmpty(resourceInfoById.get(priceReq.selectedProducts.get(pi).selectedResources.get(0).resourceId).canBookingDates)) {
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).startDate = resourceInfoById.get(priceReq.selectedProducts.get(pi).selectedResources.get(0).resourceId).canBookingDates.get(0);
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).endDate = priceReq.selectedProducts.get(pi).selectedResources.get(0).startDate.plusDays(resourceInfoById.get(priceReq.selectedProducts.get(pi).selectedResources.get(0).resourceId).limitDays - 1);
                                } else {
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).startDate = null;
                                    priceReq.selectedProducts.get(pi).selectedResources.get(0).endDate = null;
                                }
                            }
                        }
                    }
                }

                // An unmatched add-on is created at its first nonzero slot, and the break at the
                // end stops it being created again for later slots.
                if (!matched) {
                    for (int ti = 0, tSize = copiesLists.get(groupIdx).get(itemIdx).size(); ti < tSize; ti++) {

                        if (copiesLists.get(groupIdx).get(itemIdx).get(ti) == 0) continue;

                        V13SelectedProductsEntity entityLevelProduct = new V13SelectedProductsEntity();
                        entityLevelProduct.productId = productGroups.get(groupIdx).get(itemIdx).productId;
                        entityLevelProduct.productItemId = productGroups.get(groupIdx).get(itemIdx).productItemId;
                        entityLevelProduct.startDate = startDate;
                        entityLevelProduct.endDate = endDate;

                        List<V13SelectedProductsResourcesEntity> selectedResources = new ArrayList<>();
                        V13SelectedProductsResourcesEntity selectedResource = new V13SelectedProductsResourcesEntity();
                        // When the resource uses server dates, its own start and end are taken;
                        // otherwise the trip dates are.
                        if (productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).resourceInfo.isAdoptServerDate){
                            selectedResource.startDate = productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).resourceInfo.startDate;
                            selectedResource.endDate = productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).resourceInfo.endDate;
                        } else {
                            selectedResource.startDate = startDate;
                            selectedResource.endDate   = endDate;
                        }
                        selectedResource.resourceId = productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).resourceId;
                        selectedResource.resourceType = productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).resourceType;
                        // This is the same list the add-on was parsed with, so copies set here are
                        // seen through priceTypeLists too, since both hold the same entity
                        // objects.
                        selectedResource.resourcePriceTypes = productGroups.get(groupIdx).get(itemIdx).itemResources.get(0).priceTypes;

                        // Every slot is written, including zeros, so the new entry matches the
                        // whole grid row rather than only the slot that triggered it.
                        for (int slot = 0; slot < tSize; slot++) {
                            for (int priceIdx = 0,
                                 priceSize = selectedResource.resourcePriceTypes.size();
                                 priceIdx < priceSize; priceIdx++) {

                                if (selectedResource.resourcePriceTypes.get(priceIdx).priceType ==
                                        priceTypeLists.get(groupIdx).get(itemIdx).get(slot).priceType) {

                                    if (selectedResource.resourceType == 4) {
                                        selectedResource.resourcePriceTypes.get(priceIdx).copies =
                                                adultCount + childCount;
                                    } else {
                                        selectedResource.resourcePriceTypes.get(priceIdx).copies =
                                                copiesLists.get(groupIdx).get(itemIdx).get(slot);
                                    }
                                    break;
                                }
                            }
                        }

                        selectedResources.add(selectedResource);
                        entityLevelProduct.selectedResources = selectedResources;
                        priceReq.selectedProducts.add(entityLevelProduct);
                        break;
                    }
                }
            }
        }

        // Remove the first extra product whose price type copies are all zero
        int removeIndex = -1;
        // Only one removal happens per call, so if two add-ons drop to zero together, one stays in
        // the request until the next sync.
        for (int pi = 1, piCount = priceReq.selectedProducts.size(); pi < piCount; pi++) {
            int totalCopies = 0;
            for (int r = 0, rSize = priceReq.selectedProducts.get(pi).selectedResources.get(0)
                    .resourcePriceTypes.size(); r < rSize; r++) {
                totalCopies += priceReq.selectedProducts.get(pi).selectedResources.get(0)
                        .resourcePriceTypes.get(r).copies;
            }
            if (totalCopies == 0) {
                removeIndex = pi;
                break;
            }
        }
        if (removeIndex != -1) {
            priceReq.selectedProducts.remove(removeIndex);
        }
    }

    private void parseConfirmResponse() {
        // Set before any parsing, so the selectMode == 3 checks below already pass during this
        // same pass.
        selectMode = 3;
        // Reads the min and max quantities before anything else, although nothing later in this
        // method depends on them.
        parseMainPriceTypes();

        SparseArray<ArrayList<MultiItemResourceConfirmResp.ItemsEntity>> productsByType
                = new SparseArray<>();
        for (int i = 0, itemCount = confirmResp.items.size(); i < itemCount; i++) {

            // Items with a real productId are add-ons and are only grouped here, by type; their
            // details are parsed later in addProductGroup.
            if (confirmResp.items.get(i).productId != -1) {
                int productType = confirmResp.items.get(i).productMinType;
                // Types 6001, 3, 8, 4 and 10 keep their own bucket and every other type shares
                // bucket -1, so a type 7 item lands in bucket -1.
                productType = (productType == 6001 || productType == 3 ||
                        productType == 8    || productType == 4 ||
                        productType == 10) ? productType : -1;

                if (productsByType.get(productType) == null) {
                    ArrayList<MultiItemResourceConfirmResp.ItemsEntity> list = new ArrayList<>();
                    list.add(confirmResp.items.get(i));
                    productsByType.put(productType, list);
                } else {
                    productsByType.get(productType).add(confirmResp.items.get(i));
                }
                continue;
            }

            // Each main item overwrites details, so rebuildSelectedResources uses the last item
            // whose productId is -1.
            details = confirmResp.items.get(i).details;

            for (int j = 0, detailCount = confirmResp.items.get(i).details.size();
                 j < detailCount; j++) {

                int selectedResourceId = confirmResp.items.get(i).details.get(j).selectedResource.resourceId;

                ArrayList<V13ResourcesEntity> flights = new ArrayList<>();
                ArrayList<V13ResourcesEntity> hotels  = new ArrayList<>();
                ArrayList<V13ResourcesEntity> others  = new ArrayList<>();

                for (V13ResourcesEntity resource :
                        confirmResp.items.get(i).details.get(j).resourceGroup.resources) {

                    // Only the detail's selected resource feeds the selected flight, hotel and
                    // other lists, and it is classified by the type of the group's first resource,
                    // not by its own type.
                    if (resource.resourceId == selectedResourceId) {
                        if (confirmResp.items.get(i).details.get(j).resourceGroup.resources
                                .get(0).resourceType == 1) {
                            flightRandom.add(confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.isResourceRandom);
                            flightResources.add(resource);
                            flightIds.add(selectedResourceId);
                            flightPrices.add(resource.resourceSalePrice);
                            hasFlight = true;
                        } else if (confirmResp.items.get(i).details.get(j).resourceGroup.resources
                                .get(0).resourceType == 2) {
                            hotelRandom.add(confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.isResourceRandom);
                            resource.startDay = startDay;
                            resource.endDay   = endDay;
                            // With startDay 1 and endDay 3, dayCount becomes 3, which replaces the
                            // days value from submitTravelInfo.
                            dayCount = endDay - startDay + 1;
                            hotelResources.add(resource);
                            hotelIds.add(selectedResourceId);
                            hotelPrices.add(resource.resourceSalePrice);
                            // Both settings come from the group's first resource, and the last
                            // hotel detail parsed wins. A zero peopleCount becomes 2 and zero
                            // copies become 1, so neither is 0 afterwards.
                            peoplePerRoom = confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.resources.get(0).peopleCount == 0 ? 2
                                    : confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.resources.get(0).peopleCount;
                            copiesPerRoom = confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.resources.get(0).copies == 0 ? 1
                                    : confirmResp.items.get(i).details.get(j)
                                    .resourceGroup.resources.get(0).copies;
                        } else if (confirmResp.items.get(i).details.get(j).resourceGroup
                                .resources.get(0).resourceType != 13) {
                            // One null date and one true flag are appended for each other
                            // resource, keeping dates and dateSelected aligned with
                            // otherResources.
                            dates.add(null);
                            dateSelected.add(true);
                            otherResources.add(resource);
                            otherIds.add(selectedResourceId);
                        }

                        // Build price type / copies for "other" resources
                        if (selectMode == 3 && confirmResp.items.get(i).details.get(j)
                                .resourceGroup.resources.get(0).resourceType != 1
                                && confirmResp.items.get(i).details.get(j)
                                .resourceGroup.resources.get(0).resourceType != 2
                                && confirmResp.items.get(i).details.get(j)
                                .resourceGroup.resources.get(0).resourceType != 13) {

                            // The first price type starts with the whole party and the rest with
                            // 0: with 2 adults, 1 child and three price types, the copies are 3,
                            // 0, 0. These counts are the ones passed to submitTravelInfo, before
                            // clampCounts runs.
                            ArrayList<V13ResourcePriceTypesEntity> priceTypes  = new ArrayList<>();
                            ArrayList<Integer>                     copies      = new ArrayList<>();

                            for (int k = 0,
                                 priceCount = confirmResp.items.get(i).details.get(j)
                                         .priceTypes.size(); k < priceCount; k++) {
                                priceTypes.add(confirmResp.items.get(i).details.get(j)
                                        .priceTypes.get(k));
                                if (k == 0) copies.add(adultCount + childCount);
                                else        copies.add(0);
                            }

                            priceTypeGroups.add(priceTypes);
                            defaultCopiesGroups.add(copies);
                        }
                    }

                    // Bucket resources into typed groups
                    if (confirmResp.items.get(i).details.get(j).resourceGroup.resources
                            .get(0).resourceType == 1) {
                        flights.add(resource);
                    } else if (confirmResp.items.get(i).details.get(j).resourceGroup
                            .resources.get(0).resourceType == 2) {
                        hotels.add(resource);
                    } else if (confirmResp.items.get(i).details.get(j).resourceGroup
                            .resources.get(0).resourceType != 13) {
                        others.add(resource);
                    }

                    // These maps cover every resource of every group and are keyed by resourceId,
                    // so a later resource with the same id overwrites an earlier one.
                    needEmailMap.put(resource.resourceId, resource.isNeedEmail);
                    needDeliveryMap.put(resource.resourceId, resource.isNeedDelivery);
                    resourceById.put(resource.resourceId, resource);
                }

                // A group is recorded only when it has resources, and its size and mark are
                // appended with it, keeping the three flight lists at equal length.
                if (flights.size() > 0) {
                    flightGroups.add(flights);
                    flightGroupSizes.add(flights.size());
                    flightGroupMarks.add(confirmResp.items.get(i).details.get(j)
                            .resourceGroup.groupMark);
                }
                if (hotels.size() > 0) {
                    hotelGroups.add(hotels);
                    hotelGroupSizes.add(hotels.size());
                    hotelGroupMarks.add(confirmResp.items.get(i).details.get(j)
                            .resourceGroup.groupMark);
                }
                if (others.size() > 0) {
                    otherGroups.add(others);
                    otherGroupSizes.add(others.size());
                }
            }
        }
        // Direction counts exist only when a flight was found.
        if (hasFlight) countFlightDirections();
        groupRecommendProducts(productsByType);
    }

    private void groupRecommendProducts(
            SparseArray<ArrayList<MultiItemResourceConfirmResp.ItemsEntity>> productsByType) {

        // This instance is used only to create the inner-class product and resource entities and
        // is not kept.
        V13RecommendProductListResp group = new V13RecommendProductListResp();

        // The fixed call order 6001, 10, 3, 8, 4, -1 sets the group order, and with it every group
        // index the view and the later callbacks use.
        if (productsByType.get(6001) != null) addProductGroup(group, productsByType.get(6001), 6001);
        if (productsByType.get(10) != null) addProductGroup(group, productsByType.get(10), 10);
        if (productsByType.get(3)  != null) addProductGroup(group, productsByType.get(3),  3);
        if (productsByType.get(8)  != null) addProductGroup(group, productsByType.get(8),  8);
        if (productsByType.get(4)  != null) addProductGroup(group, productsByType.get(4),  4);
        if (productsByType.get(-1) != null) addProductGroup(group, productsByType.get(-1), -1);
    }

    /**
     * Builds one add-on group from the items of one type bucket, using only the first detail and
     * the first resource of each item.
     */
    private void addProductGroup(V13RecommendProductListResp response,
                                 ArrayList<MultiItemResourceConfirmResp.ItemsEntity> products,
                                 int productType) {

        ArrayList<V13RecommendProductListResp.ProductListEntity>   products_       = new ArrayList<>();
        ArrayList<DateTime>                                        dates_           = new ArrayList<>();
        ArrayList<Boolean>                                         dateSelected_    = new ArrayList<>();
        ArrayList<ArrayList<V13ResourcePriceTypesEntity>>          groupPriceTypes  = new ArrayList<>();
        ArrayList<ArrayList<Integer>>                              groupCopies      = new ArrayList<>();

        for (int i = 0, size = products.size(); i < size; i++) {

            V13RecommendProductListResp.ProductListEntity product =
                    response.new ProductListEntity();

            product.productId     = products.get(i).productId;
            product.productItemId = products.get(i).productItemId;
            product.productName   = products.get(i).productName;

            V13RecommendProductListResp.ResourceListEntity resourceList =
                    response.new ResourceListEntity();

            // The priceTypes list is the detail's own list, so copies later set on these entities
            // also change what priceTypeLists shows.
            resourceList.priceTypes   = products.get(i).details.get(0).priceTypes;
            resourceList.resourceInfo = products.get(i).details.get(0).resourceGroup.resources.get(0);
            resourceList.resourceType = products.get(i).details.get(0).resourceGroup.resources.get(0).resourceType;
            resourceList.resourceId   = products.get(i).details.get(0).resourceGroup.resources.get(0).resourceId;
            resourceList.realType     = products.get(i).details.get(0).realType;

            ArrayList<V13RecommendProductListResp.ResourceListEntity> resourceListList = new ArrayList<>();
            resourceListList.add(resourceList);
            product.itemResources = resourceListList;

            // itemResources always has one entry at this point, so an item is skipped when its
            // first detail has no price types; a skipped item adds nothing to any list.
            if (ListUtil.isEmpty(product.itemResources)
                    || ListUtil.isEmpty(product.itemResources.get(0).priceTypes)) {
                continue;
            }

            products_.add(product);

            ArrayList<V13ResourcePriceTypesEntity> itemPriceTypes = new ArrayList<>();
            ArrayList<Integer>                     itemCopies     = new ArrayList<>();

            for (int j = 0, jSize = product.itemResources.get(0).priceTypes.size(); j < jSize; j++) {
                itemPriceTypes.add(product.itemResources.get(0).priceTypes.get(j));

                if (product.itemResources.get(0).resourceType == 3) {
                    // Type 3 resources start with half the party rounded up in every slot: 3
                    // people give 1 + 1 = 2 and 4 people give 2. Other types start with the full
                    // party in every slot.
                    itemCopies.add((adultCount + childCount) / 2 + (adultCount + childCount) % 2);
                } else {
                    itemCopies.add(adultCount + childCount);
                }
            }

            groupPriceTypes.add(itemPriceTypes);
            groupCopies.add(itemCopies);
            // Each kept item starts with no chosen date and a true flag, in step with the copies
            // row just added.
            dates_.add(null);
            dateSelected_.add(true);

            needEmailMap.put(product.itemResources.get(0).resourceInfo.resourceId,
                    product.itemResources.get(0).resourceInfo.isNeedEmail);
            needDeliveryMap.put(product.itemResources.get(0).resourceInfo.resourceId,
                    product.itemResources.get(0).resourceInfo.isNeedDelivery);
            // Keyed by the resource id of the item's first resource; syncProducts reads it for the
            // date mode and the bookable dates.
            resourceInfoById.put(product.itemResources.get(0).resourceId,
                    product.itemResources.get(0).resourceInfo);
        }

        // A bucket with no usable items adds no group, so group indexes count only kept groups.
        if (ListUtil.isEmpty(products_)) return;

        // These five lists, together with groupTitles and groupExpanded, are appended together and
        // share one group index.
        productGroups.add(products_);
        priceTypeLists.add(groupPriceTypes);
        copiesLists.add(groupCopies);
        dateGroups.add(dates_);
        dateSelectedGroups.add(dateSelected_);

        String title;
        // The title is chosen by productType; bucket -1 and any other value get the last label.
        if      (productType == 6001) title = "优惠券";
        else if (productType == 4)    title = "保险";
        else if (productType == 8)    title = "签证";
        else if (productType == 3)    title = "wifi";
        else if (productType == 10)   title = "VIP休息室";
        else                          title = "其他";

        groupTitles.add(title);
        groupExpanded.add(false);
    }

    private ArrayList<FlightResource> toFlightResources(
            ArrayList<V13ResourcesEntity> resources) {
        ArrayList<FlightResource> result = new ArrayList<>();
        for (V13ResourcesEntity r : resources) {
            // Each flight wrapper is also given stayNights.
            result.add(new FlightResource(r, stayNights));
        }
        return result;
    }

    private ArrayList<HotelResource> toHotelResources(
            ArrayList<V13ResourcesEntity> resources) {
        ArrayList<HotelResource> result = new ArrayList<>();
        for (V13ResourcesEntity r : resources) {
            result.add(new HotelResource(r));
        }
        return result;
    }

    /**
     * For each selected flight resource, counts flight infos with direction 1 and direction 2 and
     * ignores any other value, giving two lists aligned with flightResources.
     */
    private void countFlightDirections() {
        for (V13ResourcesEntity resource : flightResources) {
            int outbound = 0;
            int inbound = 0;
            for (V13FlightInfosEntity info : resource.flightResourceInfo.flightInfos) {
                if (info.directionType == 1) {
                    outbound++;
                } else if (info.directionType == 2) {
                    inbound++;
                }
            }
            inboundCounts.add(inbound);
            outboundCounts.add(outbound);
        }
    }

    /**
     * A line's copies are shown only when isShowCopies is set. An empty or missing priceDetails
     * returns early with discountText cleared.
     */
    private ArrayList<PriceEntity> buildPriceList() {
        ArrayList<PriceEntity> list = new ArrayList<>();
        discountText = "";
        if (priceResp == null || ListUtil.isEmpty(priceResp.priceDetails)) return list;

        for (int i = 0, size = priceResp.priceDetails.size(); i < size; i++) {
            PriceEntity p = new PriceEntity();
            p.priceName = priceResp.priceDetails.get(i).priceName;
            p.priceSubName = priceResp.priceDetails.get(i).priceSubName;
            p.amount = priceResp.priceDetails.get(i).isShowCopies ? priceResp.priceDetails.get(i).copies : 0;
            p.unitPrice = priceResp.priceDetails.get(i).unitPrice;
            p.isShowCopies = priceResp.priceDetails.get(i).isShowCopies;
            list.add(p);
        }

        // Type 5 discounts become their own negative line: a discountAmount of 20 gives unitPrice
        // -20 with amount 0.
        for (int i = 0, discountSize = priceResp.discountDetails.size();
             i < discountSize; i++) {

            if (priceResp.discountDetails.get(i).discountType == 5) {
                PriceEntity discount = new PriceEntity();
                discount.priceName = "限时优惠";
                discount.unitPrice = -priceResp.discountDetails.get(i).discountAmount;
                discount.amount = 0;
                list.add(discount);
                continue;
            }

            String discountName;
            switch (priceResp.discountDetails.get(i).discountType) {
                case 1: discountName = "优惠券优惠"; break;
                case 2: discountName = "组合优惠";   break;
                case 3: discountName = "砍价优惠";   break;
                case 4: discountName = "预售优惠";   break;
                default: discountName = "优惠";    break;
            }

            // Other types add no line; they only set discountText, and a later discount overwrites
            // an earlier one. An amount of 15.5 is shown as the label followed by ¥15.50.
            discountText = discountName + " ¥" +
                    String.format("%.2f", priceResp.discountDetails.get(i).discountAmount);
        }
        return list;
    }

    private void showConfirmedData() {
        // Everything here, including the room count, runs only with a view, so without one
        // roomCount stays at its previous value.
        if (isViewAttached()) {
            getView().showSubmitLoading();
            // Counts are clamped first because calcMinCopies and the other bounds passed below
            // depend on the final adult and child counts.
            clampCounts();

            // The room count starts at the minimum for the adults: with 5 adults, 2 people per
            // room and 1 copy per room, that is 3.
            roomCount = calcMinCopies(adultCount);

            getView().showConfirmDetail(startDate, endDate, stayNights,
                    adultCount, childCount, roomCount,
                    calcMinCopies(adultCount),
                    calcMaxInfant(adultCount),
                    hasFlight, hasPriceType3, hasPriceType2,
                    calcMaxAdult(childCount),
                    getMinQuantityType1(),
                    calcMaxChild(adultCount),
                    getMinQuantityType2(),
                    flightRandom,
                    hotelRandom,
                    flightResources, outboundCounts,
                    inboundCounts,
                    hotelResources, otherResources,
                    dates, dateSelected,
                    flightGroupSizes, hotelGroupSizes, otherGroupSizes,
                    priceTypeGroups, defaultCopiesGroups,
                    confirmResp.bookingNotice, copiesPerRoom, dayCount, selectMode);

            getView().showRecommendations(groupTitles, productGroups,
                    copiesLists, dateGroups, dateSelectedGroups,
                    priceTypeLists, groupExpanded);
        }
    }

    /**
     * Spreads price requests over time: the first change clears the selection and posts one
     * request 1000 ms later. Changes made before it fires post nothing more but still update
     * priceReq, so the request sends the latest state. Changes at 0 ms and 400 ms lead to one
     * request at about 1000 ms.
     */
    private void schedulePriceRefresh() {
        if (isViewAttached() && !calcPending) {
            getView().clearSelection();

            calcPending = true;
            // A Handler built with no arguments uses the constructing thread's Looper, so the
            // runnable runs on that thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestPrice();
                    // The flag is cleared right after requestPrice is called, so the next change
                    // can schedule another request while this one is still waiting for its reply.
                    calcPending = false;
                }
            }, 1000);
        }
    }

    private boolean checkLogin() {
        return BradarixApplication.getInstance().getAccountInfoStore().isLoggedIn();
    }

    private void clampCounts() {
        // With flights, counts are bounded by the type 1 and type 2 minimums, the type 1 maximum
        // and the available inventory; without flights, only adults are bounded, by room capacity.
        if (isViewAttached() && hasFlight) {
            int min = minQuantityType1 + minQuantityType2;

            // The error is only reported here; the clamping below still runs.
            if (availableInventory < min) {
                getView().showItemError(min);
            }

            if (minQuantityType1 > adultCount) adultCount = minQuantityType1;
            if (minQuantityType2 > childCount) childCount = minQuantityType2;

            if (maxQuantityType1 < adultCount) adultCount = maxQuantityType1;

            // If the party still exceeds stock, both counts fall back to their minimums: with
            // stock 4, minimums 1 and 0, 3 adults and 2 children, 5 > 4 so the party becomes 1
            // adult and 0 children.
            if (adultCount + childCount > availableInventory) {
                adultCount = minQuantityType1;
                childCount  = minQuantityType2;
            }

            if (adultCount + childCount > availableInventory) {
                getView().showItemError(min);
            }

            // Every add-on row's first slot is reset to the clamped party size, but only in the
            // flight branch.
            for (ArrayList<ArrayList<Integer>> slots : copiesLists) {
                if (!ListUtil.isEmpty(slots)) {
                    for (ArrayList<Integer> slot : slots) {
                        if (!ListUtil.isEmpty(slot)) {
                            slot.set(0, adultCount + childCount);
                        }
                    }
                }
            }

        } else if (isViewAttached()) {
            // Adults are capped by rooms times people per room: 2 people per room, stock 3 and 8
            // adults give 6 adults. Children are not changed in this branch.
            if (peoplePerRoom * availableInventory < adultCount) {
                adultCount = peoplePerRoom * availableInventory;
            }

            if (adultCount == 0) {
                getView().showItemError(1);
            }
        }
    }

    /**
     * Returns false at the first missing date and tells the view where it is. Other resources are
     * checked first and report (0, index, 0); add-ons follow and report (1, group, item).
     */
    private boolean validateDates() {
        for (int i = 0, size = otherResources.size(); i < size; i++) {
            if (otherResources.get(i).dateSelectMode == 2 && dates.get(i) == null) {
                if (isViewAttached()) {
                    getView().showResourceOption(0, i, 0);
                }
                return false;
            }
        }

        for (int dateListIndex = 0, dateListCount = productGroups.size();
             dateListIndex < dateListCount; dateListIndex++) {

            for (int itemIndex = 0, itemCount = productGroups.get(dateListIndex).size();
                 itemIndex < itemCount; itemIndex++) {

                // An add-on needs a date only when its date select mode is 2 and at least one of
                // its slots has copies, so an add-on with no copies can have no date.
                if (productGroups.get(dateListIndex).get(itemIndex)
                        .itemResources.get(0).resourceInfo.dateSelectMode == 2
                        && hasSelectedCopies(dateListIndex, itemIndex)
                        && dateGroups.get(dateListIndex).get(itemIndex) == null) {

                    if (isViewAttached()) {
                        getView().showResourceOption(1, dateListIndex, itemIndex);
                    }
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Returns true as soon as one slot is nonzero, and false for an all-zero or empty row.
     */
    private boolean hasSelectedCopies(int groupIndex, int listIndex) {
        for (int copies : copiesLists.get(groupIndex).get(listIndex)) {
            if (copies != 0) return true;
        }
        return false;
    }

    private ArrayList<Integer> toIdTypeValues(List<IDType> idTypes) {
        ArrayList<Integer> result = new ArrayList<>();

        // A null or empty list is replaced by a fixed default of seven ID types in this order;
        // otherwise the given values are kept in order, duplicates included.
        if (idTypes == null || idTypes.size() == 0) {
            result.add(IDType.ID_CARD.getValue());
            result.add(IDType.PASSPORT.getValue());
            result.add(IDType.TAIWAN_PASS.getValue());
            result.add(IDType.HOUSEHOLD_REGISTRATION.getValue());
            result.add(IDType.HONG_KONG_AND_MACAU_PASS.getValue());
            result.add(IDType.HOME_SHIP_PERMIT.getValue());
            result.add(IDType.MTP_CARD.getValue());
        } else {
            for (int i = 0, size = idTypes.size(); i < size; i++) {
                result.add(idTypes.get(i).getValue());
            }
        }

        return result;
    }

    /**
     * Checks the main product and every add-on. SparseBooleanArray.get returns false for an absent
     * key, so unknown resource ids count as needing no email.
     */
    private boolean hasEmailResource() {
        for (V13SelectedProductsEntity product : priceReq.selectedProducts) {
            for (V13SelectedProductsResourcesEntity resource : product.selectedResources) {
                if (needEmailMap.get(resource.resourceId)) return true;
            }
        }
        return false;
    }

    /**
     * Same walk as hasEmailResource, but reading the delivery flags; ids missing from the map
     * count as false.
     */
    private boolean hasDeliveryResource() {
        for (V13SelectedProductsEntity product : priceReq.selectedProducts) {
            for (V13SelectedProductsResourcesEntity resource : product.selectedResources) {
                if (needDeliveryMap.get(resource.resourceId)) return true;
            }
        }
        return false;
    }

    /**
     * Only price types 1, 2 and 3 are read; others are ignored, a duplicate entry overwrites an
     * earlier one, and an absent type keeps its field defaults.
     */
    private void parseMainPriceTypes() {
        if (!ListUtil.isEmpty(confirmResp.mainPriceTypes)) {
            for (V13ResourceConfirmDetailResp.MainPriceTypeEntity mainType
                    : confirmResp.mainPriceTypes) {

                switch (mainType.priceType) {
                    case 1:
                        hasPriceType1       = true;
                        maxQuantityType1    = mainType.maxQuantity;
                        minQuantityType1    = mainType.minQuantity;
                        break;
                    case 2:
                        hasPriceType2       = true;
                        maxQuantityType2    = mainType.maxQuantity;
                        minQuantityType2    = mainType.minQuantity;
                        break;
                    case 3:
                        hasPriceType3       = true;
                        maxQuantityType3    = mainType.maxQuantity;
                        minQuantityType3    = mainType.minQuantity;
                        break;
                }
            }
        }
    }

    private void computeAvailableInventory() {
        // Starts from 9 and only lowers it, using only the selected flight resources when there is
        // a flight and the selected hotel resources otherwise. An inventory of -1 is skipped.
        availableInventory = 9;
        if (hasFlight) {
            for (V13ResourcesEntity resource : flightResources) {
                if (resource.availableInventory != -1
                        && resource.availableInventory < availableInventory) {
                    availableInventory = resource.availableInventory;
                }
            }
        } else {
            for (V13ResourcesEntity resource : hotelResources) {
                if (resource.availableInventory != -1
                        && resource.availableInventory < availableInventory) {
                    availableInventory = resource.availableInventory;
                }
            }
        }
        // The result is also capped by maxStock from submitTravelInfo: flights with 5, -1 and 3
        // and a cap of 4 give 3, and a cap of 0 gives 0.
        availableInventory = Math.min(availableInventory, inventoryCap);
    }

    private void clampAdultCount() {
        // The lower bound is tested first, so it wins if the two bounds cross. With 2 people per
        // room, 1 copy per room, type 3 present with a maximum of 9, and 3 adults, the range is 2
        // to 3: rooms of 1 become 2 and rooms of 5 become 3.
        if (roomCount < calcMinCopies(adultCount)) {
            roomCount = calcMinCopies(adultCount);
        } else if (roomCount > calcMaxInfant(adultCount)) {
            roomCount = calcMaxInfant(adultCount);
        }
    }

    /**
     * Lowers any add-on slot above the party size to the party size; slots are never raised. It
     * walks productGroups, whose shape matches copiesLists.
     */
    private void clampCopiesToCounts() {
        for (int groupIndex = 0, groupCount = productGroups.size();
             groupIndex < groupCount; groupIndex++) {

            for (int itemIndex = 0, itemCount = productGroups.get(groupIndex).size();
                 itemIndex < itemCount; itemIndex++) {

                for (int copyIndex = 0,
                     copyCount = copiesLists.get(groupIndex).get(itemIndex).size();
                     copyIndex < copyCount; copyIndex++) {

                    if (copiesLists.get(groupIndex).get(itemIndex).get(copyIndex)
                            > adultCount + childCount) {
                        copiesLists.get(groupIndex).get(itemIndex)
                                .set(copyIndex, adultCount + childCount);
                    }
                }
            }
        }
    }

    /**
     * The result can be negative when the given children exceed stock: with stock 6, 2 children
     * and a type 1 maximum of 9, it is 4.
     */
    private int calcMaxAdult(int reservedChildren) {
        int byInventory = availableInventory - reservedChildren;
        return Math.min(maxQuantityType1, byInventory);
    }

    private int getMinQuantityType1() {
        return minQuantityType1;
    }

    /**
     * With stock 6, 2 adults and a type 2 maximum of 9, the result is the smallest of 9, 4 and 4,
     * which is 4.
     */
    private int calcMaxChild(int reservedAdults) {
        int byInventory = availableInventory - reservedAdults;
        int byCapacity  = reservedAdults * 2;  // at most two children per adult
        return Math.min(maxQuantityType2, Math.min(byInventory, byCapacity));
    }

    private int getMinQuantityType2() {
        return minQuantityType2;
    }

    private int calcMaxInfant(int adults) {
        // Without price type 3 the bound is 0; otherwise it is the smaller of the adult count and
        // the type 3 maximum.
        if (!hasPriceType3) return 0;
        return Math.min(adults, maxQuantityType3);
    }

    /**
     * peoplePerRoom is never 0 here, since it starts at 2 and parsing maps a zero peopleCount to
     * 2. With 5 adults, 2 per room, 1 copy per room and a type 3 minimum of 0, the result is 3.
     */
    private int calcMinCopies(int adults) {
        int rooms = adults / peoplePerRoom + (adults % peoplePerRoom == 0 ? 0 : 1);
        return Math.max(rooms * copiesPerRoom, minQuantityType3);
    }

    // ==================== Instance Fields ====================

    private boolean hasPriceType1    = false; // adult
    private boolean hasPriceType2    = false; // child
    /**
     * Set only by parseMainPriceTypes; while false, calcMaxInfant returns 0, which also pulls
     * roomCount toward 0 in clampAdultCount.
     */
    private boolean hasPriceType3    = false;

    /**
     * These defaults stay in effect when the confirm reply carries no entry for the matching price
     * type.
     */
    private int maxQuantityType1     = 9;
    private int minQuantityType1     = 1;

    private int maxQuantityType2     = 9;
    private int minQuantityType2     = 0;

    private int maxQuantityType3     = 9;
    private int minQuantityType3     = 0;

    /**
     * maxStock from submitTravelInfo; it stays 0 until then, which would cap availableInventory at
     * 0.
     */
    private int inventoryCap         = 0;
    /**
     * Computed once after the confirm reply, then used by clampCounts and the max adult and max
     * child bounds.
     */
    private int availableInventory   = 0;
    /**
     * Replaced from the hotel group's first resource when a hotel is parsed.
     */
    private int peoplePerRoom        = 2;
    private int copiesPerRoom        = 1;

    private int adultCount           = 0;
    private int childCount           = 0;
    /**
     * Set by showConfirmedData, toggleItem and clampAdultCount, and written into the hotel's first
     * price type.
     */
    private int roomCount            = 0;
    private int stayNights           = 0;
    /**
     * Starts as the days passed to submitTravelInfo and is replaced by endDay - startDay + 1 when
     * a hotel is parsed.
     */
    private int dayCount             = 0;
    /**
     * Copied into hotel resources and into the main product's hotel sub-entity.
     */
    private int startDay;
    private int endDay;

    /**
     * True while a delayed price request is waiting to be sent.
     */
    private boolean calcPending      = false;
    /**
     * Starts false, so the first resetSelection call with a view takes the show branch.
     */
    private boolean expanded;

    /**
     * The details of the last main item parsed; rebuildSelectedResources rebuilds the main
     * product's resources from it.
     */
    private List<com.bradarix.tlx.bean.api.shopping.V13ResourceConfirmDetailResp.DetailsEntity> details = new ArrayList<>();
    /**
     * One request object mutated in place by the sync methods and sent as-is by requestPrice.
     */
    private V13RealtimeCalculatePriceReq priceReq = new V13RealtimeCalculatePriceReq();

    // Flights
    private List<V13ResourcesEntity>        flightResources     = new ArrayList<>();
    /**
     * One entry per selected flight resource, appended in step with flightResources, flightIds and
     * flightPrices.
     */
    private List<Boolean>                   flightRandom        = new ArrayList<>();
    private List<Double>                    flightPrices        = new ArrayList<>();
    private List<Integer>                   flightIds           = new ArrayList<>();
    private List<String>                    flightGroupMarks    = new ArrayList<>();
    /**
     * Filled only by countFlightDirections, one entry per flightResources entry, alongside
     * outboundCounts.
     */
    private ArrayList<Integer>              inboundCounts       = new ArrayList<>();
    private ArrayList<Integer>              outboundCounts      = new ArrayList<>();

    // Hotels
    private List<V13ResourcesEntity>        hotelResources      = new ArrayList<>();
    /**
     * One entry per selected hotel resource, appended in step with hotelResources, hotelIds and
     * hotelPrices.
     */
    private List<Boolean>                   hotelRandom         = new ArrayList<>();
    private List<Double>                    hotelPrices         = new ArrayList<>();
    private List<Integer>                   hotelIds            = new ArrayList<>();
    private List<String>                    hotelGroupMarks     = new ArrayList<>();

    // Other resources
    private ArrayList<V13ResourcesEntity>   otherResources      = new ArrayList<>();
    /**
     * One size per flightGroups entry; the hotel and other size lists do the same for their
     * groups.
     */
    private ArrayList<Integer>              flightGroupSizes    = new ArrayList<>();
    private ArrayList<Integer>              hotelGroupSizes     = new ArrayList<>();
    private ArrayList<Integer>              otherGroupSizes     = new ArrayList<>();
    /**
     * The selected id of each other resource, in otherResources order.
     */
    private List<Integer>                   otherIds            = new ArrayList<>();

    // Selections
    private int selectedFlightId     = 0;
    /**
     * Recorded when the user opens a hotel list; the flight and other ids above and below are
     * recorded the same way.
     */
    private int selectedHotelId      = 0;
    private int selectedOtherId      = 0;

    // Resource groups and recommended product groups
    private ArrayList<ArrayList<V13ResourcesEntity>>                                    flightGroups        = new ArrayList<>();
    private ArrayList<ArrayList<V13ResourcesEntity>>                                    hotelGroups         = new ArrayList<>();
    private ArrayList<ArrayList<V13ResourcesEntity>>                                    otherGroups         = new ArrayList<>();
    /**
     * Add-on groups, sharing the group index with priceTypeLists, copiesLists, dateGroups,
     * dateSelectedGroups, groupTitles and groupExpanded.
     */
    private ArrayList<ArrayList<V13RecommendProductListResp.ProductListEntity>>         productGroups       = new ArrayList<>();
    /**
     * One price type list per other resource in selectMode 3; defaultCopiesGroups below holds the
     * matching copies.
     */
    private ArrayList<ArrayList<V13ResourcePriceTypesEntity>>                           priceTypeGroups     = new ArrayList<>();
    private ArrayList<ArrayList<Integer>>                                               defaultCopiesGroups = new ArrayList<>();
    /**
     * One slot per other resource in otherResources order, null until selectDateTime sets it.
     */
    private ArrayList<DateTime>                                                         dates               = new ArrayList<>();
    private ArrayList<Boolean>                                                          dateSelected        = new ArrayList<>();
    private ArrayList<String>                                                           groupTitles         = new ArrayList<>();
    private ArrayList<Boolean>                                                          groupExpanded       = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<V13ResourcePriceTypesEntity>>>               priceTypeLists      = new ArrayList<>();
    /**
     * Indexed by group, item and slot, with each slot lined up with priceTypeLists at the same
     * group and item.
     */
    private ArrayList<ArrayList<ArrayList<Integer>>>                                    copiesLists         = new ArrayList<>();
    private ArrayList<ArrayList<DateTime>>                                              dateGroups          = new ArrayList<>();
    private ArrayList<ArrayList<Boolean>>                                               dateSelectedGroups  = new ArrayList<>();

    /**
     * Runs the delayed price request posted by schedulePriceRefresh.
     */
    private Handler handler                  = new Handler();

    /**
     * Filled from every parsed resource and every add-on's first resource, keyed by resourceId.
     */
    private SparseBooleanArray needEmailMap  = new SparseBooleanArray();
    private SparseBooleanArray needDeliveryMap = new SparseBooleanArray();
    /**
     * Main-item resources by id, which syncSelectedCounts reads; add-ons go into resourceInfoById
     * instead, which syncProducts reads.
     */
    private SparseArray<V13ResourcesEntity> resourceById       = new SparseArray<>();
    private SparseArray<V13ResourcesEntity> resourceInfoById   = new SparseArray<>();

    /**
     * Rebuilt by buildPriceList and holds the last non-type-5 discount it saw.
     */
    private String discountText = "";
    /**
     * 0 until parseConfirmResponse sets it to 3; several parsing and sync branches run only when
     * it is 3.
     */
    private int selectMode;
}
