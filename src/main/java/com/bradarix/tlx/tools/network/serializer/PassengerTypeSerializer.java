/*
 * Gson adapter for PassengerType, forwarding deserialize and serialize to decodePassengerType and
 * encodePassengerType. Decoding accepts a value or a name, and encoding always writes getValue(),
 * so a passenger type sent by name comes back as its value when re-serialized.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.PassengerType;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：乘机人出行类型
 * 公共参数类---Gson解析器
 */
public class PassengerTypeSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodePassengerType(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return encodePassengerType((PassengerType) src, typeOfSrc, context);
    }

    public PassengerType decodePassengerType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        PassengerType passengerType;

        try {
            // getAsInt reads 1 and "1" alike. A non-numeric string throws NumberFormatException
            // and is looked up by name instead, and any other exception from getAsInt is left to
            // propagate.
            passengerType = PassengerType.getPassengerTypeWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            passengerType = PassengerType.getPassengerTypeWithName(json.getAsString());
        }

        return passengerType;
    }

    public JsonElement encodePassengerType(PassengerType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
