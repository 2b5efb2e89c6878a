/*
 * Maps Enum$TravelCrowdType to a JSON integer for Gson, writing getValue on output and resolving
 * input with getTravelCrowdTypeWithValue.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$TravelCrowdType;

import java.lang.reflect.Type;

public class TravelCrowdTypeSerializer implements JsonDeserializer<Enum$TravelCrowdType>, JsonSerializer<Enum$TravelCrowdType> {

    @Override
    public Enum$TravelCrowdType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsInt accepts numbers and numeric strings and throws on anything else. The int is
        // then passed unchanged to the value lookup, so both directions share one numbering.
        int travelCrowdType = json.getAsInt();
        return Enum$TravelCrowdType.getTravelCrowdTypeWithValue(travelCrowdType);
    }

    @Override
    public JsonElement serialize(Enum$TravelCrowdType travelCrowdType, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(travelCrowdType.getValue());
    }
}
