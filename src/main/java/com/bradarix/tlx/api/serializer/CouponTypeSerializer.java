/*
 * Maps Enum$CouponType to a plain JSON integer for Gson: serialize emits getValue, and deserialize
 * reads an int and resolves it with getCouponTypeWithValue.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$CouponType;

import java.lang.reflect.Type;

/**
 * 优惠券类型
 */
public class CouponTypeSerializer implements JsonDeserializer<Enum$CouponType>, JsonSerializer<Enum$CouponType> {

    @Override
    public Enum$CouponType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // For example, a field holding 2 is read here as 2 and handed to the lookup. Non-numeric
        // input makes getAsInt throw before the lookup runs.
        int couponType = json.getAsInt();
        return Enum$CouponType.getCouponTypeWithValue(couponType);
    }

    @Override
    public JsonElement serialize(Enum$CouponType couponType, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(couponType.getValue());
    }

}
