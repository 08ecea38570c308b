package com.pelmerix.compass.model.loginV2;

import com.google.gson.annotations.SerializedName;

/**
 * One school found by the school search: its name and the base URL of its site.
 */
public class SchoolSearchResult {
    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The school search box is an AutoCompleteTextView, which filters on and shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
