// Stand-in for the app's backend server: small JSON helpers shared by the handlers.
package com.bradarix.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Builds and reads Gson trees. Wire names are written out literally in the handlers, so each
 * response can be checked against the app's @SerializedName fields.
 */
final class Json {

    private Json() {
    }

    /** {@code obj("A", 1, "B", "x")} gives {"A":1,"B":"x"}; values go through {@link #tree}. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], tree(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(tree(v));
        }
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Collection) return arr((Collection<?>) v);
        throw new IllegalArgumentException("no JSON form for " + v.getClass());
    }

    // ---- readers: a missing key, a JSON null or a wrong type gives the default ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static int integer(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static double number(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) return def;
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    static JsonObject object(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, or an empty array. */
    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The object elements of the array under key; other elements are skipped. */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            if (e.isJsonObject()) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The numeric elements of the array under key; other elements are skipped. */
    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            if (e.isJsonPrimitive()) {
                try {
                    list.add(e.getAsInt());
                } catch (NumberFormatException ignored) {
                    // a non-numeric id matches nothing
                }
            }
        }
        return list;
    }

    /** The string elements of the array under key. */
    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array(o, key)) {
            if (e.isJsonPrimitive()) list.add(e.getAsString());
        }
        return list;
    }
}
