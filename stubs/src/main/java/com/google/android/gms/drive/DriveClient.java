// Part of the legacy Google Drive Android API stand-in (see Drive): the client GoogleApiClient makes
// for Drive.API, bound through play-services-base to the Drive service of Google Play services.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

class DriveClient extends GmsClient<IInterface> {
    /** Google Play services' service id for Drive. */
    private static final int DRIVE_SERVICE_ID = 11;

    DriveClient(Context context, Looper looper, ClientSettings clientSettings,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
        super(context, looper, DRIVE_SERVICE_ID, clientSettings, callbacks, listener);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.drive.internal.IDriveService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.drive.ApiService.START";
    }
}
