/*
 * Holds one person's roll data as two lists: medical entries and attendance lines. Gson fills them
 * from the JSON keys "medical" and "attendanceLines", or they are rebuilt from an Android Parcel.
 * The Parcel constructor must read the lists in the order writeToParcel writes them, medical first
 * and then attendance, each through its element class's CREATOR.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserRollBlob implements Parcelable
{
    @SerializedName("attendanceLines")
    private final ArrayList<UserRollSchedule> attendanceLines;
    @SerializedName("medical")
    private final ArrayList<UserRollMedical> medicalInfo;

    public UserRollBlob(ArrayList<UserRollMedical> medicalInfo, ArrayList<UserRollSchedule> attendanceLines)
    {
        this.medicalInfo = medicalInfo;
        this.attendanceLines = attendanceLines;
    }

    protected UserRollBlob(Parcel in)
    {
        // Reading the attendance list first would hand schedule bytes to the medical CREATOR and
        // scramble both lists.
        medicalInfo = in.createTypedArrayList(UserRollMedical.CREATOR);
        attendanceLines = in.createTypedArrayList(UserRollSchedule.CREATOR);
    }

    public static final Creator<UserRollBlob> CREATOR = new Creator<UserRollBlob>()
    {
        @Override
        public UserRollBlob createFromParcel(Parcel in)
        {
            return new UserRollBlob(in);
        }

        @Override
        public UserRollBlob[] newArray(int size)
        {
            return new UserRollBlob[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the stored list itself rather than a copy, so any change the caller makes shows up
     * in this object.
     */
    public ArrayList<UserRollSchedule> getAttendanceLines()
    {
        return attendanceLines;
    }

    public ArrayList<UserRollMedical> getMedicalInfo()
    {
        return medicalInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeTypedList(medicalInfo);
        dest.writeTypedList(attendanceLines);
    }
}
