/*
 * Gson fills each field from the JSON key of the same name, and the getters return the values
 * unchanged, except hasErrorText, which reports whether the server's error text holds anything
 * besides whitespace.
 */
package com.pelmerix.compass.model.parentapprovals;

import com.google.gson.annotations.SerializedName;

/**
 * One unexplained absence or late arrival of a student that a parent can explain.
 */
public class AttendanceLine {
    /**
     * Boxed Byte, so a line whose JSON has no status keeps null here, and a caller of getStatus
     * must allow for that before unboxing.
     */
    @SerializedName("status")
    private Byte status;
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("start")
    private String start;
    @SerializedName("finish")
    private String finish;
    @SerializedName("teacherName")
    private String teacherName;
    @SerializedName("location")
    private String location;
    @SerializedName("period")
    private String period;
    /** The key of this line, sent back to explain it. */
    @SerializedName("selectItem")
    private String selectItem;
    @SerializedName("errorText")
    private String errorText;
    @SerializedName("sessional")
    private boolean sessional;

    public Byte getStatus() {
        return status;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getStart() {
        return start;
    }

    public String getFinish() {
        return finish;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLocation() {
        return location;
    }

    public String getPeriod() {
        return period;
    }

    public String getSelectItem() {
        return selectItem;
    }

    /**
     * Null, empty and whitespace-only text all count as no error: "  " trims to "" and gives
     * false. getErrorText still returns the raw value in those cases.
     */
    public boolean hasErrorText() {
        return errorText != null && !errorText.trim().isEmpty();
    }

    public String getErrorText() {
        return errorText;
    }

    public boolean getSessional() {
        return sessional;
    }
}
