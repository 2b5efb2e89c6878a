/*
 * Gson adapter for DestType, with deserialize and serialize delegating to decodeDestType and
 * encodeDestType. Decoding tries the input as an int value and falls back to a name lookup.
 * Encoding writes getValue(), so the name form never appears in output.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：目的地类型
 * 公共参数类---Gson解析器
 */
public class DestTypeSerializer implements JsonDeserializer, JsonSerializer {


    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeDestType(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return encodeDestType((DestType) src, typeOfSrc, context);
    }

    public DestType decodeDestType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        DestType destType;

        try {
            // A JSON number or a numeric string such as "3" succeeds here. Only the
            // NumberFormatException from a non-numeric string reaches the name lookup; other
            // failures propagate.
            destType = DestType.getDestTypeWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            destType = DestType.getDestTypeWithName(json.getAsString());
        }

        return destType;
    }

    public JsonElement encodeDestType(DestType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
