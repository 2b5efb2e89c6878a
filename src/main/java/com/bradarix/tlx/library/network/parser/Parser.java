/*
 * Holds two Gson instances that init builds from the same registered adapters, and converts
 * objects to JSON and back. The isBackendModel flag picks between the two instances and defaults
 * to true, which selects the @Expose-only one. Every conversion dereferences these fields, so init
 * must run first.
 */
package com.bradarix.tlx.library.network.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Parser {
    private static Gson gson;
    // Same adapters, but only serializes fields annotated with @Expose
    private static Gson exposedGson;

    public static void init(ArrayList<GsonTypeAdapter> adapters) {
        GsonBuilder builder = new GsonBuilder();
        if (adapters != null && adapters.size() != 0) {
            for(int i=0,size=adapters.size();i<size;i++) {
                builder.registerTypeAdapter(adapters.get(i).type, adapters.get(i).serializer);
            }
        }

        gson = builder.create();
        // The plain instance is built before the exclusion is added to the shared builder.
        // Building in the other order would make both instances honour only @Expose.
        builder.excludeFieldsWithoutExposeAnnotation();
        exposedGson = builder.create();
    }

    public static String toJson(Object object) {
        return toJson(object, true);
    }

    public static String toJson(Object object, boolean isBackendModel) {
        // Uses the runtime class, so fields declared on a subclass are written too. A null object
        // still ends in an empty string.
        Class<?> clazz = object == null ? null : object.getClass();
        return toJson(object, clazz, isBackendModel);
    }

    public static String toJson(Object object, Type type, boolean isBackendModel) {
        if (object == null) {
            return "";
        }

        return isBackendModel ? exposedGson.toJson(object, type) : gson.toJson(object, type);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return fromJson(json, classOfT, true);
    }

    public static <T> T fromJson(String json, Class<T> classOfT, boolean isBackendModel) {
        // Null or empty JSON returns null instead of a parse error.
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        return isBackendModel ? exposedGson.fromJson(json, classOfT) : gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type type) {
        return fromJson(json, type, true);
    }

    public static <T> T fromJson(String json, Type type, boolean isBackendModel) {
        if(TextUtils.isEmpty(json)) {
            return null;
        }

        return isBackendModel ? exposedGson.<T>fromJson(json, type) : gson.<T>fromJson(json, type);
    }

    /**
     * Unlike the string overloads, this one does no empty check first.
     */
    public static <T> T fromJson(JsonElement json, Type typeOfT, boolean isBackendModel) {

        return isBackendModel ? exposedGson.<T>fromJson(json, typeOfT) : gson.<T>fromJson(json, typeOfT);
    }
}
