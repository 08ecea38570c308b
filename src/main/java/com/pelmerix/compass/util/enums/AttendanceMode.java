/*
 * Byte codes 0 to 3 for how attendance is taken, kept in a constants class that cannot be
 * instantiated.
 */
package com.pelmerix.compass.util.enums;

public class AttendanceMode {
    private AttendanceMode() {
    }

    public static final byte ALL_PRESENT = 0;
    public static final byte NORMAL_ROLL = 1;
    public static final byte NO_ATTENDANCE = 2;
    public static final byte AUTOMATIC = 3;
}
