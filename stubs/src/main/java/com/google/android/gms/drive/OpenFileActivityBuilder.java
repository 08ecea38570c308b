// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.OpenFileActivityBuilder
// (see Drive): the IntentSender of the Drive file picker, an activity of Google Play services (absent
// here, so starting it fails). The picked file comes back in the EXTRA_RESPONSE_DRIVE_ID extra.
package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class OpenFileActivityBuilder {
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    public IntentSender build(GoogleApiClient apiClient) {
        Intent intent = new Intent("com.google.android.gms.drive.action.PICK_FILE").setPackage("com.google.android.gms");
        return PendingIntent.getActivity(apiClient.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE).getIntentSender();
    }
}
