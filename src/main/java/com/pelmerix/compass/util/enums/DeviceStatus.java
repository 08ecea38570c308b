/*
 * Integer codes for a device's login state: 1 for logged in and 2 for logged out.
 */
package com.pelmerix.compass.util.enums;

@SuppressWarnings("unused")
public class DeviceStatus {
    private DeviceStatus() {
    }

    public static final int LOGGED_IN = 1;
    public static final int LOGGED_OUT = 2;
}
