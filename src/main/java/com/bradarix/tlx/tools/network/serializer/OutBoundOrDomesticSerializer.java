/*
 * Gson adapter for OutBoundOrDomestic, delegating deserialize and serialize to
 * decodeOutBoundOrDomestic and encodeOutBoundOrDomestic. Decoding tries the JSON as an int through
 * getOutSeasWithValue and falls back to getOutSeasWithName with the string when that parse fails.
 * Encoding writes getValue(), so output is in value form whichever form came in.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.OutBoundOrDomestic;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：出境/国内
 * 公共参数类---Gson解析器
 */
public class OutBoundOrDomesticSerializer implements JsonDeserializer, JsonSerializer {


    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeOutBoundOrDomestic(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Passing anything other than an OutBoundOrDomestic here throws ClassCastException.
        return encodeOutBoundOrDomestic((OutBoundOrDomestic) src, typeOfSrc, context);
    }

    public OutBoundOrDomestic decodeOutBoundOrDomestic(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        OutBoundOrDomestic outSeas;

        try {
            // The local is named outSeas but holds an OutBoundOrDomestic. Only
            // NumberFormatException leads to the name lookup.
            outSeas = OutBoundOrDomestic.getOutSeasWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            outSeas = OutBoundOrDomestic.getOutSeasWithName(json.getAsString());
        }

        return outSeas;
    }

    public JsonElement encodeOutBoundOrDomestic(OutBoundOrDomestic src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
