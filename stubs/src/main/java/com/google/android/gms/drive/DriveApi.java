// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.DriveApi (see Drive).
package com.google.android.gms.drive;

public interface DriveApi {
    OpenFileActivityBuilder newOpenFileActivityBuilder();
}
