/*
 * Converts Enum$CheckPackageProductStatus to and from a bare JSON integer for Gson. Serialize
 * writes the constant's getValue number, and deserialize reads an int back through
 * getCheckPackageProductStatusWithValue. A round trip returns the same constant only while that
 * lookup accepts what getValue writes.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$CheckPackageProductStatus;

import java.lang.reflect.Type;

public class CheckPackageProductStatusSerializer implements JsonDeserializer<Enum$CheckPackageProductStatus>,
        JsonSerializer<Enum$CheckPackageProductStatus> {

    @Override
    public Enum$CheckPackageProductStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsInt also parses a numeric string primitive, but Gson throws on objects, arrays or
        // non-numeric text before the lookup is reached.
        int checkPackageProductStatus = json.getAsInt();
        return Enum$CheckPackageProductStatus.getCheckPackageProductStatusWithValue(checkPackageProductStatus);
    }

    @Override
    public JsonElement serialize(Enum$CheckPackageProductStatus checkPackageProductStatus, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(checkPackageProductStatus.getValue());
    }
}
