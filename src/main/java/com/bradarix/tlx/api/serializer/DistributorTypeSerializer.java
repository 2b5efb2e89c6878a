/*
 * Converts Enum$DistributorType to and from a JSON integer for Gson. Output is getValue, and input
 * is resolved through getDistributorTypeWithValue.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$DistributorType;

import java.lang.reflect.Type;

/**
 * 分销渠道类型
 */
public class DistributorTypeSerializer implements JsonDeserializer<Enum$DistributorType>, JsonSerializer<Enum$DistributorType> {

    @Override
    public Enum$DistributorType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // The local couponType holds the distributor-type number read from JSON, and getAsInt
        // throws if the element is not numeric.
        int couponType = json.getAsInt();
        return Enum$DistributorType.getDistributorTypeWithValue(couponType);
    }

    @Override
    public JsonElement serialize(Enum$DistributorType couponType, Type typeOfSrc, JsonSerializationContext context) {
        // The number written here must be one the lookup above accepts, or a round trip will not
        // return the same constant.
        return new JsonPrimitive(couponType.getValue());
    }

}
