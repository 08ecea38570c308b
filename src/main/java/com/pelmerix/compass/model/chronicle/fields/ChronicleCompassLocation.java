/*
 * Holds a location reference that is either a stored entry identified by id or free text in
 * customValue, and converts it to and from JSON. Writing goes through
 * ChronicleCompassLocationAdapter with nulls kept, so the output always has both id and
 * customValue and never has desc. fromJsonString reads with Gson's default field mapping instead.
 */
package com.pelmerix.compass.model.chronicle.fields;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.search.AutoSuggestTextResult;

public class ChronicleCompassLocation {

    @SerializedName("id")
    public Long id;

    @SerializedName("customValue")
    public String customValue;

    /**
     * Not written by toJsonString.
     */
    public String desc;

    public ChronicleCompassLocation(Long id, String customValue, String desc) {
        this.id = id;
        this.customValue = customValue;
        this.desc = desc;
    }

    public static ChronicleCompassLocation fromAutoSuggestTextResult(AutoSuggestTextResult autoSuggestTextResult) {
        if (autoSuggestTextResult.isCustom()) {
            // A custom entry has no id and its typed text becomes customValue, so the text Dock 4
            // is written as {"id":null,"customValue":"Dock 4"}.
            return new ChronicleCompassLocation(null, autoSuggestTextResult.getText(), "");
        } else {
            return new ChronicleCompassLocation(autoSuggestTextResult.getId(), "", "s");
        }
    }

    public static ChronicleCompassLocation fromJsonString(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, ChronicleCompassLocation.class);
    }

    public String getCustomValue() {
        return customValue;
    }

    public Long getId() {
        return id;
    }

    public void setCustomValue(String customValue) {
        this.customValue = customValue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String toJsonString() {
        Gson gson = new GsonBuilder().registerTypeAdapter(ChronicleCompassLocation.class, new ChronicleCompassLocationAdapter()).serializeNulls().create();
        return gson.toJson(this);
    }

}
