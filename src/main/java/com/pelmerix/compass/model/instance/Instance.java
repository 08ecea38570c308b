/*
 * Represents one scheduled occurrence of an activity, populated by Gson from JSON and implementing
 * Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel and
 * readFromParcel must move the same fields in the same order with matching types, since a Parcel
 * stores values by position without names. The three Boolean wrapper fields may be null straight
 * after JSON parsing but are never null after a Parcel round trip, because each is written as one
 * byte and read back as a comparison.
 */
package com.pelmerix.compass.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Instance implements Parcelable {
    @SerializedName("instanceId")
    private long instanceId;
    @SerializedName("activityCode")
    private String activityCode;
    @SerializedName("activityId")
    private int activityId;
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("activityManagerId")
    private int activityManagerId;
    @SerializedName("start")
    private String start;
    @SerializedName("finish")
    private String finish;
    /**
     * activityType, priority and attendanceMode are bytes, matched by writeByte and readByte in
     * the parcel methods; changing their type means changing both methods.
     */
    @SerializedName("activityType")
    private byte activityType;
    @SerializedName("priority")
    private byte priority;
    @SerializedName("period")
    private String period;
    @SerializedName("attendanceMode")
    private byte attendanceMode;
    @SerializedName("managerId")
    private int managerId;
    @SerializedName("originalManager")
    private String originalManager;
    @SerializedName("originalManagerName")
    private String originalManagerName;
    @SerializedName("coveringManagerId")
    private int coveringManagerId;
    @SerializedName("coveringManager")
    private String coveringManager;
    @SerializedName("coveringManagerName")
    private String coveringManagerName;
    @SerializedName("managerGuid")
    private String managerGuid;
    @SerializedName("coveringManagerGuid")
    private String coveringManagerGuid;
    @SerializedName("oldLocationName")
    private String oldLocationName;
    @SerializedName("locationName")
    private String locationName;
    @SerializedName("extendedStatusId")
    private int extendedStatusId;
    @SerializedName("studentLessonPlan")
    private String studentLessonPlan;
    @SerializedName("teacherLessonPlan")
    private String teacherLessonPlan;
    /**
     * Boolean rather than boolean (also for canMarkRoll and showNewsFeed) so a missing JSON key
     * leaves null instead of false; isRollMarked and getCanMarkRoll return that null unchanged.
     */
    @SerializedName("rollMarked")
    private Boolean rollMarked;
    @SerializedName("bgColor")
    private String bgColor;
    @SerializedName("canMarkRoll")
    private Boolean canMarkRoll;
    @SerializedName("runningStatus")
    private int runningStatus;
    @SerializedName("showNewsFeed")
    private Boolean showNewsFeed;

    /**
     * The only constructor reads from a Parcel; Gson fills instances from JSON by reflection
     * without calling it.
     */
    public Instance(Parcel in) {
        readFromParcel(in);
    }

    // Reads fields in the same order writeToParcel writes them
    private void readFromParcel(Parcel in) {
        // activityId comes before instanceId, unlike the field declarations; declaration order
        // does not matter as long as both parcel methods agree.
        activityId = in.readInt();
        instanceId = in.readLong();
        activityCode = in.readString();
        activityName = in.readString();
        activityManagerId = in.readInt();
        start = in.readString();
        finish = in.readString();
        activityType = in.readByte();
        priority = in.readByte();
        period = in.readString();
        attendanceMode = in.readByte();
        managerId = in.readInt();
        originalManager = in.readString();
        originalManagerName = in.readString();
        coveringManagerId = in.readInt();
        coveringManager = in.readString();
        coveringManagerName = in.readString();
        managerGuid = in.readString();
        // coveringManagerGuid follows managerGuid in both methods.
        coveringManagerGuid = in.readString();
        oldLocationName = in.readString();
        locationName = in.readString();
        extendedStatusId = in.readInt();
        studentLessonPlan = in.readString();
        teacherLessonPlan = in.readString();
        // A stored 1 reads back as true and 0 as false; a null showNewsFeed was written as 1, so
        // it returns as true, matching what getShowNewsFeed reports for null.
        rollMarked = in.readByte() != 0;
        bgColor = in.readString();
        canMarkRoll = in.readByte() != 0;
        runningStatus = in.readInt();
        showNewsFeed = in.readByte() != 0;
    }

    /**
     * Android looks up this static field, which must be named CREATOR, to rebuild instances from a
     * Parcel; createFromParcel delegates to the Parcel constructor, and newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<Instance> CREATOR
            = new Parcelable.Creator<Instance>() {
        @Override
        public Instance createFromParcel(Parcel in) {
            return new Instance(in);
        }

        @Override
        public Instance[] newArray(int size) {
            return new Instance[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public int getActivityId() {
        return activityId;
    }

    public int getActivityManagerId() {
        return activityManagerId;
    }

    public String getActivityName() {
        return activityName;
    }

    public byte getActivityType() {
        return activityType;
    }

    public byte getAttendanceMode() {
        return attendanceMode;
    }

    public String getBgColor() {
        return bgColor;
    }

    public Boolean getCanMarkRoll() {
        return canMarkRoll;
    }

    public String getCoveringManager() {
        return coveringManager;
    }

    public String getCoveringManagerGuid() {
        return coveringManagerGuid;
    }

    public int getCoveringManagerId() {
        return coveringManagerId;
    }

    public String getCoveringManagerName() {
        return coveringManagerName;
    }

    public int getExtendedStatusId() {
        return extendedStatusId;
    }

    public String getFinish() {
        return finish;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getManagerGuid() {
        return managerGuid;
    }

    public int getManagerId() {
        return managerId;
    }

    public String getOldLocationName() {
        return oldLocationName;
    }

    public String getOriginalManager() {
        return originalManager;
    }

    public String getOriginalManagerName() {
        return originalManagerName;
    }

    public String getPeriod() {
        return period;
    }

    public byte getPriority() {
        return priority;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public Boolean getShowNewsFeed() {
        // Treats an absent showNewsFeed as true, so a response without the key still enables the
        // news feed: null gives true, false gives false.
        if (showNewsFeed == null) {
            return true;
        }
        return showNewsFeed;
    }

    public String getStart() {
        return start;
    }

    public String getStudentLessonPlan() {
        return studentLessonPlan;
    }

    public String getTeacherLessonPlan() {
        return teacherLessonPlan;
    }

    public Boolean isRollMarked() {
        return rollMarked;
    }


    /**
     * Each write call must use the same type as its matching read (writeByte with readByte,
     * writeLong with readLong); a mismatch misreads every later field. Boolean values go out as
     * one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(activityId);
        parcel.writeLong(instanceId);
        parcel.writeString(activityCode);
        parcel.writeString(activityName);
        parcel.writeInt(activityManagerId);
        parcel.writeString(start);
        parcel.writeString(finish);
        parcel.writeByte(activityType);
        parcel.writeByte(priority);
        parcel.writeString(period);
        parcel.writeByte(attendanceMode);
        parcel.writeInt(managerId);
        parcel.writeString(originalManager);
        parcel.writeString(originalManagerName);
        parcel.writeInt(coveringManagerId);
        parcel.writeString(coveringManager);
        parcel.writeString(coveringManagerName);
        parcel.writeString(managerGuid);
        parcel.writeString(coveringManagerGuid);
        parcel.writeString(oldLocationName);
        parcel.writeString(locationName);
        parcel.writeInt(extendedStatusId);
        parcel.writeString(studentLessonPlan);
        parcel.writeString(teacherLessonPlan);
        parcel.writeByte((byte) (rollMarked ? 1 : 0));
        parcel.writeString(bgColor);
        parcel.writeByte((byte) (canMarkRoll ? 1 : 0));
        parcel.writeInt(runningStatus);
        // Null is written as 1 so the rebuilt object keeps the default-true behaviour of
        // getShowNewsFeed instead of switching the feed off.
        parcel.writeByte((byte) ((showNewsFeed == null || showNewsFeed) ? 1 : 0));
    }
}
