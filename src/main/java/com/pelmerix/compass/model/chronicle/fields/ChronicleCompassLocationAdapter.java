/*
 * A Gson type adapter that maps a location to and from a JSON object holding only id and
 * customValue.
 */
package com.pelmerix.compass.model.chronicle.fields;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ChronicleCompassLocationAdapter extends TypeAdapter<ChronicleCompassLocation> {

    @Override
    public ChronicleCompassLocation read(JsonReader reader) throws IOException {

        // Keys missing from the input leave these defaults in place: a null id and an empty
        // customValue.
        ChronicleCompassLocation chronicleCompassLocation = new ChronicleCompassLocation(null, "", "");

        // start reading
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Only id and customValue are recognised; desc is never read, so a location read here
            // keeps an empty desc.
            switch (name) {
                case "id":
                    chronicleCompassLocation.setId(reader.nextLong());
                    break;
                case "customValue":
                    chronicleCompassLocation.setCustomValue(reader.nextString());
                    break;
            }
        }
        reader.endObject(); // stop reading

        return chronicleCompassLocation;
    }

    @Override
    public void write(JsonWriter out, ChronicleCompassLocation value) throws IOException {

        // start writing
        out.beginObject();

        // write id
        Long id = null;
        if (value.getId() != null) {
            id = value.getId();
        }
        // A null id is written as JSON null rather than left out; the writer keeps that null only
        // when null serialization is on, which toJsonString turns on.
        out.name("id").value((Number) id);

        // write customValue
        out.name("customValue").value(value.getCustomValue());

        out.endObject(); // stop writing

    }

}
