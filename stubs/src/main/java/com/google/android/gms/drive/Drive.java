// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.Drive
// (play-services-drive, not served; Google turned the service down in 2019). API is a real
// play-services-base Api whose client binds to the Drive service in Google Play services, which is
// not present here, so GoogleApiClient.connect() reports the failure to its listener.
package com.google.android.gms.drive;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;

public final class Drive {
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("Drive.API",
            new Api.AbstractClientBuilder<DriveClient, Api.ApiOptions.NoOptions>() {
                @Override
                public DriveClient buildClient(Context context, Looper looper, ClientSettings clientSettings, Api.ApiOptions.NoOptions options,
                                               GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
                    return new DriveClient(context, looper, clientSettings, callbacks, listener);
                }
            }, new Api.ClientKey<>());

    public static final DriveApi DriveApi = OpenFileActivityBuilder::new;

    private Drive() {
    }
}
