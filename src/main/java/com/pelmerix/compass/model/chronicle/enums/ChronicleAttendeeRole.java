/*
 * Lists the roles an attendee can have in a chronicle entry, each with a fixed integer id used to
 * convert to and from stored numbers, and a display string.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleAttendeeRole {

    Involved(1),
    Victim(2),
    Perpetrator(3),
    Witness(4);

    /**
     * Integer ids 1 to 4, matched by the two lookup methods.
     */
    int id;

    ChronicleAttendeeRole(int id) {
        this.id = id;
    }

    public static String getEnumDescription(ChronicleAttendeeRole role) {
        String out = "";
        // A null role makes the switch throw a NullPointerException.
        switch (role) {
            case Involved:
                out = "Involved";
                break;
            case Victim:
                out = "Victim";
                break;
            case Perpetrator:
                out = "Perpetrator";
                break;
            case Witness:
                out = "Witness";
                break;
        }

        return out;
    }

    public static ChronicleAttendeeRole getEnumValue(int value) {
        for (ChronicleAttendeeRole v : values()) {
            if (v.id == value) return v;
        }
        // Unknown ids fall back to the role with id 1, so getEnumValue(9) returns Involved.
        return getEnumValue(1);
    }

    public static int getIntValue(ChronicleAttendeeRole role) {
        for (ChronicleAttendeeRole v : values()) {
            // Always matches the role's own id on the first equal entry, so the result is the
            // given role's id; a null role throws.
            if (v.id == role.id) return v.id;
        }
        return Involved.id;
    }


    @Override
    public String toString() {
        return getEnumDescription(this);
    }

}
