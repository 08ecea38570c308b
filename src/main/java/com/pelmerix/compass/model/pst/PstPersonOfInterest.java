/*
 * Gson-mapped person of interest in a cycle, with their user and grouping data such as year level,
 * campus and form group.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstPersonOfInterest  implements Serializable{

    /**
     * PstStore unboxes this id and UserId with intValue in its lookups, so a null here makes those
     * lookups throw.
     */
    @SerializedName("id")
    public Integer PersonOfInterestId;

    @SerializedName("userId")
    public Integer UserId;

    @SerializedName("cycleId")
    public int CycleId;

    @SerializedName("gender")
    public int Gender;

    @SerializedName("yearLevelId")
    public Integer YearLevelId;

    @SerializedName("campusId")
    public Integer CampusId;

    @SerializedName("formGroup")
    public String FormGroup;

    @SerializedName("group1")
    public String Group1;
}
