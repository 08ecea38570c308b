/*
 * Gson-mapped result of creating an entry: the new entry id plus the user ids of its attendees. A
 * missing key leaves the id at 0 and the array null.
 */
package com.pelmerix.compass.model.chronicle;

import com.google.gson.annotations.SerializedName;

public class CreatedChronicleEntry {
    @SerializedName("chronicleAttendeeUserIds")
    private int[] ChronicleAttendeeUserIds;

    @SerializedName("chronicleEntryId")
    private int ChronicleEntryId;

    public int[] getChronicleAttendeeUserIds() {
        return ChronicleAttendeeUserIds;
    }

    public int getChronicleEntryId() {
        return ChronicleEntryId;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through the getter.
     */
    public void setChronicleAttendeeUserIds(int[] chronicleAttendeeUserIds) {
        ChronicleAttendeeUserIds = chronicleAttendeeUserIds;
    }

    public void setChronicleEntryId(int chronicleEntryId) {
        ChronicleEntryId = chronicleEntryId;
    }
}
