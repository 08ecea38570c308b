/*
 * Read-only record of one activity instance, filled by Gson from JSON with abbreviated keys (id,
 * aid, n, m, s, f, l, p, srl, st, yl) and exposed only through getters.
 */
package com.pelmerix.compass.model.instance;

import com.google.gson.annotations.SerializedName;

public class ActivityInstanceLine {
    /**
     * The key "id" maps to a String here, unlike the long instanceId in Instance; no setter writes
     * any field, so values come from deserialization.
     */
    @SerializedName("id")
    private String instanceId;
    @SerializedName("aid")
    private int activityId;
    @SerializedName("n")
    private String activityName;
    @SerializedName("m")
    private String teacherString;
    @SerializedName("s")
    private String startString;
    @SerializedName("f")
    private String finishString;
    @SerializedName("l")
    private String location;
    @SerializedName("p")
    private String periodString;
    /**
     * A missing "srl" key leaves showRollLink at the primitive default false, so
     * shouldShowRollLink then returns false.
     */
    @SerializedName("srl")
    private boolean showRollLink;
    @SerializedName("st")
    private String statusString;
    @SerializedName("yl")
    private String subjectYearLevel;
    @SerializedName("instanceRunningStatus")
    private String instanceRunningStatus;

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getFinishString() {
        return finishString;
    }

    public String getInstanceRunningStatus() {
        return instanceRunningStatus;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getLocation() {
        return location;
    }

    public String getPeriodString() {
        return periodString;
    }

    public String getStartString() {
        return startString;
    }

    public String getStatusString() {
        return statusString;
    }

    public String getSubjectYearLevel() {
        return subjectYearLevel;
    }

    public String getTeacherString() {
        return teacherString;
    }

    public boolean shouldShowRollLink() {
        return showRollLink;
    }
}
