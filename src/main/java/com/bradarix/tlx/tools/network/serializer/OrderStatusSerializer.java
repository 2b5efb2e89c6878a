/*
 * Gson adapter for OrderStatus: deserialize and serialize only forward to decodeOrderStatus and
 * encodeOrderStatus. Decoding first treats the input as an int value and, if that parse fails,
 * looks the status up by name. Encoding always writes getValue().
 */
package com.bradarix.tlx.tools.network.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.tools.network.constant.Enum.OrderStatus;

import java.lang.reflect.Type;

/**
 * Gson数据解析器：订单状态
 * 公共参数类---Gson解析器
 */
public class OrderStatusSerializer implements JsonDeserializer, JsonSerializer {
    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return decodeOrderStatus(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        return encodeOrderStatus((OrderStatus) src, typeOfSrc, context);
    }

    public OrderStatus decodeOrderStatus(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        OrderStatus orderStatus;

        try {
            // Both a JSON number and a numeric string like "4" parse here. A non-numeric string
            // throws NumberFormatException and goes to the name lookup, while a JSON object throws
            // a different exception that is not caught.
            orderStatus = OrderStatus.getOrderStatusWithValue(json.getAsInt());
        } catch (NumberFormatException exception) {
            orderStatus = OrderStatus.getOrderStatusWithName(json.getAsString());
        }

        return orderStatus;
    }

    public JsonElement encodeOrderStatus(OrderStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getValue());
    }
}
