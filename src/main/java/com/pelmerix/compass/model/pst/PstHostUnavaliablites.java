/*
 * Gson-mapped host id with slot ids, copied into the matching host's BookedSlotIds.
 */
package com.pelmerix.compass.model.pst;

import com.google.gson.annotations.SerializedName;

public class PstHostUnavaliablites {

    @SerializedName("id")
    public int HostId;

    @SerializedName("slots")
    public int[] BookedSlotIds;

}
