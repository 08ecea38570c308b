/*
 * Holds one attendance line made of an activity name, a time period and an attendance text. Gson
 * reads them from the JSON keys an, t and as, and they pass through an Android Parcel. The Parcel
 * order is activity name, time period, then attendance text, which differs from the field
 * declaration order, so writeToParcel and the Parcel constructor must be changed together.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserRollSchedule implements Parcelable
{
    @SerializedName("t")
    private final String timePeriod;
    @SerializedName("as")
    private final String attendanceText;
    @SerializedName("an")
    private final String activityName;

    /**
     * Takes the activity name first, which matches the Parcel order rather than the order of the
     * field declarations.
     */
    public UserRollSchedule(String activityName, String timePeriod, String attendanceText)
    {
        this.activityName = activityName;
        this.timePeriod = timePeriod;
        this.attendanceText = attendanceText;
    }

    protected UserRollSchedule(Parcel in)
    {
        activityName = in.readString();
        timePeriod = in.readString();
        attendanceText = in.readString();
    }

    /**
     * UserRollBlob passes this creator when it rebuilds its attendance list from a Parcel.
     */
    public static final Creator<UserRollSchedule> CREATOR = new Creator<UserRollSchedule>()
    {
        @Override
        public UserRollSchedule createFromParcel(Parcel in)
        {
            return new UserRollSchedule(in);
        }

        @Override
        public UserRollSchedule[] newArray(int size)
        {
            return new UserRollSchedule[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getActivityName()
    {
        return activityName;
    }

    public String getAttendanceText()
    {
        return attendanceText;
    }

    public String getTimePeriod()
    {
        return timePeriod;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(activityName);
        dest.writeString(timePeriod);
        dest.writeString(attendanceText);
    }
}
