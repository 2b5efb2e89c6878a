// Stand-in for the app's backend server: one incoming call (body, headers, caller).
package com.bradarix.stub.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.List;

/**
 * What a handler sees of a request: the JSON body, the app's headers (Token, UID, DeviceId,
 * ClientVersion, ...; Sign is not checked) and the time the call arrived.
 */
final class Call {

    final Store store;
    final JsonObject body;
    final long now;
    private final Headers headers;

    Call(Store store, JsonObject body, Headers headers, long now) {
        this.store = store;
        this.body = body;
        this.headers = headers;
        this.now = now;
    }

    String header(String name) {
        String value = headers.getFirst(name);
        return value == null ? "" : value.trim();
    }

    /** This server as the caller reached it, e.g. http://127.0.0.1:18080, for the URLs it hands out. */
    String baseUrl() {
        return "http://" + header("Host");
    }

    /**
     * The user the Token header belongs to, or null when logged out. A UID header other than 0
     * must name the same user.
     */
    Store.User user() {
        Store.User user = store.userByToken(header("Token"));
        if (user == null) return null;
        String uid = header("UID");
        if (!uid.isEmpty() && !uid.equals("0") && !uid.equals(String.valueOf(user.uid))) return null;
        return user;
    }

    /** The page PageIndex (from 1) of PageSize (10 when absent, at least 1) entries of the list. */
    List<JsonObject> page(List<JsonObject> list) {
        int size = Math.max(Json.integer(body, "PageSize", 10), 1);
        int from = Math.min((Math.max(Json.integer(body, "PageIndex", 1), 1) - 1) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** The caller's user; without a valid token the call fails with 700000006. */
    Store.User requireUser() throws BackendServer.ApiException {
        Store.User user = user();
        if (user == null) throw new BackendServer.ApiException(BackendServer.NEED_LOGIN, "请重新登录");
        return user;
    }
}
