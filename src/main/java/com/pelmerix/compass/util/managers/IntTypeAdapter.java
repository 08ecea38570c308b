/*
 * Gson adapter for int and Integer fields that accepts numbers or numeric strings. JSON null and
 * an empty string both read as null; for example, 42 and "42" give 42, while "4.5" throws
 * JsonSyntaxException. Writing outputs the value as a plain JSON number.
 */
package com.pelmerix.compass.util.managers;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntTypeAdapter extends TypeAdapter<Number>{
    @Override public void write(JsonWriter out, Number value) throws IOException {
        out.value(value);
    }

    @Override public Number read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            String result = in.nextString();
            if("".equals(result)) return null;
            return Integer.parseInt(result);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
}
