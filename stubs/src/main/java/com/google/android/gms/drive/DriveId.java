// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.DriveId (see Drive):
// the id of a Drive file, as the picker returns it and as text. The Drive service is gone, so a
// metadata request for the file ends with a failed status and no metadata.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class DriveId implements Parcelable {
    private static final String PREFIX = "DriveId:";
    private final String resourceId;

    public DriveId(String resourceId) {
        this.resourceId = resourceId;
    }

    public static DriveId decodeFromString(String encoded) {
        if (!encoded.startsWith(PREFIX)) {
            throw new IllegalArgumentException("Invalid DriveId: " + encoded);
        }
        return new DriveId(encoded.substring(PREFIX.length()));
    }

    public String encodeToString() {
        return PREFIX + resourceId;
    }

    public DriveFile asDriveFile() {
        Status status = new Status(CommonStatusCodes.API_NOT_CONNECTED, "The Drive Android API service is not available");
        return apiClient -> PendingResults.immediatePendingResult(new DriveResource.MetadataResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Metadata getMetadata() {
                return null;
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
    }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel source) {
            return new DriveId(source.readString());
        }

        @Override
        public DriveId[] newArray(int size) {
            return new DriveId[size];
        }
    };
}
