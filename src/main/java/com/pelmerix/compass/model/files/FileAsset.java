/*
 * Describes a file asset received as JSON, and can be passed between Android components as a
 * Parcelable. writeToParcel and readFromParcel must keep the same field order. downloadedLocation
 * is set locally after a download and is not parcelled. The upload date is kept as text and parsed
 * each time it is asked for.
 */
package com.pelmerix.compass.model.files;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.Date;

public class FileAsset implements Parcelable {

    @SerializedName("fileName")
    private String fileName;
    @SerializedName("fileSize")
    private long fileSize;
    @SerializedName("fileAssetId")
    private int fileAssetId;
    @SerializedName("dateUploaded")
    private String dateUploaded;
    /**
     * Not written to the parcel, so it is null again after a parcel round trip.
     */
    private String downloadedLocation;
    @SerializedName("isImage")
    private boolean isImage;
    @SerializedName("aspectRatio")
    private double aspectRatio;

    /**
     * Leaves downloadedLocation null until setDownloadedLocation is called.
     */
    public FileAsset(String fileName, long fileSize, int fileAssetId, String dateUploaded, boolean isImage ,double aspectRatio){
        this.aspectRatio = aspectRatio;
        this.fileSize = fileSize;
        this.fileAssetId = fileAssetId;
        this.fileName =fileName;
        this.isImage = isImage;
        this.dateUploaded = dateUploaded;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    // Parcelling part
    public FileAsset(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Must read in the exact order writeToParcel writes: string, long, int, string, byte, double.
     * Any mismatch shifts every later field.
     */
    private void readFromParcel(Parcel in) {
        fileName = in.readString();
        fileSize = in.readLong();
        fileAssetId = in.readInt();
        dateUploaded = in.readString();
        // Any nonzero byte reads back as true.
        isImage = in.readByte() != 0;
        aspectRatio = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeInt(fileAssetId);
        dest.writeString(dateUploaded);
        dest.writeByte((byte) (isImage ? 1 : 0));     //if isImage == true, byte == 1
        dest.writeDouble(aspectRatio);
    }
    /**
     * Android uses this creator to rebuild FileAsset objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FileAsset> CREATOR = new Parcelable.Creator<FileAsset>() {
        @Override
        public FileAsset createFromParcel(Parcel source) {
            return new FileAsset(source);
        }

        @Override
        public FileAsset[] newArray(int size) {
            return new FileAsset[size];
        }
    };

    /**
     * Returns null for a null or empty string, and also when parsing fails, after printing the
     * stack trace. Parsing runs again on every call.
     */
    public Date getDateUploaded() {
        if(dateUploaded == null || dateUploaded.equals(""))
            return null;
        else
            try {
                return DateManager.ParseDateTimeAmPmDateString(dateUploaded);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        return null;
    }

    public String getDownloadedLocation() {
        return downloadedLocation;
    }

    public int getFileAssetId() {
        return fileAssetId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
    public boolean isImage() {
        return isImage;
    }
    /**
     * Only set locally; nothing here checks that the path exists.
     */
    public void setDownloadedLocation(String downloadedLocation){
        this.downloadedLocation = downloadedLocation;
    }
}
