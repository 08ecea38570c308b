package com.pelmerix.compass.util.pushnotifications;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class InstanceIdListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // No extras are added, and RegistrationIntentService returns early without a currentUser
        // extra.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }

    /**
     * Messages delivered here are not displayed.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

    }
}
