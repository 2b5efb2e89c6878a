/*
 * Gson adapter for Gender, delegating deserialize and serialize to decodeGender and encodeGender.
 * Unlike the other enum adapters here, it writes getCode() rather than getValue(). Decoding falls
 * back to a lookup by code, so a code that isn't numeric is read back through that fallback path.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.Gender;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：性别
 * 公共参数类---Gson解析器
 */
public class GenderSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeGender(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return encodeGender((Gender) src, typeOfSrc, context);
    }

    public Gender decodeGender(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Gender gender;
        try {
            // Numeric input such as 1 or "1" is matched by value. A non-numeric string throws
            // NumberFormatException and is matched by code instead.
            gender = Gender.getGenderWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            gender = Gender.getGenderWithCode(json.getAsString());
        }

        return gender;
    }

    public JsonElement encodeGender(Gender src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getCode());
    }
}
