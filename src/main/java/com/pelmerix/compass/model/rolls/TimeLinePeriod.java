/*
 * Describes one period on a user's time line, with start and finish held as strings and the
 * status, mode and campus values kept as received from JSON. It is parcelled field by field in a
 * fixed order, and a helper turns a generic Parcelable array back into a typed array.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class TimeLinePeriod implements Parcelable
{
    /**
     * Two groups of byte constants share values: None, Recorded and Register use 0 to 2, and the
     * colour names use 1 to 6. Green therefore equals Recorded and Orange equals Register, so the
     * number alone does not show which group it came from.
     */
    public static final byte None = 0;
    public static final byte Recorded = 1;
    public static final byte Register = 2;
    public static final byte Green = 1;
    public static final byte Orange = 2;
    public static final byte Red = 3;
    public static final byte Yellow = 4;
    public static final byte Blue = 5;
    public static final byte Grey = 6;

    @SerializedName("start") private String _start;
    @SerializedName("finish") private String _finish;
    @SerializedName("status") private byte status;
    @SerializedName("name") private String periodName;
    @SerializedName("statusName") private String statusName;
    @SerializedName("onCampus") private Boolean onCampus;
    @SerializedName("periodMode") private byte periodMode;
    @SerializedName("userId") private Integer userId;

    public TimeLinePeriod(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Reads in the same order writeToParcel writes: name, start, finish, status, status name,
     * campus byte, mode, then userId.
     */
    private void readFromParcel(Parcel in)
    {
        periodName = in.readString();
        _start = in.readString();
        _finish = in.readString();
        status = in.readByte();
        statusName = in.readString();
        // Only byte 1 gives true, which matches the 1 or 0 that writeToParcel stores.
        onCampus = in.readByte() == 1;
        periodMode = in.readByte();
        userId = in.readInt();
    }

    public static final Creator<TimeLinePeriod> CREATOR = new Creator<TimeLinePeriod>()
    {
        @Override
        public TimeLinePeriod createFromParcel(Parcel in)
        {
            return new TimeLinePeriod(in);
        }

        @Override
        public TimeLinePeriod[] newArray(int size)
        {
            return new TimeLinePeriod[size];
        }
    };

    public String getFinish()
    {
        return _finish;
    }
    public byte getPeriodMode()
    {
        return periodMode;
    }
    public String getPeriodName()
    {
        return periodName;
    }
    public String getStart()
    {
        return _start;
    }
    public byte getStatus()
    {
        return status;
    }
    public String getStatusName()
    {
        return statusName;
    }
    public Integer getUserId()
    {
        return userId;
    }
    public Boolean isOnCampus()
    {
        return onCampus;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Copies the elements into a new TimeLinePeriod array of the same length. Null input gives
     * null, an empty array gives an empty typed array, and any element that is not a
     * TimeLinePeriod makes Arrays.copyOf throw ArrayStoreException.
     */
    public static TimeLinePeriod[] parcableToTimeLinePeriod(Parcelable[] parcelables)
    {
        if (parcelables != null)
            return Arrays.copyOf(parcelables,parcelables.length,TimeLinePeriod[].class);
        else
            return null;
    }

    /**
     * Keep in step with readFromParcel; each byte field takes one writeByte and onCampus is
     * reduced to 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(periodName);
        dest.writeString(_start);
        dest.writeString(_finish);
        dest.writeByte(status);
        dest.writeString(statusName);
        dest.writeByte((byte) (onCampus ? 1 : 0));
        dest.writeByte(periodMode);
        dest.writeInt(userId);
    }
}
