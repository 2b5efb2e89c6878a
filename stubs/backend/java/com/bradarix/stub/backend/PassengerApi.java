// Stand-in for the app's backend server: the /WirelessServer/Passenger/* endpoints.
package com.bradarix.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The user's saved passengers: list, add, change, delete. */
final class PassengerApi {

    static final int NO_SUCH_PASSENGER = 580000001;

    private PassengerApi() {
    }

    static void register(BackendServer server) {
        server.add("/Passenger/QueryPassengerV2", PassengerApi::query);
        server.add("/Passenger/AddPassengerV2", PassengerApi::add);
        server.add("/Passenger/ModifyPassengerV2", PassengerApi::modify);
        server.add("/Passenger/DeletePassengerV2", PassengerApi::delete);
    }

    /** QueryPassengerReq {PageIndex (from 1), PageSize (0 = all)} → {Total, Passengers}, oldest first. */
    static JsonElement query(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        List<JsonObject> all = new ArrayList<>(user.passengers.values());
        int size = Json.integer(call.body, "PageSize", 0);
        int from = size <= 0 ? 0 : (Math.max(Json.integer(call.body, "PageIndex", 1), 1) - 1) * size;
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < to; i++) page.add(all.get(i).deepCopy());
        return Json.obj("Total", all.size(), "Passengers", page);
    }

    /** AddPassengerReq (a PassengerEntity) → {PassengerId}. */
    static JsonElement add(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        requireName(call.body);
        JsonObject passenger = call.store.addPassenger(user, call.body);
        return Json.obj("PassengerId", Json.integer(passenger, "PassengerID", 0));
    }

    /** ModifyPassengerReq: the passenger's fields are replaced by the request's. */
    static JsonElement modify(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        int id = owned(user, call.body);
        requireName(call.body);
        JsonObject passenger = Store.passengerFields(call.body);
        passenger.addProperty("PassengerID", id);
        user.passengers.put(id, passenger);
        return new JsonObject();
    }

    /** DeletePassengerReq {PassengerID}. */
    static JsonElement delete(Call call) throws BackendServer.ApiException {
        Store.User user = call.requireUser();
        user.passengers.remove(owned(user, call.body));
        return new JsonObject();
    }

    private static int owned(Store.User user, JsonObject body) throws BackendServer.ApiException {
        int id = Json.integer(body, "PassengerID", 0);
        if (!user.passengers.containsKey(id)) throw new BackendServer.ApiException(NO_SUCH_PASSENGER, "常用旅客不存在");
        return id;
    }

    private static void requireName(JsonObject body) throws BackendServer.ApiException {
        String name = Json.str(body, "CnName");
        if (name == null || name.trim().isEmpty()) throw new BackendServer.ApiException(BackendServer.BAD_REQUEST, "请填写中文姓名");
    }
}
