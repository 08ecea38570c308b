/*
 * Writes and reads a GroupCheckboxReturn as a flat JSON object with the keys "valueOption" and
 * "isChecked", in that order.
 */
package com.pelmerix.compass.model.chronicle.fields;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class GroupCheckboxReturnAdapter extends TypeAdapter<GroupCheckboxReturn> {

    @Override
    public void write(JsonWriter out, GroupCheckboxReturn user) throws IOException {
        out.beginObject();
        // A null label is written as JSON null by JsonWriter.
        out.name("valueOption").value(user.getValueOption());
        out.name("isChecked").value(user.isChecked());
        out.endObject();
    }

    @Override
    public GroupCheckboxReturn read(JsonReader in) throws IOException {
        // It starts with an empty label and false, so a key absent from the input keeps that
        // default.
        GroupCheckboxReturn groupCheckboxReturn = new GroupCheckboxReturn("", false);
        in.beginObject();
        while (in.hasNext()) {
            // Only the two known keys set anything on the result.
            switch (in.nextName()) {
                case "valueOption":
                    groupCheckboxReturn.setValueOption(in.nextString());
                    break;
                case "isChecked":
                    groupCheckboxReturn.setChecked(in.nextBoolean());
                    break;
            }
        }
        in.endObject();
        return groupCheckboxReturn;
    }
}
