/*
 * Gson-mapped booking record that links a guest user, a slot, a host and a person of interest,
 * with an optional activity or context net, a language and an online flag. PstStore finds bookings
 * by these ids and ties them to contexts through PersonOfInterestId plus ContextNetId or
 * ActivityId.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PstBooking  implements Serializable{

    @SerializedName("id")
    public Integer BookingId;

    @SerializedName("userIdGuest")
    public int UserIdGuest;

    @SerializedName("slotId")
    public int SlotId;

    @SerializedName("hostId")
    public int HostId;

    @SerializedName("personOfInterestId")
    public int PersonOfInterestId;

    @SerializedName("activityId")
    public Integer ActivityId;

    @SerializedName("contextNetId")
    public Integer ContextNetId;

    @SerializedName("language")
    public String Language;

    @SerializedName("isOnline")
    public Boolean IsOnline;

    /**
     * BookingId and UserIdGuest are not set here, so they stay null and 0 until filled in some
     * other way; the isOnline primitive is boxed into the Boolean field.
     */
    public PstBooking(int slotId,
                      int hostId,
                      int personOfInterestId,
                      Integer activityId,
                      Integer contextNetId,
                      String language,
                      boolean isOnline) {
        SlotId = slotId;
        HostId = hostId;
        PersonOfInterestId = personOfInterestId;
        ActivityId = activityId;
        ContextNetId = contextNetId;
        Language = language;
        IsOnline = isOnline;
    }
}
