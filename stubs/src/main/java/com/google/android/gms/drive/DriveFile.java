// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.DriveFile (see Drive).
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {
}
