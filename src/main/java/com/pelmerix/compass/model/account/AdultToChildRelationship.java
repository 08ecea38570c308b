/*
 * Holds five permission and visibility flags for an adult's link to a child, filled from JSON by
 * Gson or rebuilt from a Parcel. The flags travel as five single bytes, and the read order must
 * match the write order exactly.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdultToChildRelationship implements Parcelable {

    @SerializedName("canDownloadAcademicReports")
    public boolean canDownloadAcademicReports;

    @SerializedName("canAccessConferences")
    public boolean canAccessConferences;

    @SerializedName("childVisibleInCompass")
    public boolean childVisibleInCompass;

    @SerializedName("chronicleDataHiddenInCompass")
    public boolean chronicleDataHiddenInCompass;

    @SerializedName("attendanceDataHiddenInCompass")
    public boolean attendanceDataHiddenInCompass;

    public AdultToChildRelationship(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Any nonzero byte reads as true. Example: bytes 1,0,1,0,0 give canDownloadAcademicReports and
     * childVisibleInCompass true and the other three flags false.
     */
    private void readFromParcel(Parcel in) {
        canDownloadAcademicReports = in.readByte() != 0;
        canAccessConferences = in.readByte() != 0;
        childVisibleInCompass = in.readByte() != 0;
        chronicleDataHiddenInCompass = in.readByte() != 0;
        attendanceDataHiddenInCompass = in.readByte() != 0;
    }

    public static final Creator<AdultToChildRelationship> CREATOR
            = new Creator<AdultToChildRelationship>() {

        @Override
        public AdultToChildRelationship createFromParcel(Parcel in) {
            return new AdultToChildRelationship(in);
        }

        @Override
        public AdultToChildRelationship[] newArray(int size) {
            return new AdultToChildRelationship[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 1 for true and 0 for false in the same field order that readFromParcel reads; a new
     * field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canDownloadAcademicReports ? 1 : 0));
        dest.writeByte((byte) (canAccessConferences ? 1 : 0));
        dest.writeByte((byte) (childVisibleInCompass ? 1 : 0));
        dest.writeByte((byte) (chronicleDataHiddenInCompass ? 1 : 0));
        dest.writeByte((byte)(attendanceDataHiddenInCompass ? 1 : 0));
    }
}
