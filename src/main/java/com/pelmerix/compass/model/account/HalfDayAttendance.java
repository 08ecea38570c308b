/*
 * Holds one integer parsed from the capitalised JSON key "SchoolJustificationPercentage" and
 * passes it through a Parcel as a single int. The Parcel constructor reads exactly what
 * writeToParcel writes, so a value of 75 written on one side comes back as 75 on the other.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HalfDayAttendance implements Parcelable {

    @SerializedName("SchoolJustificationPercentage")
    private int schoolJustificationPercentage;

    public int getSchoolJustificationPercentage() {
        return schoolJustificationPercentage;
    }

    public HalfDayAttendance(int schoolJustificationPercentage) {
        this.schoolJustificationPercentage = schoolJustificationPercentage;
    }

    // Parcel
    protected HalfDayAttendance(Parcel in) {
        schoolJustificationPercentage = in.readInt();
    }

    public static final Creator<HalfDayAttendance> CREATOR = new Creator<HalfDayAttendance>() {
        @Override
        public HalfDayAttendance createFromParcel(Parcel in) {
            return new HalfDayAttendance(in);
        }

        @Override
        public HalfDayAttendance[] newArray(int size) {
            return new HalfDayAttendance[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(schoolJustificationPercentage);
    }
}
