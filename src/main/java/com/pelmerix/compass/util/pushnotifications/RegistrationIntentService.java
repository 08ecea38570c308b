package com.pelmerix.compass.util.pushnotifications;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.util.managers.api.PushNotificationsApi;

/**
 * IntentService handles one intent at a time on a worker thread. It needs a currentUser extra, and
 * currentToken is optional.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegistrationService";
    private static final String[] TOPICS = { "global" };

    /**
     * Callers must put their extras under these exact keys.
     */
    public static final String CurrentUser = "currentUser";
    public static final String CurrentToken = "currentToken";

    public RegistrationIntentService() {
        super(TAG);
    }

    /**
     * Unregister devices and their related users from push notification service
     */
    private void deregisterDevice(User user) {
        PushNotificationsApi pushNotificationsApi = new PushNotificationsApi(this);
        pushNotificationsApi.deregisterDeviceFromPushNotificationService(user);
    }

    /**
     * Sends the push registration token to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        PushNotificationsApi pushNotificationsApi = new PushNotificationsApi(this);
        pushNotificationsApi.sendPushRegistrationToServer(token);
    }


    /**
     * Retrieves the Firebase messaging token and registers or deregisters the device for the passed user.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        User user = intent.getParcelableExtra(CurrentUser);
        String currentToken = intent.getStringExtra(CurrentToken);

        // Without a user, no token is fetched and no flags change.
        if (user == null)
            return;
        // The status is read here because the callbacks below run later.
        int deviceStatus = user.getDeviceStatus();

        // getToken() returns at once. Its listeners run later on the main thread, after this block
        // and onHandleIntent have exited.
        synchronized (TAG) {
            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnSuccessListener(token -> {
                        if (!TextUtils.isEmpty(token)) {
                            Log.d(TAG, "Retrieve token successful : " + token);
                            // Only send the token when it differs from the current one
                            if (TextUtils.isEmpty(currentToken) || !currentToken.equals(token)) {
                                sendRegistrationToServer(token);
                                // The flag is set as soon as the send call returns.
                                sharedPreferences.edit().putBoolean(PushPreferences.SENT_TOKEN_TO_SERVER, true).apply();
                            }
                        } else {
                            Log.w(TAG, "Token should not be null...");
                        }
                    })
                    .addOnFailureListener(e -> {
                        Log.d(TAG, "Failed to complete token refresh", e);

                        // For status 2 the user is deregistered, and the sent flag is left as it
                        // was.
                        if(deviceStatus == 2) {
                            deregisterDevice(user);
                        } else {
                            // If an exception happens while fetching the new token or updating our registration data
                            // on a third-party server, this ensures that we'll attempt the update at a later time.
                            sharedPreferences.edit().putBoolean(PushPreferences.SENT_TOKEN_TO_SERVER, false).apply();
                        }
                    });
        }
    }
}
