/*
 * Holds the string keys of push-related flags in shared preferences; RegistrationIntentService
 * sets SENT_TOKEN_TO_SERVER true after sending a token and false on some failed fetches.
 */
package com.pelmerix.compass.util.pushnotifications;

public class PushPreferences {

    private PushPreferences() {
        // Prevent instantiation
    }

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_LOGIN_COMPLETE = "registrationLoginComplete";
    public static final String REGISTRATION_LOGOUT_COMPLETE = "registrationLogoutComplete";
    public static final String HAS_SEEN_NOTIFICATION_SNACKBAR = "hasSeenNotificationSnackbar";
}
