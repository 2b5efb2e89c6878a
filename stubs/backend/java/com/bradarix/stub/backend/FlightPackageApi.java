// Stand-in for the app's backend server: the /WirelessServer/FlightPackage/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The flight + hotel package: its routes (the legs of the seed that fly to a city with extras
 * to sell), the extras at the destination, the price calendars out and back from the dated fares,
 * and the flights of a day (one way and return at home, out and back pairs abroad).
 */
final class FlightPackageApi {

    private FlightPackageApi() {
    }

    static void register(BackendServer server) {
        server.add("/FlightPackage/GetFlightPackageRange", FlightPackageApi::range);
        server.add("/FlightPackage/GetChoosableProduct", FlightPackageApi::choosableProduct);
        server.add("/FlightPackage/FlightPackageDomesticCalendar", FlightPackageApi::calendar);
        server.add("/FlightPackage/FlightPackageAbroadCalendar", FlightPackageApi::calendar);
        server.add("/FlightPackage/DomesticFlightSearch", FlightPackageApi::domesticSearch);
        server.add("/FlightPackage/AbroadFlightSearch", FlightPackageApi::abroadSearch);
    }

    /**
     * GetFlightPackageRangeReq {RangeType, Departure} → the departures, destinations and pairs
     * that some leg flies, to a city with extras to sell; a Departure with an AddressId limits
     * destinations and pairs to it.
     */
    static JsonElement range(Call call) {
        Store store = call.store;
        LocalDate first = Trips.firstSaleDay(store, call.now);
        LocalDate last = Trips.lastSaleDay(store, call.now);
        Map<String, String[]> routes = new LinkedHashMap<>();
        for (JsonObject f : Trips.flights(store, null, null)) {
            String to = Json.str(f, "To");
            if (Trips.choosableProducts(store, to, first, last, call.now).isEmpty()) continue;
            routes.putIfAbsent(Json.str(f, "From") + "-" + to, new String[]{Json.str(f, "From"), to});
        }
        return store.cityRange(call.body, new ArrayList<>(routes.values()));
    }

    /**
     * GetChoosableProductReq {DestinationID, StartDate, EndDate} → the extras sold at the
     * destination in that time (all sale days when no date is given), the first one shown.
     */
    static JsonElement choosableProduct(Call call) {
        Store store = call.store;
        String city = Json.str(call.body, "DestinationID");
        LocalDate start = Store.date(call.body, "StartDate", Trips.firstSaleDay(store, call.now));
        LocalDate end = Store.date(call.body, "EndDate", Trips.lastSaleDay(store, call.now));
        return Json.obj("ChoosableProducts", Trips.choosableProducts(store, city == null ? "" : city,
                start, end.isBefore(start) ? start : end, call.now));
    }

    /**
     * FlightPackageDomesticCalendarReq / FlightPackageAbroadCalendarReq {DepartureID,
     * DestinationID} → each sale day's lowest adult fare with seats out (GoCalendars) and back
     * (BackCalendars), the most seats that day as its stock; ChoosableDayCount is the last sale
     * day counted from today.
     */
    static JsonElement calendar(Call call) {
        Store store = call.store;
        String from = Json.str(call.body, "DepartureID");
        String to = Json.str(call.body, "DestinationID");
        LocalDate first = Trips.firstSaleDay(store, call.now);
        LocalDate last = Trips.lastSaleDay(store, call.now);
        return Json.obj(
                "GoCalendars", fares(store, from, to, first, last, call.now),
                "BackCalendars", fares(store, to, from, first, last, call.now),
                "Holidays", ShoppingApi.holidays(store, first, last),
                "ChoosableDayCount", (int) (last.toEpochDay() - Store.day(call.now).toEpochDay()));
    }

    private static List<JsonObject> fares(Store store, String from, String to, LocalDate first, LocalDate last, long now) {
        List<JsonObject> days = new ArrayList<>();
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            double min = 0;
            int seats = 0;
            for (Trips.Fare fare : faresOn(store, from, to, d, Trips.DIRECTION_GO, now)) {
                if (seats == 0 || fare.adult < min) min = fare.adult;
                seats = Math.max(seats, fare.seats);
            }
            if (seats > 0) days.add(ShoppingApi.calendarDay(d, min, seats));
        }
        return days;
    }

    /** The legs from one city to another with seats on the day. */
    private static List<Trips.Fare> faresOn(Store store, String from, String to, LocalDate day, int direction, long now) {
        List<Trips.Fare> list = new ArrayList<>();
        for (JsonObject f : Trips.flights(store, from, to)) {
            Trips.Fare fare = Trips.fare(store, f, day, direction, now);
            if (fare != null && fare.seats > 0) list.add(fare);
        }
        return list;
    }

    /**
     * DomesticFlightSearchReq {DepartureID, DestinationID, StartDate, EndDate} → the legs of
     * StartDate with seats, each a resource at its adult fare (the cheapest marked); with an
     * EndDate, BackRouteMinPrice is the cheapest leg back that day (0 when there is none).
     */
    static JsonElement domesticSearch(Call call) {
        Store store = call.store;
        String from = Json.str(call.body, "DepartureID");
        String to = Json.str(call.body, "DestinationID");
        List<Trips.Fare> fares = faresOn(store, from, to, Store.date(call.body, "StartDate", Store.day(call.now)),
                Trips.DIRECTION_GO, call.now);
        double lowest = 0;
        for (Trips.Fare f : fares) if (lowest == 0 || f.adult < lowest) lowest = f.adult;
        List<JsonObject> routes = new ArrayList<>();
        for (Trips.Fare f : fares) {
            routes.add(Json.obj(
                    "ResourceId", store.resourceId(Trips.legKey(f.flight, f.date)),
                    "ResourcePrice", f.adult,
                    "ReducePrice", 0,
                    "TotalPrice", f.adult,
                    "Inventory", f.seats,
                    "DirectType", Json.str(f.flight, "Stop") == null ? 0 : 1,
                    "IsLowestPrice", f.adult == lowest,
                    "Flights", Arrays.asList(Trips.leg(store, f, 1))));
        }
        double backMin = 0;
        if (Json.number(call.body, "EndDate", 0) != 0) {
            for (Trips.Fare f : faresOn(store, to, from, Store.date(call.body, "EndDate", null), Trips.DIRECTION_BACK, call.now)) {
                if (backMin == 0 || f.adult < backMin) backMin = f.adult;
            }
        }
        return Json.obj("FlightRoutes", routes, "BackRouteMinPrice", backMin);
    }

    /**
     * AbroadFlightSearchReq {DepartureID, DestinationID, StartDate, EndDate} → every pair of a leg
     * out on StartDate and a leg back on EndDate with seats, each a resource at the sum of their
     * adult fares (the cheapest marked), its stock the fewer seats.
     */
    static JsonElement abroadSearch(Call call) {
        Store store = call.store;
        String from = Json.str(call.body, "DepartureID");
        String to = Json.str(call.body, "DestinationID");
        List<Trips.Fare> outs = faresOn(store, from, to, Store.date(call.body, "StartDate", Store.day(call.now)), Trips.DIRECTION_GO, call.now);
        List<Trips.Fare> backs = faresOn(store, to, from, Store.date(call.body, "EndDate", Store.day(call.now)), Trips.DIRECTION_BACK, call.now);
        double lowest = 0;
        for (Trips.Fare o : outs) {
            for (Trips.Fare b : backs) if (lowest == 0 || o.adult + b.adult < lowest) lowest = o.adult + b.adult;
        }
        List<JsonObject> groups = new ArrayList<>();
        for (Trips.Fare o : outs) {
            for (Trips.Fare b : backs) {
                groups.add(Json.obj(
                        "ResourceId", store.resourceId(Trips.pairKey(o, b)),
                        "ResourcePrice", o.adult + b.adult,
                        "ReducePrice", 0,
                        "Inventory", Math.min(o.seats, b.seats),
                        "IsLowestPrice", o.adult + b.adult == lowest,
                        "GoFlights", Arrays.asList(Trips.leg(store, o, 1)),
                        "BackFlights", Arrays.asList(Trips.leg(store, b, 1))));
            }
        }
        return Json.obj("FlightGroups", groups);
    }
}
