// Stand-in for the app's backend server: flights and hotels worked out from the seed.
package com.bradarix.stub.backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The seed's flight legs and hotels: the days a leg flies and its fare that day, a leg in the
 * fields the app reads, a hotel room's nightly price; and the flight resources the searches hand
 * out (a leg out and back for a number of days, a leg on a date, two legs on two dates), priced on
 * a date.
 */
final class Trips {

    static final int DIRECTION_GO = 1;
    static final int DIRECTION_BACK = 2;

    /** What one leg costs and how many seats it has left on one day. */
    static final class Fare {
        final JsonObject flight;
        final LocalDate date;
        final int direction;
        final double adult;
        final double child;
        final int seats;

        Fare(JsonObject flight, LocalDate date, int direction, double adult, double child, int seats) {
            this.flight = flight;
            this.date = date;
            this.direction = direction;
            this.adult = adult;
            this.child = child;
            this.seats = seats;
        }
    }

    private Trips() {
    }

    // ---------------------------------------------------------------- flights

    static JsonObject flight(Store store, int id) {
        for (JsonObject f : Json.objects(store.seed, "Flights")) {
            if (Json.integer(f, "Id", -1) == id) return f;
        }
        return null;
    }

    /** The legs from one city to another (null matches any city). */
    static List<JsonObject> flights(Store store, String from, String to) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : Json.objects(store.seed, "Flights")) {
            if ((from == null || from.equals(Json.str(f, "From"))) && (to == null || to.equals(Json.str(f, "To")))) {
                list.add(f);
            }
        }
        return list;
    }

    static LocalDate firstSaleDay(Store store, long now) {
        return Store.day(now).plusDays(Json.integer(Json.object(store.seed, "FlightSaleDays"), "From", 1));
    }

    static LocalDate lastSaleDay(Store store, long now) {
        return Store.day(now).plusDays(Json.integer(Json.object(store.seed, "FlightSaleDays"), "To", 90));
    }

    /** The leg's fare on a date, or null when it does not fly that day or is not on sale. */
    static Fare fare(Store store, JsonObject flight, LocalDate date, int direction, long now) {
        if (flight == null || date == null) return null;
        if (date.isBefore(firstSaleDay(store, now)) || date.isAfter(lastSaleDay(store, now))) return null;
        List<Integer> days = Json.ints(flight, "Days");
        int weekday = date.getDayOfWeek().getValue();
        if (!days.isEmpty() && !days.contains(weekday)) return null;
        double extra = weekday >= 6 ? Json.number(flight, "Weekend", 0) : 0;
        return new Fare(flight, date, direction, Json.number(flight, "Adult", 0) + extra,
                Json.number(flight, "Child", 0) + extra, Json.integer(flight, "Seats", 0));
    }

    /** True for a city of the home region (AddressTag 1); Tag 2 is abroad. */
    static boolean domestic(Store store, String cityId) {
        return Json.integer(store.city(cityId), "Tag", 1) == 1;
    }

    /** The entry of the seed's list (Airports, Airlines) whose field has the value, or {}. */
    static JsonObject entry(Store store, String list, String field, String value) {
        for (JsonObject e : Json.objects(store.seed, list)) {
            if (value.equals(Json.str(e, field))) return e;
        }
        return new JsonObject();
    }

    /**
     * One leg on a date in the fields the app's flight beans read (the custom trip's, the flight
     * package's and the resource confirmation's share most names).
     */
    static JsonObject leg(Store store, Fare fare, int index) {
        JsonObject f = fare.flight;
        JsonObject from = store.city(Json.str(f, "From"));
        JsonObject to = store.city(Json.str(f, "To"));
        JsonObject dep = entry(store, "Airports", "City", Json.str(f, "From"));
        JsonObject arr = entry(store, "Airports", "City", Json.str(f, "To"));
        JsonObject airline = entry(store, "Airlines", "Code", Json.str(f, "Airline"));
        int dateDiff = Json.integer(f, "DateDiff", 0);
        LocalDate arrDate = fare.date.plusDays(dateDiff);
        JsonObject stop = Json.str(f, "Stop") == null ? null : store.city(Json.str(f, "Stop"));
        List<JsonObject> stopOvers = new ArrayList<>();
        if (stop != null) {
            JsonObject stopAirport = entry(store, "Airports", "City", Json.str(stop, "Id"));
            stopOvers.add(Json.obj("Index", 1, "CityName", Json.str(stop, "Name"), "CityID", Integer.parseInt(Json.str(stop, "Id")),
                    "AirPort", Json.str(stopAirport, "Code"), "AirportName", Json.str(stopAirport, "Name"),
                    "AirportShortName", Json.str(stopAirport, "Short"), "Term", Json.str(stopAirport, "Term"), "Duration", "1:00"));
        }
        return Json.obj(
                "FlightId", Json.integer(f, "Id", 0),
                "Index", index,
                "DirectionType", fare.direction,
                "Airline", Json.str(f, "Airline"),
                "AirlineName", Json.str(airline, "Name"),
                "AirlineShortName", Json.str(airline, "Short"),
                "AirlineLogoUrl", store.url("AirlineLogo", Json.str(f, "Airline")),
                "FlightNo", Json.str(f, "No"),
                "CabinClass", 2,
                "DepCity", Json.str(dep, "Code"),
                "DepCityID", Integer.parseInt(Json.str(from, "Id")),
                "DepCityName", Json.str(from, "Name"),
                "DepAirport", Json.str(dep, "Code"),
                "DepAirportName", Json.str(dep, "Name"),
                "DepAirportShortName", Json.str(dep, "Short"),
                "DepTerm", Json.str(dep, "Term"),
                "DepDate", at(fare.date, Json.str(f, "Dep")),
                "DepTime", Json.str(f, "Dep"),
                "ArrCity", Json.str(arr, "Code"),
                "ArrCityID", Integer.parseInt(Json.str(to, "Id")),
                "ArrCityName", Json.str(to, "Name"),
                "ArrAirport", Json.str(arr, "Code"),
                "ArrAirportName", Json.str(arr, "Name"),
                "ArrAirportShortName", Json.str(arr, "Short"),
                "ArrTerm", Json.str(arr, "Term"),
                "ArrDate", at(arrDate, Json.str(f, "Arr")),
                "ArrTime", Json.str(f, "Arr"),
                "DateDiff", dateDiff,
                "DurationTime", Json.str(f, "Duration"),
                "FlyTime", Json.str(f, "Duration"),
                "OverCityName1", stop == null ? null : Json.str(stop, "Name"),
                "OverCity1", stop == null ? null : Json.str(stop, "Id"),
                "StopOvers", stopOvers);
    }

    private static long at(LocalDate date, String time) {
        return date.atTime(LocalTime.parse(time)).toInstant(Store.ZONE).toEpochMilli();
    }

    // ---------------------------------------------------------------- flight resources

    /** A custom trip's flight: out on its first day, back on its last; priced by departure date. */
    static String roundTripKey(JsonObject out, JsonObject back, int days) {
        return "RT:" + Json.integer(out, "Id", 0) + ":" + Json.integer(back, "Id", 0) + ":" + days;
    }

    /** One leg on one date. */
    static String legKey(JsonObject flight, LocalDate date) {
        return "OW:" + Json.integer(flight, "Id", 0) + ":" + date;
    }

    /** A leg out and a leg back, each on its own date. */
    static String pairKey(Fare out, Fare back) {
        return "AB:" + Json.integer(out.flight, "Id", 0) + ":" + out.date + ":" + Json.integer(back.flight, "Id", 0) + ":" + back.date;
    }

    /** The trip length of a custom trip's flight resource, or 0 for any other resource. */
    static int roundTripDays(Store store, int resourceId) {
        String key = store.resourceKey(resourceId);
        return key != null && key.startsWith("RT:") ? Integer.parseInt(key.split(":")[3]) : 0;
    }

    /**
     * The legs of a flight resource with their fares, for a trip that starts on the date (a
     * custom trip's flight takes its dates from it; the others have their own); null when the
     * resource is unknown or a leg does not fly.
     */
    static List<Fare> legs(Store store, int resourceId, LocalDate departure, long now) {
        String key = store.resourceKey(resourceId);
        if (key == null) return null;
        String[] p = key.split(":");
        List<Fare> legs = new ArrayList<>();
        switch (p[0]) {
            case "RT":
                legs.add(fare(store, flight(store, Integer.parseInt(p[1])), departure, DIRECTION_GO, now));
                legs.add(fare(store, flight(store, Integer.parseInt(p[2])), departure.plusDays(Integer.parseInt(p[3]) - 1), DIRECTION_BACK, now));
                break;
            case "OW":
                legs.add(fare(store, flight(store, Integer.parseInt(p[1])), LocalDate.parse(p[2]), DIRECTION_GO, now));
                break;
            default:
                legs.add(fare(store, flight(store, Integer.parseInt(p[1])), LocalDate.parse(p[2]), DIRECTION_GO, now));
                legs.add(fare(store, flight(store, Integer.parseInt(p[3])), LocalDate.parse(p[4]), DIRECTION_BACK, now));
        }
        return legs.contains(null) ? null : legs;
    }

    static double adult(List<Fare> legs) {
        double sum = 0;
        for (Fare f : legs) sum += f.adult;
        return sum;
    }

    static double child(List<Fare> legs) {
        double sum = 0;
        for (Fare f : legs) sum += f.child;
        return sum;
    }

    static int seats(List<Fare> legs) {
        int seats = Integer.MAX_VALUE;
        for (Fare f : legs) seats = Math.min(seats, f.seats);
        return seats;
    }

    // ---------------------------------------------------------------- hotels

    static List<JsonObject> hotels(Store store, String cityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : Json.objects(store.seed, "Hotels")) {
            if (Json.str(h, "City").equals(cityId)) list.add(h);
        }
        return list;
    }

    /** The hotel that holds the room resource, or null. */
    static JsonObject hotelOfRoom(Store store, int resourceId) {
        for (JsonObject h : Json.objects(store.seed, "Hotels")) {
            if (room(h, resourceId) != null) return h;
        }
        return null;
    }

    static JsonObject room(JsonObject hotel, int resourceId) {
        for (JsonObject r : Json.objects(hotel, "Rooms")) {
            if (Json.integer(r, "ResourceId", -1) == resourceId) return r;
        }
        return null;
    }

    /** A room's price for the night that starts on the date (Friday and Saturday cost more). */
    static double night(JsonObject room, LocalDate date) {
        int weekday = date.getDayOfWeek().getValue();
        return Json.number(room, "Price", 0) + (weekday == 5 || weekday == 6 ? Json.number(room, "Weekend", 0) : 0);
    }

    /** A room's price for the nights from the first night on. */
    static double nights(JsonObject room, LocalDate first, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) sum += night(room, first.plusDays(i));
        return sum;
    }

    // ---------------------------------------------------------------- products at a destination

    /**
     * The catalog's extras that go with a trip to the city (its travel essentials and local play,
     * categories 3 and 7) and are sold between the dates: each as a ChoosableProductsEntity at
     * its lowest adult price in that time, the first one shown.
     */
    static List<JsonObject> choosableProducts(Store store, String cityId, LocalDate from, LocalDate to, long now) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : Json.objects(store.seed, "Products")) {
            if (!cityId.equals(Json.str(p, "Destination"))) continue;
            JsonObject details = store.productDetails(Json.integer(p, "Id", 0));
            JsonObject top = details == null ? null : store.topCategory(Json.str(details, "Category"));
            String topId = Json.str(top, "Id");
            if (!"3".equals(topId) && !"7".equals(topId)) continue;
            JsonObject item = Json.objects(details, "Items").get(0);
            double min = -1;
            for (Store.DayPrice d : store.calendar(Json.integer(item, "ItemId", 0), now)) {
                if (d.stock == 0 || d.date.isBefore(from) || d.date.isAfter(to)) continue;
                if (min < 0 || d.adult < min) min = d.adult;
            }
            if (min < 0) continue;
            list.add(Json.obj(
                    "ProductId", Json.integer(p, "Id", 0),
                    "ProductItemId", Json.integer(item, "ItemId", 0),
                    "ProductMinType", Json.integer(details, "MinType", 0),
                    "DisplayName", Json.str(p, "Name"),
                    "ImageUrl", Json.str(p, "Image"),
                    "Remark", Json.str(p, "SubName"),
                    "MinPrice", min,
                    "IsShow", list.isEmpty()));
        }
        return list;
    }
}
