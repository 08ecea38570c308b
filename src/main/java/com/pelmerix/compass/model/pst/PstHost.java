/*
 * Gson-mapped host in a cycle, with its user, title, locations, comment and the slot ids it cannot
 * take or has booked.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstHost  implements Serializable{

    @SerializedName("id")
    public int HostId;

    @SerializedName("userId")
    public Integer UserId;

    @SerializedName("title")
    public String Title;

    @SerializedName("location")
    public String Location;

    @SerializedName("onlineLocation")
    public String OnlineLocation;

    @SerializedName("comment")
    public String Comment;

    @SerializedName("cycleId")
    public int CycleId;

    @SerializedName("unavailableSlotIds")
    public int[] UnavailableSlotIds;

    /**
     * PstStore.updateHostsInformation can replace this array in place.
     */
    @SerializedName("bookedSlotIds")
    public int[] BookedSlotIds;
}
