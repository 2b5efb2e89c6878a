/*
 * Maps Enum$IDType to a JSON integer for Gson: serialize emits getValue, and deserialize reads an
 * int and resolves it through getIDTypeWithValue.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$IDType;

import java.lang.reflect.Type;

/**
 * 证件类型
 */
public class IDTypeSerializer implements JsonDeserializer<Enum$IDType>, JsonSerializer<Enum$IDType> {

    @Override
    public Enum$IDType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A numeric string such as "1" is accepted as well, because getAsInt parses string
        // primitives; other text throws.
        int idType = json.getAsInt();
        return Enum$IDType.getIDTypeWithValue(idType);
    }

    @Override
    public JsonElement serialize(Enum$IDType idType, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(idType.getValue());
    }
}
