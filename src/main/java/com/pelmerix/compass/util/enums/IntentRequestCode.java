/*
 * Request code holder: one mutable int set to 10 and two final bytes, 0 and 1.
 */
package com.pelmerix.compass.util.enums;

public class IntentRequestCode {

    public static int GET_GOOGLE_DRIVE_FILE_LINK = 10;
    public static final byte INTENT_SUBMIT_LEARNING_TASK = 0;
    public static final byte INTENT_PARENT_APPROVAL_DETAIL = 1;

    /**
     * The private constructor keeps this holder from being instantiated.
     */
    private IntentRequestCode() {

    }
}
