/*
 * Pairs a Type with the serializer that Parser.init registers for it on both Gson instances.
 */
package com.bradarix.tlx.library.network.parser;

import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonTypeAdapter<T extends JsonSerializer> {

    public Type type;
    public T serializer;

    public GsonTypeAdapter(Type type, T t) {
        this.type = type;
        this.serializer = t;
    }
}
