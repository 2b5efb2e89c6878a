/*
 * Gson adapter for CabinClassType: deserialize and serialize just delegate to the public decode
 * and encode methods. Decoding accepts a number or a name, while encoding always writes
 * getValue(), so a value read by name is written back in value form.
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.CabinClassType;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：舱位类型
 * 公共参数类---Gson解析器
 */
public class CabinClassTypeSerializer implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeCabinClassType(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // Any src that is not a CabinClassType fails this cast with ClassCastException.
        return encodeCabinClassType((CabinClassType) src, typeOfSrc, context);
    }

    public CabinClassType decodeCabinClassType(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        CabinClassType cabinClassType;
        try {
            // getAsInt handles both 2 and "2". A non-numeric string throws NumberFormatException
            // and falls back to the name lookup, while other exceptions propagate.
            cabinClassType = CabinClassType.getCabinClassTypeWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            cabinClassType = CabinClassType.getCabinClassTypeWithName(json.getAsString());
        }
        return cabinClassType;
    }

    public JsonElement encodeCabinClassType(CabinClassType src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
