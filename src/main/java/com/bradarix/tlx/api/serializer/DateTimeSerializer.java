/*
 * Lets Gson carry Joda DateTime values as epoch milliseconds, a plain JSON long, in both
 * directions.
 */
package com.bradarix.tlx.api.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

public class DateTimeSerializer implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        long timestamp = json.getAsLong();
        // The new DateTime takes the JVM default time zone, so the instant survives a round trip
        // but the zone does not. An input of 0 becomes the epoch instant, shown in that default
        // zone.
        return new DateTime(timestamp);
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getMillis());
    }
}
