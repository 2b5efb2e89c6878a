/*
 * Drives a package-selection screen: the user picks a package, then a travel date from its price
 * calendar, then adult, child and room counts. The presenter keeps prices, limits and the shared
 * travelInfo in step through these choices. loadPackages seeds state and restores the per-package
 * calendar and price-type responses that travelInfo holds as JSON, requesting only what is
 * missing; fillTravelInfo writes them back. Responses are cached per item id and applied only
 * while their package is still selected. Choosing a package applies its calendar, choosing a date
 * applies that day's inventory and price types, and each count change recomputes limits and sends
 * them to updateFilters.
 */
package com.bradarix.tlx.module.product.presenter.impl;

import android.util.SparseArray;

import com.bradarix.tlx.base.BradarixBasePresenter;
import com.bradarix.tlx.bean.api.shopping.CanBookingPriceTypesReq;
import com.bradarix.tlx.bean.api.shopping.CanBookingPriceTypesResp;
import com.bradarix.tlx.bean.api.shopping.HolidayEntity;
import com.bradarix.tlx.bean.api.shopping.ProductPriceEntity;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryReq;
import com.bradarix.tlx.bean.api.shopping.V13PriceCalendarQueryResp;
import com.bradarix.tlx.bean.app.V24PackageCalendarEntity;
import com.bradarix.tlx.bean.h5.V24PackageDetailEntity;
import com.bradarix.tlx.bean.h5.V24PackageTravelInfoEntity;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.V24SelectProductPackageInterface;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class V24SelectProductPackagePresenter extends BradarixBasePresenter<V24SelectProductPackageInterface.IView>
        implements V24SelectProductPackageInterface.IPresenter {
    private ArrayList<V24PackageDetailEntity> packageDetails;
    private V24PackageTravelInfoEntity travelInfo;
    /**
     * Responses keyed by item id as a string. They are filled both from the cached JSON and from
     * live responses, and fillTravelInfo serializes them back into travelInfo.
     */
    private HashMap<String, CanBookingPriceTypesResp> priceTypesResponses = new HashMap<>();
    private HashMap<String, V13PriceCalendarQueryResp> calendarResponses = new HashMap<>();
    /**
     * Calendar entries of the current package keyed by day of year. applyCalendar rebuilds it, and
     * selectPackage empties it when the chosen package has no calendar cached yet.
     */
    private SparseArray<ProductPriceEntity> pricesByDay = new SparseArray<>();
    /**
     * applyPriceTypes sets these when the response lists price type 1, 2 or 3. They decide which
     * counters the view shows and whether room limits apply in calcMinRoomCount and
     * calcMaxRoomCount.
     */
    private boolean hasAdultPriceType = false;
    private boolean hasChildPriceType = false;
    private boolean hasRoomPriceType = false;
    /**
     * Booking limits taken from the price-type response; these defaults hold until a response sets
     * them.
     */
    private int maxAdultQuantity = 9;
    private int minAdultQuantity = 1;
    private int maxChildQuantity = 9;
    private int minChildQuantity = 0;
    private int maxRoomQuantity = 9;
    private int minRoomQuantity = 1;
    /**
     * The counts currently shown, which the clamping methods may adjust. The user* fields hold
     * what the user last picked, and clampSelection restores those when they still fit.
     */
    private int adultCount = 2;
    private int childCount = 0;
    private int roomCount = 1;
    /**
     * People per room: calcMinRoomCount divides adultCount by it, and the adult maximum multiplies
     * inventory by it.
     */
    private int roomCapacity = 2;
    /**
     * Inventory of the applied day, with a calendar value of -1 read as 9; it stays 0 until
     * applyDateInventory runs.
     */
    private int selectedInventory = 0;
    /**
     * The user's last chosen date, kept across package switches. travelInfo.selectDate holds it
     * only while the current package's calendar has stock on that day.
     */
    private DateTime travelDate;
    private int userAdultCount;
    private int userChildCount;
    private int userRoomCount;
    private double selectedSalesPrice;
    private double selectedOriginalPrice;
    /**
     * Whether the last request for each item id failed. loadPackages registers every package as
     * false. selectPackage and applyDateInventory unbox these values, so an id must be registered
     * before either reads it.
     */
    private HashMap<Integer, Boolean> priceTypesFailed = new HashMap<>();
    private HashMap<Integer, Boolean> calendarFailed = new HashMap<>();


    /**
     * Stores the inputs even when no view is attached, then restores cached responses, shows the
     * packages, copies counts and date from travelInfo and registers failure flags. With a
     * preselected item id, selectPackage runs for the matching package. With id 0, only the list
     * selection and the price label are refreshed.
     */
    @Override
    public void loadPackages(ArrayList<V24PackageDetailEntity> packages, V24PackageTravelInfoEntity travelInfo) {
        this.packageDetails = packages;
        this.travelInfo = travelInfo;

        if (!isViewAttached()) {
            return;
        }

        // 加载价格数据
        loadPriceData(travelInfo.calendarResponse, travelInfo.priceTypesResponse);
        // 显示产品套餐
        getView().showPackages(packages);

        adultCount = travelInfo.adultCount;
        childCount = travelInfo.childCount;
        roomCount = travelInfo.roomCount;
        travelDate = travelInfo.userSelectDate;
        userAdultCount = travelInfo.userAdultCount;
        userChildCount = travelInfo.userChildCount;
        userRoomCount = travelInfo.userRoomCount;

        for (V24PackageDetailEntity packageDetail : packages) {
            priceTypesFailed.put(packageDetail.itemId, false);
            calendarFailed.put(packageDetail.itemId, false);
        }

        // An item id of 0 means no package is chosen; loadCalendar() uses the same test before
        // asking for a package.
        if (travelInfo.productItemId != 0) {
            for (V24PackageDetailEntity packageDetail : packages) {
                if (packageDetail.itemId == travelInfo.productItemId) {
                    selectPackage(packageDetail);
                }
            }
        } else {
            refreshProductItems();
            // 更新价格显示
            refreshPriceLabel();
        }
    }

    /**
     * 加载价格日历和人数等信息
     */
    private void loadPriceData(String calendarData, String priceTypeData) {
        // Sold-out packages get neither a cache lookup nor a request. For each other package, each
        // of the two responses comes from the JSON cache when parseResponse finds its item id,
        // otherwise from a network request, so a complete cache sends no requests.
        for (V24PackageDetailEntity packageDetail : packageDetails) {
            if (packageDetail.isSoldOut) {
                continue;
            }

            V13PriceCalendarQueryResp cacheCalendar = parseResponse(calendarData, packageDetail.itemId + "", V13PriceCalendarQueryResp.class);
            if (cacheCalendar != null) {
                calendarResponses.put(packageDetail.itemId + "", cacheCalendar);
            } else {
                // 价格日历
                loadCalendar(packageDetail.itemId);
            }


            CanBookingPriceTypesResp priceTypesResponse = parseResponse(priceTypeData, packageDetail.itemId + "", CanBookingPriceTypesResp.class);
            if (priceTypesResponse != null) {
                priceTypesResponses.put(packageDetail.itemId + "", priceTypesResponse);
            } else {
                // 人数加载
                loadPriceTypes(packageDetail.itemId, packageDetail.date);
            }
        }
    }


    /**
     * 请求产品的价格日历
     */
    private void loadCalendar(int productItemId) {
        V13PriceCalendarQueryReq req = new V13PriceCalendarQueryReq();
        req.productItemId = productItemId;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<V13PriceCalendarQueryResp>() {
            @Override
            public void success(V13PriceCalendarQueryResp response, String responseID) {
                handleCalendarResponse(response, responseID);
            }

            @Override
            public void failure(TError error) {
                // Records the failure so that selectPackage shows index 1 for this package and
                // selectCategory(1) can retry.
                calendarFailed.put(req.productItemId, true);
            }

            public void handleCalendarResponse(V13PriceCalendarQueryResp calendarResponse, String responseID) {
                // Caches the response before the staleness check, so switching back to this
                // package later applies it from the map without a new request.
                calendarResponses.put(req.productItemId + "", calendarResponse);
                // 如果已经切换到其他产品，则不继续处理
                if (travelInfo.productItemId != req.productItemId || !isViewAttached()) {
                    return;
                }
                // Past the staleness check, a success clears any earlier failure flag. When a date
                // remains selected after applyCalendar, that day's inventory is then re-read from
                // the new calendar.
                calendarFailed.put(req.productItemId, false);
                applyCalendar(calendarResponse);
                if (travelInfo.selectDate != null) {
                    applyDateInventory(travelInfo.selectDate);
                }
            }
        });
    }

    /**
     * 请求产品的人数等信息
     */
    private void loadPriceTypes(int productItemId, DateTime date) {
        // Queries with the package's own date, not the user's selected date; selectCategory(2)
        // retries with the same value.
        CanBookingPriceTypesReq req = new CanBookingPriceTypesReq();
        req.productId = travelInfo.productId;
        req.productItemId = productItemId;
        req.queryDate = date;

        RequestManager.getInstance().sendRequest(req, new RequestManager.OnResponse<CanBookingPriceTypesResp>() {
            @Override
            public void success(CanBookingPriceTypesResp response, String responseID) {
                handlePriceTypesResponse(response, responseID);
            }


            @Override
            public void failure(TError error) {
                priceTypesFailed.put(req.productItemId, true);
            }

            public void handlePriceTypesResponse(CanBookingPriceTypesResp priceTypesResponse, String responseID) {
                // As with the calendar, the response is cached even when it will not be applied
                // now.
                priceTypesResponses.put(req.productItemId + "", priceTypesResponse);
                // 如果没有选择日期，则不继续处理
                if (travelInfo.selectDate == null || travelInfo.productItemId != req.productItemId || !isViewAttached()) {
                    return;
                }
                // Reached only when a date is selected and this package is still current.
                // Otherwise applyDateInventory applies the cached response once a date is picked.
                priceTypesFailed.put(req.productItemId, false);
                applyPriceTypes(priceTypesResponse);
            }
        });
    }


    @Override
    public void loadTravelInfo() {
        if (!isViewAttached()) {
            return;
        }
        fillTravelInfo();

        getView().showTravelInfo(travelInfo);
    }


    /**
     * Checks for a chosen package, then a selected date, then loaded price types, and stops with a
     * message at the first one missing. Only a complete selection reaches showTravelDetail.
     */
    @Override
    public void loadCalendar() {
        if (!isViewAttached()) {
            return;
        }
        if (travelInfo.productItemId == 0) {
            getView().showMessage("请选择套餐");
            return;
        }
        if (travelInfo.selectDate == null) {
            getView().showMessage("请选择出行日期");
            return;
        }
        // Only checks that price types for the package are cached, not which counts were chosen.
        if (priceTypesResponses.get(travelInfo.productItemId + "") == null) {
            getView().showMessage("请选择出行人数");
            return;
        }
        fillTravelInfo();

        getView().showTravelDetail(travelInfo);
    }


    /**
     * Writes the caches as JSON maps, e.g. {"12": "<calendar json>"}, so a later loadPackages can
     * restore them through parseResponse. Room count is written as 0 when there is no room price
     * type. Prices are overwritten only when a date is selected; otherwise the package prices set
     * by selectPackage remain.
     */
    private void fillTravelInfo() {
        travelInfo.calendarResponse = toJsonMap(calendarResponses);
        travelInfo.priceTypesResponse = toJsonMap(priceTypesResponses);
        travelInfo.adultCount = adultCount;
        travelInfo.childCount = childCount;
        travelInfo.roomCount = hasRoomPriceType ? roomCount : 0;
        travelInfo.userSelectDate = travelDate;
        travelInfo.userAdultCount = userAdultCount;
        travelInfo.userChildCount = userChildCount;
        travelInfo.userRoomCount = userRoomCount;
        if (travelInfo.selectDate != null) {
            travelInfo.minPrice = selectedSalesPrice;
            travelInfo.originPrice = selectedOriginalPrice;
        }
    }

    /**
     * 选择 了哪一个产品包
     */
    @Override
    public void selectPackage(V24PackageDetailEntity packageDetail) {
        // Package prices are set first, so the label shows the package price until a date is
        // applied.
        travelInfo.productItemId = packageDetail.itemId;
        travelInfo.minPrice = packageDetail.minPrice;
        travelInfo.originPrice = packageDetail.originPrice;

        if (isViewAttached()) {
            // 显示价格日历
            V13PriceCalendarQueryResp calendarResp = calendarResponses.get(travelInfo.productItemId + "");
            // applyCalendar decides whether the remembered travelDate stays selected for this
            // package. Without a cached calendar, the old package's prices and date are cleared,
            // and the view shows index 1 after a failed request or the no-result state otherwise.
            if (calendarResp != null) {
                applyCalendar(calendarResp);
            } else {
                pricesByDay.clear();
                travelInfo.selectDate = null;
                if (calendarFailed.get(travelInfo.productItemId)) {
                    getView().showSelectedIndex(1);
                } else {
                    getView().showNoResult();
                }
            }
            // 如果已经选择了日期，更新库存
            if (travelInfo.selectDate != null) {
                applyDateInventory(travelInfo.selectDate);
            }

            // 显示选择价格日历
            showPriceTypeTab(0);


            refreshProductItems();
            // 更新价格显示
            refreshPriceLabel();
        }
    }


    @Override
    public void selectDate(DateTime date) {
        // The date is stored twice: travelDate survives package switches, while
        // travelInfo.selectDate is what the other checks read. The current calendar must contain
        // the day, because applyDateInventory reads it from pricesByDay.
        travelDate = date;
        travelInfo.selectDate = date;
        applyDateInventory(date);
    }


    private void applyDateInventory(DateTime date) {
        // Looks up the day by day of year only, and needs an entry for it in pricesByDay. An
        // inventory of -1 becomes 9, e.g. -1 gives 9 and 3 stays 3.
        selectedInventory = pricesByDay.get(date.getDayOfYear()).inventory == -1 ? 9 : pricesByDay.get(date.getDayOfYear()).inventory;
        selectedSalesPrice = pricesByDay.get(date.getDayOfYear()).salesPrice;
        selectedOriginalPrice = pricesByDay.get(date.getDayOfYear()).originalPrice;

        if (isViewAttached()) {
            // 显示出行人数
            CanBookingPriceTypesResp priceTypesResp = priceTypesResponses.get(travelInfo.productItemId + "");
            // Applies cached price types if present. Otherwise it shows index 2 after a failed
            // request, or loading while a response may still arrive; that callback applies it
            // because a date is now selected.
            if (priceTypesResp != null) {
                applyPriceTypes(priceTypesResp);
            } else {
                if (priceTypesFailed.get(travelInfo.productItemId)) {
                    getView().showSelectedIndex(2);
                } else {
                    getView().showLoading();
                }
            }

            showPriceTypeTab(1);
            getView().showDate(date);
            // 更新价格显示
            refreshPriceLabel();
        }
    }

    @Override
    public void selectTab(int tab) {
        // Treats the argument as the new adult count. Children are capped at twice the adults,
        // e.g. 1 adult with 3 children leaves 2 children, and rooms are clamped to the new adults
        // before all three are recorded as the user's choice.
        adultCount = tab;
        if (adultCount * 2 < childCount) {
            childCount = adultCount * 2;
        }

        // clamp room count if necessary
        clampRoomCount();

        // 用户选择成人、儿童、房间数作为当前的默认数量
        userAdultCount = adultCount;
        userChildCount = childCount;
        userRoomCount = roomCount;

        // setSortType, selectOption and applyPriceTypes make the same call. Each maximum is
        // recomputed from the other counter, so changing adults moves the child and room limits.
        // The last argument is true only when productMinType is 1601.
        getView().updateFilters(
                hasAdultPriceType,
                hasChildPriceType,
                hasRoomPriceType,
                adultCount,
                childCount,
                roomCount,
                getMinAdultQuantity(),
                calcMaxAdultCount(childCount),
                getMinChildQuantity(),
                calcMaxChildCount(adultCount),
                calcMinRoomCount(adultCount),
                calcMaxRoomCount(adultCount),
                travelInfo != null &&
                        travelInfo.productMinType == 1601
        );
    }


    @Override
    public void setSortType(int sortType) {
        // Treats the argument as the child count and records it as the user's choice without
        // clamping; the cap of twice the adults appears only in the recomputed maximum.
        childCount = sortType;

        userChildCount = childCount;

        getView().updateFilters(
                hasAdultPriceType,
                hasChildPriceType,
                hasRoomPriceType,
                adultCount,
                childCount,
                roomCount,
                getMinAdultQuantity(),
                calcMaxAdultCount(childCount),
                getMinChildQuantity(),
                calcMaxChildCount(adultCount),
                calcMinRoomCount(adultCount),
                calcMaxRoomCount(adultCount),
                travelInfo != null &&
                        travelInfo.productMinType == 1601
        );
    }


    @Override
    public void selectOption(int category) {
        // Treats the argument as the room count and records it unclamped as the user's choice.
        roomCount = category;
        userRoomCount = roomCount;

        getView().updateFilters(
                hasAdultPriceType,
                hasChildPriceType,
                hasRoomPriceType,
                adultCount,
                childCount,
                roomCount,
                getMinAdultQuantity(),
                calcMaxAdultCount(childCount),
                getMinChildQuantity(),
                calcMaxChildCount(adultCount),
                calcMinRoomCount(adultCount),
                calcMaxRoomCount(adultCount),
                travelInfo != null &&
                        travelInfo.productMinType == 1601
        );
    }


    @Override
    public void selectCategory(int type) {
        // Retry hook: 1 requests the current package's calendar again, and 2 requests its price
        // types again with the package's own date. These match the indices passed to
        // showSelectedIndex on failure; any other value does nothing.
        if (type == 1) {
            // 重试加载日历
            loadCalendar(travelInfo.productItemId);
        } else if (type == 2) {
            // 重试加载价格
            for (V24PackageDetailEntity detail : packageDetails) {
                if (detail.itemId == travelInfo.productItemId) {
                    loadPriceTypes(detail.itemId, detail.date);
                }
            }
        }
    }


    private void refreshProductItems() {
        // Sold-out packages are disabled, and the one whose id equals travelInfo.productItemId is
        // marked selected; none is selected while the id is 0.
        for (int i = 0, len = packageDetails.size(); i < len; i++) {
            boolean enable = !packageDetails.get(i).isSoldOut;
            int selectedItemID = travelInfo.productItemId;
            int itemID = packageDetails.get(i).itemId;
            boolean selected = itemID == selectedItemID;

            getView().updateSelection(i, enable, selected);
        }
    }

    /**
     * 更新价格显示（如果选择了日期，显示当前日期的价格；如果没有选择，显示套餐的最低价格）
     */
    private void refreshPriceLabel() {
        if (travelInfo == null) {
            return;
        }
        // The original price is passed as an empty string unless it exceeds the sales price, e.g.
        // sales 99 with original 99 hides it, while original 129 shows it.
        if (travelInfo.selectDate == null) {
            getView().showPriceRange(
                    StringUtil.formatInteger(travelInfo.minPrice),
                    travelInfo.minPrice >= travelInfo.originPrice ? "" : StringUtil.formatInteger(travelInfo.originPrice)
            );
        } else {
            getView().showPriceRange(
                    StringUtil.formatInteger(selectedSalesPrice),
                    selectedSalesPrice >= selectedOriginalPrice ? "" : StringUtil.formatInteger(selectedOriginalPrice)
            );
        }
    }


    /**
     * 显示指定序号的选项卡
     */
    private void showPriceTypeTab(int tabIndex) {
        if (isViewAttached()) {
            getView().showPackageCount(tabIndex);
        }
    }

    /**
     * 显示价格日历
     */
    private void applyCalendar(V13PriceCalendarQueryResp calendarResponse) {
        // 显示价格日历tab
        getView().showPage(1);

        // Cheapest sales price per month, truncated to int and keyed by the text "Y年M月".
        HashMap<String, Integer> tempCount = new HashMap<>();
        ArrayList<V24PackageCalendarEntity> datePrices = new ArrayList<>();
        pricesByDay.clear();

        // Becomes true only when a calendar day matches travelDate's year and day of year with an
        // inventory other than 0, so -1 counts as available.
        boolean enable = false;
        if (!ListUtil.isEmpty(calendarResponse.priceCalendarDetails)) {
            List<ProductPriceEntity> priceList = new ArrayList<>();

            for (V13PriceCalendarQueryResp.PriceCalendarDetailsEntity detail : calendarResponse.priceCalendarDetails) {
                ProductPriceEntity price = new ProductPriceEntity();
                price.applyDate = detail.applyDate;
                price.inventory = detail.inventory;
                price.salesPrice = detail.minPrice;
                priceList.add(price);

                String key = price.applyDate.toString("Y年M月");

                if (tempCount.get(key) == null) {
                    // Prices are truncated to int before comparing, e.g. 99.9 and 99.5 both count
                    // as 99.
                    tempCount.put(key, (int) price.salesPrice);
                } else {
                    Integer tempCount1 = tempCount.get(key);
                    if ((int) price.salesPrice < tempCount1) {
                        tempCount.put(key, (int) price.salesPrice);
                    }
                }
                if (travelDate != null) {
                    if (detail.applyDate.getDayOfYear() == travelDate.getDayOfYear() &&
                            detail.applyDate.getYear() == travelDate.getYear()) {
                        if (detail.inventory != 0) {
                            enable = true;
                        }
                    }
                }
            }

            // Filled after the loop, so pricesByDay holds only this response. The key is the day
            // of year alone, so two details a year apart share a slot and the later one stays.
            for (ProductPriceEntity price : priceList) {
                pricesByDay.put(price.applyDate.getDayOfYear(), price);
            }
            for (String key : tempCount.keySet()) {
                Integer tempCount2 = tempCount.get(key);

                V24PackageCalendarEntity date = new V24PackageCalendarEntity();
                date.price = tempCount2;
                // Each month entry is dated to the first of the month plus 15 days, the 16th, and
                // labelled with its month.
                date.date = DateTime.parse(key, DateTimeFormat.forPattern("Y年M月")).plusDays(15);
                date.month = date.date.toString("M月");

                // HashMap keys come in no fixed order, so each entry is inserted to keep
                // datePrices in ascending date order: months arriving as 3, 1, 2 give [3], then
                // [1, 3], then [1, 2, 3].
                if (datePrices.size() == 0) {
                    datePrices.add(date);
                } else {
                    if (date.date.getMillis() > datePrices.get(datePrices.size() - 1).date.getMillis()) {
                        datePrices.add(date);
                    } else {
                        for (int i = 0, len = datePrices.size(); i < len; i++) {
                            if (date.date.getMillis() < datePrices.get(i).date.getMillis()) {
                                datePrices.add(i, date);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Clearing selectDate makes loadCalendar ask for a date again.
        if (!enable) {
            // When enabled, the remembered travelDate is restored, even if an earlier package had
            // cleared the selection.
            travelInfo.selectDate = null;
        } else {
            travelInfo.selectDate = travelDate;
        }

        SparseArray<HolidayEntity> holidays = new SparseArray<>();

        if (!ListUtil.isEmpty(calendarResponse.holidays)) {
            for (HolidayEntity holiday : calendarResponse.holidays) {
                // Holidays use the same day-of-year key as pricesByDay.
                holidays.put(holiday.holidayDate.getDayOfYear(), holiday);
            }
        }

        getView().showCalendar(pricesByDay, holidays, travelInfo.selectDate, datePrices);
    }

    /**
     * 显示人数，房间等信息
     */
    private void applyPriceTypes(CanBookingPriceTypesResp priceTypesResponse) {
        // 显示出行人数tab
        getView().showPage(2);

        // 分析产品最多/最少 可预订的人数
        roomCapacity = priceTypesResponse.roomCapacity;

        // Type 1 fills the adult limits, 2 the child limits and 3 the room limits, and other types
        // are ignored. A type absent from the response leaves its previous limits and flag
        // unchanged.
        if (!ListUtil.isEmpty(priceTypesResponse.priceTypes)) {
            for (CanBookingPriceTypesResp.PriceTypesEntity type : priceTypesResponse.priceTypes) {
                switch (type.priceType) {
                    case 1:
                        hasAdultPriceType = true;
                        maxAdultQuantity = type.maxQuantity;
                        minAdultQuantity = type.minQuantity;
                        break;
                    case 2:
                        hasChildPriceType = true;
                        maxChildQuantity = type.maxQuantity;
                        minChildQuantity = type.minQuantity;
                        break;
                    case 3:
                        hasRoomPriceType = true;
                        maxRoomQuantity = type.maxQuantity;
                        minRoomQuantity = type.minQuantity;
                        break;
                }
            }
        }

        // 调整当前选择的人数数量
        clampSelection();

        getView().updateFilters(
                hasAdultPriceType,
                hasChildPriceType,
                hasRoomPriceType,
                adultCount,
                childCount,
                roomCount,
                getMinAdultQuantity(),
                calcMaxAdultCount(childCount),
                getMinChildQuantity(),
                calcMaxChildCount(adultCount),
                calcMinRoomCount(adultCount),
                calcMaxRoomCount(adultCount),
                travelInfo != null &&
                        travelInfo.productMinType == 1601
        );
    }

    /**
     * 调整当前的预订人数
     */
    private void clampSelection() {
        // 如果库存 大于用户已经选择的人数，就用用户已经选择的人数
        if (selectedInventory >= (userAdultCount + userChildCount) &&
                minAdultQuantity <= userAdultCount && userAdultCount <= maxAdultQuantity &&
                minChildQuantity <= userChildCount && userChildCount <= maxChildQuantity &&
                minRoomQuantity <= userRoomCount && userRoomCount <= maxRoomQuantity) {
            // Restores the user's last choice only when the day's inventory covers their adults
            // plus children and every count lies within its min and max.
            adultCount = userAdultCount;
            childCount = userChildCount;
            roomCount = userRoomCount;
        } else {
            // clamp adult count
            if (minAdultQuantity > adultCount) {
                adultCount = minAdultQuantity;
            }
            if (minChildQuantity > childCount) {
                childCount = minChildQuantity;
            }
            // 当前预订人数是否达到成人的最大被预订值
            if (maxAdultQuantity < adultCount) {
                // Maximum checks run after minimum checks, so when a minimum exceeds its maximum,
                // the maximum wins.
                adultCount = maxAdultQuantity;
            }

            if (maxChildQuantity < childCount) {
                childCount = maxChildQuantity;
            }

            // clamp room count if necessary
            clampRoomCount();

            // For productMinType 1601, inventory bounds adults plus children: when it falls short,
            // the selection becomes 1 adult if exactly one unit is left, otherwise 2, with 0
            // children and 1 room. Otherwise inventory times roomCapacity bounds adults, e.g. 1
            // unit at capacity 2 with 3 adults resets to 2 adults, 0 children and 1 room.
            if (travelInfo != null &&
                    travelInfo.productMinType == 1601) {
                // 如果库存人数 少于 成人+儿童的预订人数
                // 机票产品只取成人
                if (selectedInventory < (adultCount + childCount)) {
                    // 如果库存就一张，成人就一个人
                    adultCount = (selectedInventory == 1) ? selectedInventory : 2;
                    childCount = 0;
                    roomCount = 1;
                }
            } else if (roomCapacity * selectedInventory < adultCount) {
                // 初始化默认人数为2个成人，0个儿童，1个房间
                adultCount = 2;
                // The current counts are reset; fillTravelInfo later copies them to travelInfo.
                childCount = 0;
                roomCount = 1;
            }
        }
    }

    /**
     * Pulls roomCount into the range from calcMinRoomCount to calcMaxRoomCount for the current
     * adults, checking the minimum first. Returns false when it changed the count and true
     * otherwise; the callers in this class ignore the result.
     */
    private boolean clampRoomCount() {
        boolean clamped = true;

        if (roomCount < calcMinRoomCount(adultCount)) {
            roomCount = calcMinRoomCount(adultCount);
            clamped = false;
        } else if (roomCount > calcMaxRoomCount(adultCount)) {
            roomCount = calcMaxRoomCount(adultCount);
            clamped = false;
        }

        return clamped;
    }

    // 计算最多人数
    private int calcMaxAdultCount(int childCount) {
        // For 1601 the limit is the smaller of the adult maximum and inventory minus children,
        // e.g. inventory 3 with 1 child gives 2. Otherwise it is the smallest of 9 minus children,
        // the adult maximum and inventory times room capacity, e.g. 2 children, max 9, inventory 3
        // and capacity 2 give min(7, 9, 6) = 6.
        if (travelInfo != null &&
                travelInfo.productMinType == 1601) {
            return Math.min(maxAdultQuantity, selectedInventory - childCount);
        } else {
            return Math.min(
                    // 约束选择的人数必须保证成人+儿童不超过9
                    Math.min(9 - childCount, maxAdultQuantity),
                    // 约束不超过库存可容纳的人数
                    selectedInventory * roomCapacity
            );
        }
    }

    private int getMinAdultQuantity() {
        return minAdultQuantity;
    }

    private int calcMaxChildCount(int adultCount) {
        // For 1601 the limit is the smallest of the child maximum, inventory minus adults and
        // twice the adults. Otherwise it is the smallest of 9 minus adults, the child maximum and
        // twice the adults, e.g. 2 adults with max 9 give min(7, 9, 4) = 4.
        if (travelInfo != null &&
                travelInfo.productMinType == 1601) {
            return Math.min(
                    maxChildQuantity,
                    Math.min(((selectedInventory - adultCount)), adultCount * 2)
            );
        } else {
            return Math.min(
                    // 约束选择的人数必须保证成人+儿童不超过9
                    Math.min(9 - adultCount, maxChildQuantity),
                    // 约束儿童最多不超过成人数量的2倍
                    adultCount * 2
            );
        }
    }

    private int getMinChildQuantity() {
        return minChildQuantity;
    }

    // 计算最大房间
    private int calcMaxRoomCount(int adultCount) {
        // For 1601 the room limit is 0 without a room price type, otherwise the smaller of adults
        // and the room maximum. Outside 1601 inventory caps it too, e.g. 3 adults, max 9 and
        // inventory 2 give 2.
        if (travelInfo != null &&
                travelInfo.productMinType == 1601) {
            return hasRoomPriceType ? Math.min(adultCount, maxRoomQuantity) : 0;
        } else {
            return Math.min(
                    Math.min(adultCount, maxRoomQuantity),
                    selectedInventory
            );
        }
    }

    // 至少需要几个房间
    private int calcMinRoomCount(int adultCount) {
        // Stays 0 without a room price type. Otherwise it is adults divided by roomCapacity
        // rounded up, raised to minRoomQuantity, e.g. 5 adults at capacity 2 give 2 + 1 = 3 rooms.
        int minRoomCount = 0;
        if (hasRoomPriceType) {
            minRoomCount = (adultCount / roomCapacity) + ((adultCount % roomCapacity == 0) ? 0 : 1);
            minRoomCount = Math.max(minRoomCount, minRoomQuantity);
        }
        return minRoomCount;
    }

    /**
     * 将hashmap序列化为json
     */
    private <K, V> String toJsonMap(HashMap<K, V> map) {
        // Each value becomes a JSON string stored as a string field under key.toString(), which is
        // the nested form parseResponse reads back. A key that fails to put is logged and left
        // out.
        JSONObject jsonObject = new JSONObject();
        for (K key : map.keySet()) {
            String json = Parser.toJson(map.get(key));
            try {
                jsonObject.put(key.toString(), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * 将字符串反序列化为bean对象
     */
    private <V> V parseResponse(String responseJson, String itemId, Type type) {
        // Returns null for an empty string, an item id missing from the object (getString then
        // throws JSONException) or text that is not a JSON object. loadPriceData treats null as
        // not cached and requests the data.
        if (!StringUtil.isEmpty(responseJson)) {
            try {
                JSONObject jsonObject = new JSONObject(responseJson);
                String json = jsonObject.getString(itemId);
                return Parser.fromJson(json, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
