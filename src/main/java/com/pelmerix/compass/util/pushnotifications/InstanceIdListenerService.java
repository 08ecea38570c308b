/*
 * Forwards each refreshed messaging token to RegistrationIntentService; FCMListenerService extends
 * this class and overrides the empty message handler to show notifications.
 */
package com.pelmerix.compass.util.pushnotifications;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class InstanceIdListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // The stored user is passed because RegistrationIntentService returns without doing
        // anything when this extra is null.
        intent.putExtra(RegistrationIntentService.CurrentUser, PreferencesManager.getInstance(this).getUserFromPrefs());
        startService(intent);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }
}
