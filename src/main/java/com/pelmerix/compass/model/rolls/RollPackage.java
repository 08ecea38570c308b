/*
 * Carries a whole roll as loaded from JSON: the session details, the list of student RollLines,
 * the flag definitions and states such as read-only or too early. As a Parcelable it writes its
 * own fields and nests each RollLine and RollFlag through their own writeToParcel and CREATOR, so
 * reading must mirror the write order exactly. Getters and setters expose most fields, while
 * loadedOn is only carried through JSON and the parcel.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RollPackage implements Parcelable
{
    @SerializedName("attendanceMode") private int attendanceMode;
    @SerializedName("date") private String date;
    @SerializedName("students") private ArrayList<RollLine> students;
    @SerializedName("showFlags") private boolean showFlags;
    @SerializedName("flagsInfo") private ArrayList<RollFlag> flagsInfo;
    @SerializedName("activityName") private String activityName;
    @SerializedName("managerId") private int managerId;
    @SerializedName("tooEarly") private boolean tooEarly;
    /**
     * Unlike the other flags, hasMarkings is a boxed Boolean. After a parcel read it is always
     * TRUE or FALSE.
     */
    @SerializedName("hasMarkings") private Boolean hasMarkings;
    @SerializedName("readonly") private boolean readOnly;
    @SerializedName("instanceId") private String instanceId;
    /**
     * Has no getter or setter here; its only path is through Gson and the parcel.
     */
    @SerializedName("loadedOn") private String loadedOn;

    public RollPackage() {}

    public RollPackage(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Must match writeToParcel field for field: instanceId, activityName and date first, then the
     * flags, the students list and the rest. Booleans are read back as true for any nonzero byte.
     */
    private void readFromParcel(Parcel in)
    {
        instanceId = in.readString();
        activityName = in.readString();
        date = in.readString();
        readOnly = in.readByte() != 0;
        hasMarkings = in.readByte() != 0;
        // Each student is rebuilt through RollLine.CREATOR. A null list that was written comes
        // back as null, and getStudents then covers that case.
        students = in.createTypedArrayList(RollLine.CREATOR);
        managerId = in.readInt();
        showFlags = in.readByte() != 0;
        flagsInfo = in.createTypedArrayList(RollFlag.CREATOR);
        tooEarly = in.readByte() != 0;
        attendanceMode = in.readInt();
        loadedOn = in.readString();
    }

    public static final Creator<RollPackage> CREATOR = new Creator<RollPackage>()
    {
        @Override
        public RollPackage createFromParcel(Parcel in)
        {
            return new RollPackage(in);
        }

        @Override
        public RollPackage[] newArray(int size)
        {
            return new RollPackage[size];
        }
    };

    public String getActivityName()
    {
        return activityName;
    }

    public int getAttendanceMode()
    {
        return attendanceMode;
    }

    public String getDate()
    {
        return date;
    }

    public ArrayList<RollFlag> getFlagsInfo()
    {
        return flagsInfo;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public int getManagerId()
    {
        return managerId;
    }

    public boolean getShowFlags()
    {
        return showFlags;
    }

    /**
     * Returns a new empty list when students is null, but that list is not stored, so items added
     * to it are lost; setStudents is needed to attach a list.
     */
    public ArrayList<RollLine> getStudents()
    {
        return students == null ? new ArrayList<>() : students;
    }

    public boolean getTooEarly()
    {
        return tooEarly;
    }

    public Boolean hasMarkings()
    {
        return hasMarkings;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setActivityName(String activityName)
    {
        this.activityName = activityName;
    }

    public void setAttendanceMode(int attendanceMode)
    {
        this.attendanceMode = attendanceMode;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setFlagsInfo(ArrayList<RollFlag> flagsInfo)
    {
        this.flagsInfo = flagsInfo;
    }

    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    public void setManagerId(int managerId)
    {
        this.managerId = managerId;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setShowFlags(boolean showFlags)
    {
        this.showFlags = showFlags;
    }

    public void setStudents(ArrayList<RollLine> students)
    {
        this.students = students;
    }

    public void setTooEarly(boolean tooEarly)
    {
        this.tooEarly = tooEarly;
    }

    public void sethasMarkings(Boolean hasMarkings)
    {
        this.hasMarkings = hasMarkings;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes in the order readFromParcel reads. The nested writeTypedList calls hand each RollLine
     * and RollFlag to its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(instanceId);
        dest.writeString(activityName);
        dest.writeString(date);
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeByte((byte) (hasMarkings ? 1 : 0));
        dest.writeTypedList(students);
        dest.writeInt(managerId);
        dest.writeByte((byte) (showFlags ? 1 : 0));
        dest.writeTypedList(flagsInfo);
        dest.writeByte((byte) (tooEarly ? 1 : 0));
        dest.writeInt(attendanceMode);
        dest.writeString(loadedOn);
    }
}
