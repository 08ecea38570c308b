/*
 * Gson-mapped detail for a context, with a requirement value and comment; PstStore finds one by
 * the same person, context net and activity matching it uses for bookings.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstContextDetail implements Serializable {

    /**
     * Leaves every field at its default, null or 0, until it is set.
     */
    public PstContextDetail() {

    }

    @SerializedName("id")
    public Integer ContextDetailId;

    @SerializedName("personOfInterestId")
    public int PersonOfInterestId;

    @SerializedName("contextNetId")
    public Integer ContextNetId;

    @SerializedName("activityId")
    public Integer ActivityId;

    @SerializedName("requirement")
    public int Requirement;

    @SerializedName("comment")
    public String Comment;
}
