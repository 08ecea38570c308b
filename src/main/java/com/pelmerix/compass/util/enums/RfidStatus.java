/*
 * Byte codes 0 to 3 for RFID status; the private constructor prevents instances.
 */
package com.pelmerix.compass.util.enums;

public class RfidStatus {


    public static final byte DISABLED = 0;
    public static final byte ACTIVE = 1;
    public static final byte LOST = 2;
    public static final byte STOLEN = 3;

    private RfidStatus() {

    }
}
