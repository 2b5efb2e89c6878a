/*
 * Gson adapter that stores Joda DateTime values as epoch milliseconds. Decoding reads a long and
 * attaches a fixed zone. Encoding writes getMillis(), so the zone affects only how fields are
 * displayed, not the number sent. A value therefore round-trips unchanged: 0 decodes and encodes
 * back to 0.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.util.AppDateUtil;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

/**
 * Gson数据解析器：日期
 * 公共参数类---Gson解析器
 */
public class DateTimeSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeDateTime(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return encodeDateTime((DateTime) src, typeOfSrc, context);
    }

    public DateTime decodeDateTime(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The zone is named "UTC", yet its wall offset is AppDateUtil.getEightHoursMillis() with a
        // standard offset of 0. A non-numeric string makes getAsLong throw NumberFormatException,
        // which is not caught here.
        return new DateTime(json.getAsLong(), new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0));
    }

    public JsonElement encodeDateTime(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getMillis());
    }
}
