/*
 * Three int states, 0 to 2; the private constructor blocks instantiation.
 */
package com.pelmerix.compass.util.enums;

public class PushNotificationState {

    public static final int NOT_ASKED = 0;
    public static final int ACCEPTED = 1;
    public static final int DENIED = 2;

    private PushNotificationState() {
    }
}
