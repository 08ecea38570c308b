/*
 * Gson-mapped context that ties a person of interest to a context net or activity, with a reason
 * and the ids of the hosts it lists, used by PstStore lookups.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstContext implements Serializable{

    @SerializedName("personOfInterestId")
    public int PersonOfInterestId;

    @SerializedName("contextNetId")
    public Integer ContextNetId;

    @SerializedName("activityId")
    public Integer ActivityId;

    @SerializedName("activityName")
    public String ActivityName;

    @SerializedName("reason")
    public String Reason;

    @SerializedName("hostIds")
    public int[] HostIds;
}
