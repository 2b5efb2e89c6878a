/*
 * Converts Enum$Gender to and from a JSON string for Gson, unlike the numeric enum serializers
 * beside it. Serialize writes getCode, and deserialize resolves the text with getGenderWithCode.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.bradarix.tlx.api.constant.Enum$Gender;

import java.lang.reflect.Type;

public class GenderSerializer implements JsonDeserializer<Enum$Gender>, JsonSerializer<Enum$Gender> {
    @Override
    public Enum$Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsString also accepts number and boolean primitives and turns them into their text
        // before the code lookup.
        String gender = json.getAsString();
        return Enum$Gender.getGenderWithCode(gender);
    }

    @Override
    public JsonElement serialize(Enum$Gender gender, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(gender.getCode());
    }
}
