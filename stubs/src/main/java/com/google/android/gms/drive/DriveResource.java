// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.DriveResource (see
// Drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface DriveResource {
    /** The metadata of a resource, or why it could not be had. */
    interface MetadataResult extends Result {
        Metadata getMetadata();
    }

    PendingResult<MetadataResult> getMetadata(GoogleApiClient apiClient);
}
