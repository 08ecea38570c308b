/*
 * Byte codes for attendance states, plus a lookup that gives a display label for some of them.
 */
package com.pelmerix.compass.util.enums;

public class AttendanceStatus {

    private AttendanceStatus() {
    }

    public static final byte NOT_MARKED = 0;
    public static final byte PRESENT = 1;
    public static final byte NOT_PRESENT = 10;
    public static final byte NOT_PRESENT_PARENT_APPROVED = 4;
    public static final byte NOT_PRESENT_SCHOOL_APPROVED = 6;
    public static final byte LATE = 11;
    public static final byte DATA_GAP = -1;

    /**
     * Only PRESENT, NOT_PRESENT and LATE get a label. Null, NOT_MARKED, both approved absences and
     * DATA_GAP all return an empty string; for example, getString((byte) 4) gives "". The null
     * check must come first because the switch unboxes the Byte.
     */
    public static String getString(Byte status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case PRESENT:
                return "Present";
            case NOT_PRESENT:
                return "Not Present";
            case LATE:
                return "Late";
            default:
                return "";
        }
    }
}
