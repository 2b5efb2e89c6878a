/*
 * Converts Enum$OrderStatus to and from a JSON string for Gson. Output is the constant's getName
 * text, and input is resolved back through getOrderStatusWithName.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$OrderStatus;

import java.lang.reflect.Type;

public class OrderStatusSerializer implements JsonDeserializer<Enum$OrderStatus>, JsonSerializer<Enum$OrderStatus> {

    @Override
    public Enum$OrderStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsString also turns number or boolean primitives into text. The lookup must accept
        // whatever getName writes for values to round-trip.
        String orderStatus = json.getAsString();
        return Enum$OrderStatus.getOrderStatusWithName(orderStatus);
    }

    @Override
    public JsonElement serialize(Enum$OrderStatus orderStatus, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(orderStatus.getName());
    }
}
