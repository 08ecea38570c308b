// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging, a
// Google service not reachable here). A message or new token arrives as a started intent, as Google
// Play services sends them: action com.google.firebase.MESSAGING_EVENT with the message in the extras
// (see RemoteMessage), or com.google.firebase.messaging.NEW_TOKEN with the "token" extra.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Overridden by the app; a message nobody handles is dropped, as in Firebase. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Overridden by the app; as in Firebase, the base class does nothing with the token. */
    public void onNewToken(String token) {
    }

    /** Messages come by onStartCommand only. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
