// Stand-in for the reverse-geocoding server the app asks for an address (ThirdPartyConfig.GoogleGeoCode.host).
package com.bradarix.stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GET /maps/api/geocode/json?latlng=&lt;lat&gt;,&lt;lng&gt; answers the nearest seed city as the
 * one address of its results: {"status":"OK","results":[{"address_components":[{long_name,
 * short_name, types}]}]}; a latlng that is not a coordinate gives INVALID_REQUEST and no results.
 */
final class GeocodeApi {

    private GeocodeApi() {
    }

    static void register(BackendServer server) {
        server.addRaw("/maps/api/geocode/json", GeocodeApi::reverse);
    }

    static void reverse(HttpExchange exchange, Store store) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject city = null;
        // Only latlng is read: a key or language parameter is ignored, whereas the Google
        // Geocoding API answers REQUEST_DENIED without a valid key.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (!pair.startsWith("latlng=")) continue;
            String[] latLng = URLDecoder.decode(pair.substring(7), "UTF-8").split(",");
            try {
                double lat = Double.parseDouble(latLng[0].trim());
                double lng = Double.parseDouble(latLng[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) city = store.nearestCity(lat, lng);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                // not a coordinate
            }
        }
        List<JsonObject> results = new ArrayList<>();
        // There is at most one result, a city with no geometry or place_id; Google usually returns
        // several results down to street level.
        if (city != null) {
            JsonObject locality = Json.obj("long_name", Json.str(city, "Name"), "short_name", Json.str(city, "EnName"),
                    "types", Json.arr(java.util.Arrays.asList("locality", "political")));
            results.add(Json.obj("address_components", Collections.singletonList(locality),
                    "formatted_address", Json.str(city, "Name")));
        }
        JsonObject answer = Json.obj("status", city == null ? "INVALID_REQUEST" : "OK", "results", results);
        BackendServer.send(exchange, 200, "application/json; charset=utf-8",
                new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
