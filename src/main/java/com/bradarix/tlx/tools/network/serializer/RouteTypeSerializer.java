/*
 * Gson adapter for RouteType, forwarding deserialize and serialize to decodeRouteType and
 * encodeRouteType. Decoding tries an int value first and, on NumberFormatException, retries by
 * name; encoding writes getValue().
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：航程类别
 * 公共参数类---Gson解析器
 */
public class RouteTypeSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeRouteType(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast fails with ClassCastException for any src that is not a RouteType.
        return encodeRouteType((RouteType) src, typeOfSrc, context);
    }

    public RouteType decodeRouteType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        RouteType routeType;

        try {
            // A numeric string such as "2" is accepted here just like the number 2. Only a
            // non-numeric string reaches getRouteTypeWithName on the fallback path.
            routeType = RouteType.getRouteTypeWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            routeType = RouteType.getRouteTypeWithName(json.getAsString());
        }

        return routeType;
    }

    public JsonElement encodeRouteType(RouteType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
