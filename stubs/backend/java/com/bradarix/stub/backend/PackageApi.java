// Stand-in for the app's backend server: the custom package's resources and its realtime price.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A custom package is an item with ProductItemId -1 whose SelectedResources name a flight resource
 * (ResourceType 1, handed out by the flight search) and a hotel room (ResourceType 2, StartDay to
 * EndDay of the trip), beside catalog items. Here: its price calendar, its resources on a date
 * (MultiItemResourceConfirm) and the realtime price of what the traveller chose.
 */
final class PackageApi {

    static final int PACKAGE_ITEM = -1;
    static final int TYPE_FLIGHT = 1;
    static final int TYPE_HOTEL = 2;
    static final int TYPE_ROOM = 3;

    private PackageApi() {
    }

    static void register(BackendServer server) {
        server.add("/Shopping/MultiItemResourceConfirm", PackageApi::resourceConfirm);
    }

    /**
     * The days one item of a multi-item calendar is sold on: a catalog item's own days; for a
     * package, each sale day its flight flies out (and back) and its room is free: the flight's
     * adult fare plus half the room's price for its nights (two share a room), with the fewer of
     * seats and rooms as stock.
     */
    static List<Store.DayPrice> calendar(Store store, JsonObject item, long now) {
        int itemId = Json.integer(item, "ProductItemId", 0);
        if (itemId != PACKAGE_ITEM) return store.calendar(itemId, now);
        List<Store.DayPrice> days = new ArrayList<>();
        for (LocalDate d = Trips.firstSaleDay(store, now); !d.isAfter(Trips.lastSaleDay(store, now)); d = d.plusDays(1)) {
            double adult = 0;
            int stock = Integer.MAX_VALUE;
            boolean sold = true;
            for (JsonObject r : Json.objects(item, "SelectedResources")) {
                int id = Json.integer(r, "ResourceId", 0);
                if (Json.integer(r, "ResourceType", 0) == TYPE_FLIGHT) {
                    List<Trips.Fare> legs = Trips.legs(store, id, d, now);
                    if (legs == null) {
                        sold = false;
                        break;
                    }
                    adult += Trips.adult(legs);
                    stock = Math.min(stock, Trips.seats(legs));
                } else {
                    JsonObject hotel = Trips.hotelOfRoom(store, id);
                    if (hotel == null) {
                        sold = false;
                        break;
                    }
                    JsonObject room = Trips.room(hotel, id);
                    int startDay = Json.integer(r, "StartDay", 1);
                    adult += Trips.nights(room, d.plusDays(startDay - 1), Json.integer(r, "EndDay", startDay) - startDay + 1) / 2;
                    stock = Math.min(stock, Json.integer(room, "Rooms", 0));
                }
            }
            if (sold && stock > 0) days.add(new Store.DayPrice(d, adult, stock == Integer.MAX_VALUE ? 0 : stock));
        }
        return days;
    }

    // ---------------------------------------------------------------- resource confirmation

    private static JsonObject priceType(int type, String name, double unitPrice, int min, int max) {
        return Json.obj("PriceId", type, "ParentPriceId", 0, "PriceTypeName", name, "PriceType", type,
                "UnitPrice", unitPrice, "Copies", 0, "MinQuantity", min, "MaxQuantity", max, "MarketPrice", unitPrice);
    }

    private static JsonObject detail(JsonObject resource, String groupMark) {
        return Json.obj(
                "SelectedResource", Json.obj("ResourceId", resource.get("ResourceId"), "ResourceType", resource.get("ResourceType")),
                "ResourceGroup", Json.obj("GroupMark", groupMark, "IsResourceRandom", false, "Resources", Arrays.asList(resource)),
                "RealType", resource.get("ResourceType"),
                "PriceTypes", resource.get("PriceTypes"));
    }

    /**
     * MultiItemResourceConfirmReq {DepartureDate, EndDate, Items} → each item's resources on the
     * departure date: the package's flight with its legs and adult and child fares, its room
     * with the hotel and the price of its nights; each catalog item by the copy (price type 0) at
     * its adult price that day. A resource not sold that day fails the call. MainPriceTypes:
     * adults, children and (with a room) rooms, at most the seats left.
     */
    static JsonElement resourceConfirm(Call call) throws BackendServer.ApiException {
        Store store = call.store;
        LocalDate departure = Store.date(call.body, "DepartureDate", null);
        if (departure == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择出发日期");
        List<JsonObject> items = new ArrayList<>();
        int seats = 9;
        boolean hasRoom = false;
        boolean abroad = false;
        for (JsonObject item : Json.objects(call.body, "Items")) {
            int itemId = Json.integer(item, "ProductItemId", 0);
            List<JsonObject> details = new ArrayList<>();
            if (itemId == PACKAGE_ITEM) {
                for (JsonObject r : Json.objects(item, "SelectedResources")) {
                    int id = Json.integer(r, "ResourceId", 0);
                    if (Json.integer(r, "ResourceType", 0) == TYPE_FLIGHT) {
                        List<Trips.Fare> legs = Trips.legs(store, id, departure, call.now);
                        if (legs == null) throw new BackendServer.ApiException(BookingApi.SOLD_OUT, "所选日期的机票已售完");
                        seats = Math.min(seats, Trips.seats(legs));
                        List<JsonObject> infos = new ArrayList<>();
                        for (Trips.Fare f : legs) {
                            infos.add(Trips.leg(store, f, 1));
                            abroad |= !Trips.domestic(store, Json.str(f.flight, "To"));
                        }
                        JsonObject first = infos.get(0);
                        details.add(detail(Json.obj(
                                "ResourceId", id, "ResourceType", TYPE_FLIGHT,
                                "ResourceName", Json.str(first, "DepCityName") + "-" + Json.str(first, "ArrCityName") + "往返机票",
                                "ResourceSalePrice", Trips.adult(legs), "AvailableInventory", Trips.seats(legs),
                                "StartDay", 1, "EndDay", (int) (legs.get(legs.size() - 1).date.toEpochDay() - departure.toEpochDay()) + 1,
                                "DateSelectMode", 0,
                                "FlightResourceInfo", Json.obj("Baggage", "20kg", "AirRangeType", legs.size(), "FlightInfos", infos),
                                "PriceTypes", Arrays.asList(priceType(1, "成人", Trips.adult(legs), 1, Trips.seats(legs)),
                                        priceType(2, "儿童", Trips.child(legs), 0, Trips.seats(legs)))), "机票"));
                    } else {
                        JsonObject hotel = Trips.hotelOfRoom(store, id);
                        if (hotel == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "酒店房型不存在");
                        JsonObject room = Trips.room(hotel, id);
                        int startDay = Json.integer(r, "StartDay", 1);
                        int endDay = Json.integer(r, "EndDay", startDay);
                        double price = Trips.nights(room, departure.plusDays(startDay - 1), endDay - startDay + 1);
                        hasRoom = true;
                        details.add(detail(Json.obj(
                                "ResourceId", id, "ResourceType", TYPE_HOTEL,
                                "ResourceName", Json.str(hotel, "Name") + " " + Json.str(room, "Name"),
                                "ResourceSalePrice", price, "AvailableInventory", Json.integer(room, "Rooms", 0),
                                "PeopleCount", Json.integer(room, "People", 2), "Copies", 1,
                                "StartDay", startDay, "EndDay", endDay, "DateSelectMode", 0,
                                "HotelInfo", Json.obj("HotelId", Json.str(hotel, "Id"), "HotelName", Json.str(hotel, "Name"),
                                        "EnName", Json.str(hotel, "EnName"), "StarOfficial", Json.integer(hotel, "Star", 0),
                                        "Address", Json.str(hotel, "Address"), "Phone", Json.str(hotel, "Phone"),
                                        "GoogleLat", Json.number(hotel, "Lat", 0), "GoogleLon", Json.number(hotel, "Lng", 0),
                                        "RoomTypeName", Json.str(room, "Name"), "Breakfast", Json.integer(room, "Breakfast", 0),
                                        "Facilities", Json.strings(hotel, "Facilities"), "HotelImageList", new ArrayList<>()),
                                "PriceTypes", Arrays.asList(priceType(TYPE_ROOM, "房间", price, 1, Json.integer(room, "Rooms", 0)))), "酒店"));
                    }
                }
                items.add(Json.obj("ProductId", PACKAGE_ITEM, "ProductItemId", PACKAGE_ITEM, "PriceModel", 1,
                        "ProductName", "机票+酒店", "ProductMinType", 1601, "Details", details));
            } else {
                JsonObject product = store.productOfItem(itemId);
                JsonObject productDetails = store.detailsOfItem(itemId);
                Store.DayPrice day = store.dayPrice(itemId, departure, call.now);
                if (product == null || day == null || day.stock == 0) {
                    throw new BackendServer.ApiException(BookingApi.SOLD_OUT, "所选日期的" + (product == null ? "产品" : Json.str(product, "Name")) + "已售完");
                }
                int type = Json.integer(productDetails, "MinType", 0);
                details.add(detail(Json.obj(
                        "ResourceId", itemId, "ResourceType", type,
                        "ResourceName", Json.str(store.item(itemId), "Name"),
                        "ResourceSalePrice", day.adult, "AvailableInventory", day.stock,
                        "PeopleCount", 1, "Copies", 1, "StartDay", 1, "EndDay", 1, "DateSelectMode", 0,
                        "PriceTypes", Arrays.asList(priceType(BookingApi.COPIES, "份", day.adult, 0, day.stock))), Json.str(product, "Name")));
                items.add(Json.obj("ProductId", Json.integer(product, "Id", 0), "ProductItemId", itemId, "PriceModel", 1,
                        "ProductName", Json.str(product, "Name"), "ProductMinType", type, "Details", details));
            }
        }
        List<JsonObject> mainTypes = new ArrayList<>(Arrays.asList(
                Json.obj("PriceType", 1, "MinQuantity", 1, "MaxQuantity", seats),
                Json.obj("PriceType", 2, "MinQuantity", 0, "MaxQuantity", seats)));
        if (hasRoom) mainTypes.add(Json.obj("PriceType", TYPE_ROOM, "MinQuantity", 1, "MaxQuantity", 9));
        return Json.obj(
                "Items", items,
                "MainPriceTypes", mainTypes,
                "IdTypes", abroad ? Arrays.asList(1) : Arrays.asList(0, 1),
                "BookingNotice", Json.obj(
                        "Remark", "价格按出发日期实时计算，以下单时为准",
                        "TravelInfo", "出发前请携带有效证件，提前2小时到达机场",
                        "FeeInclude", "往返机票（含税）、所选酒店住宿、所选附加产品",
                        "FeeExclude", "行程中的餐饮、交通及个人消费",
                        "SecurityGuide", "请注意人身及财产安全",
                        "BreachClause", "机票出票后退改按航空公司规定执行",
                        "BookingLimit", "儿童为2-12岁，每位成人最多携带2名儿童",
                        "PayInfo", "请在下单后30分钟内完成支付",
                        "VisaExplain", abroad ? "请自行办理目的地签证" : ""));
    }

    // ---------------------------------------------------------------- realtime price

    private static int copies(JsonObject resource, int priceType) {
        for (JsonObject t : Json.objects(resource, "ResourcePriceTypes")) {
            if (Json.integer(t, "PriceType", 0) == priceType) return Json.integer(t, "Copies", 0);
        }
        return 0;
    }

    private static void line(List<JsonObject> lines, String name, String subName, int copies, double unitPrice) {
        if (copies > 0) {
            lines.add(Json.obj("PriceName", name, "PriceSubName", subName, "Copies", copies,
                    "IsShowCopies", true, "UnitPrice", unitPrice));
        }
    }

    /**
     * The price lines of a custom package (ProductItemId -1), each resource priced from the seed
     * on its date (the resource's StartDate, else the product's) for the copies of each price
     * type: its flight's adults and children, its room's rooms for its nights. The realtime price
     * and the order (BookingApi) take them with the catalog items' lines.
     */
    static void packageLines(Store store, JsonObject product, List<JsonObject> lines, long now) throws BackendServer.ApiException {
        LocalDate productDate = Store.date(product, "StartDate", null);
        for (JsonObject r : Json.objects(product, "SelectedResources")) {
            int id = Json.integer(r, "ResourceId", 0);
            LocalDate date = Store.date(r, "StartDate", productDate);
            if (date == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请选择出发日期");
            if (Json.integer(r, "ResourceType", 0) == TYPE_FLIGHT) {
                List<Trips.Fare> legs = Trips.legs(store, id, date, now);
                if (legs == null) throw new BackendServer.ApiException(BookingApi.SOLD_OUT, "所选日期的机票已售完");
                line(lines, "往返机票", "成人", copies(r, 1), Trips.adult(legs));
                line(lines, "往返机票", "儿童", copies(r, 2), Trips.child(legs));
            } else {
                JsonObject hotel = Trips.hotelOfRoom(store, id);
                if (hotel == null) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "酒店房型不存在");
                JsonObject room = Trips.room(hotel, id);
                JsonObject stay = Json.object(r, "SelectedHotelResource");
                int startDay = Json.integer(stay, "StartDay", 1);
                int nights = Json.integer(stay, "EndDay", startDay) - startDay + 1;
                line(lines, Json.str(hotel, "Name"), Json.str(room, "Name") + " " + nights + "晚", copies(r, TYPE_ROOM),
                        Trips.nights(room, date.plusDays(startDay - 1), nights));
            }
        }
    }
}
