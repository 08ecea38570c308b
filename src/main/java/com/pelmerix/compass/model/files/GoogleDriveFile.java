/*
 * Holds a Drive attachment's file name and URL, plus a flag showing whether the object needs
 * updating. fromAttachments builds one per chronicle attachment. The public constructor and both
 * setters set the flag. A parcel carries only the URL and the name, so a rebuilt object reports no
 * changes.
 */
package com.pelmerix.compass.model.files;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.ChronicleAttachment;

import java.util.ArrayList;

public class GoogleDriveFile implements Parcelable {

    /**
     * The URL is read from the JSON key "msg".
     */
    @SerializedName("msg")
    private String url;
    private String FileName;

    // Does the object need to be updated?
    private boolean hasChanges = false;

    /**
     * Keeps the attachments' order, and every object built this way starts flagged as changed.
     */
    public static ArrayList<GoogleDriveFile> fromAttachments(ArrayList<ChronicleAttachment> attachments) {
        ArrayList<GoogleDriveFile> googleDriveFiles = new ArrayList<>();

        for (ChronicleAttachment attachment : attachments)
            googleDriveFiles.add(new GoogleDriveFile(attachment.getFilename(), attachment.getContentUrl()));

        return googleDriveFiles;
    }

    public GoogleDriveFile(String fileName, String url) {
        this.FileName = fileName;
        this.url = url;
        // New objects count as modified until setHasChanges(false) is called.
        setHasChanges(true);
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public String getFileName(){
        return FileName;
    }

    public String getUrl(){
        return url;
    }

    public boolean hasBeenModified()
    {
        return hasChanges;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
        setHasChanges(true);
    }

    public void setUrl(String url) {
        this.url = url;
        setHasChanges(true);
    }



    // Parcelling part
    protected GoogleDriveFile(Parcel in) {
        url = in.readString();
        FileName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The URL is written before the name, which the parcel constructor relies on.
        dest.writeString(url);
        dest.writeString(FileName);
    }
    public static final Parcelable.Creator<GoogleDriveFile> CREATOR = new Parcelable.Creator<GoogleDriveFile>() {
        @Override
        public GoogleDriveFile createFromParcel(Parcel source) {
            return new GoogleDriveFile(source);
        }

        @Override
        public GoogleDriveFile[] newArray(int size) {
            return new GoogleDriveFile[size];
        }
    };
}
