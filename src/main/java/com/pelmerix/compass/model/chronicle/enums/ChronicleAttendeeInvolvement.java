/*
 * Names how an attendee is involved, and toString returns that same name.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleAttendeeInvolvement {
    Involved("Involved"), Victim("Victim"), Perpetrator("Perpetrator"), Witness("Witness");
    private final String value;

    ChronicleAttendeeInvolvement(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching ignores case, so "WITNESS" gives Witness. A null value matches nothing, since
     * equalsIgnoreCase(null) is false.
     */
    public static ChronicleAttendeeInvolvement fromString(String value) {
        for (ChronicleAttendeeInvolvement item : ChronicleAttendeeInvolvement.values()) {
            if (item.toString().equalsIgnoreCase(value)) {
                return item;
            }
        }

        // If there is no match return involved by default

        return ChronicleAttendeeInvolvement.Involved;
    }
}
