/*
 * Gson adapter for IDType, delegating to decodeIdType and encodeIdType. Decoding tries an int
 * value and falls back to getIDTypeWithEnName with the raw string. Encoding writes getValue(), so
 * an ID type read through getIDTypeWithEnName is written back as its value.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：证件类型
 * 公共参数类---Gson解析器
 */
public class IDTypeSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeIdType(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException if Gson hands in anything but an IDType.
        return encodeIdType((IDType) src, typeOfSrc, context);
    }

    public IDType decodeIdType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        IDType idType;

        try {
            // Only NumberFormatException triggers the fallback; other exceptions from getAsInt
            // propagate.
            idType = IDType.getIDTypeWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            idType = IDType.getIDTypeWithEnName(json.getAsString());
        }

        return idType;
    }

    public JsonElement encodeIdType(IDType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
