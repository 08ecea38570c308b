// Stand-in for the legacy Google Drive Android API's com.google.android.gms.drive.Metadata (see Drive):
// the link and title of a Drive file.
package com.google.android.gms.drive;

public abstract class Metadata {
    public abstract String getAlternateLink();

    public abstract String getTitle();
}
