/*
 * Converts Enum$OrderPayStatus to and from a JSON string for Gson, keyed by the constant's getName
 * text rather than a number. Input is resolved back with getOrderPayStatusWithName.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$OrderPayStatus;

import java.lang.reflect.Type;

public class OrderPayStatusSerializer implements JsonDeserializer<Enum$OrderPayStatus>, JsonSerializer<Enum$OrderPayStatus> {

    @Override
    public Enum$OrderPayStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String orderPayStatus = json.getAsString();
        // A round trip holds only while getOrderPayStatusWithName accepts the same text that
        // getName writes in serialize below.
        return Enum$OrderPayStatus.getOrderPayStatusWithName(orderPayStatus);
    }

    @Override
    public JsonElement serialize(Enum$OrderPayStatus orderPayStatus, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(orderPayStatus.getName());
    }
}
