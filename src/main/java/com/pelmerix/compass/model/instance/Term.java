/*
 * Term record filled by Gson from the short keys id, n, s and f.
 */
package com.pelmerix.compass.model.instance;

import com.google.gson.annotations.SerializedName;

public class Term {
    @SerializedName("id")
    private int termId;
    @SerializedName("n")
    private String name;
    @SerializedName("s")
    private String startString;
    @SerializedName("f")
    private String finishString;

    /**
     * Joins the two strings with " - ", so start "A" and finish "B" give "A - B"; a null side
     * appears as the text "null".
     */
    public String getFormattedDate() {
        return startString + " - " + finishString;
    }

    public String getName() {
        return name;
    }
}
