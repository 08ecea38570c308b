/*
 * Byte status codes 0 to 2, with a private constructor so no instances exist.
 */
package com.pelmerix.compass.util.enums;

public class RunningStatus {

    public static final byte CANCELLED = 0;
    public static final byte RUNNING = 1;
    public static final byte DRAFT = 2;

    private RunningStatus() {

    }
}
