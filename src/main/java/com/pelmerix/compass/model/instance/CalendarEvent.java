/*
 * Describes one calendar entry as delivered in JSON, with Gson mapping each key to the field of
 * the same name. Getters expose the display lines, colour, times and status values, setters adjust
 * a subset after parsing, and getEventTypeString turns the numeric activityType into a readable
 * label. Keys absent from the JSON leave primitives at 0 or false and strings at null.
 */
package com.pelmerix.compass.model.instance;

import com.google.gson.annotations.SerializedName;

public class CalendarEvent {
    @SerializedName(value = "allDay")
    private boolean allDay;
    @SerializedName(value = "topAndBottomLine")
    private String topAndBottomLine;
    @SerializedName(value = "topTitleLine")
    private String topTitleLine;
    @SerializedName(value = "bottomTitleLine")
    private String bottomTitleLine;
    @SerializedName(value = "backgroundColor")
    private String backgroundColor;
    @SerializedName(value = "startDateTime")
    private String startDateTime;
    @SerializedName(value = "finishDateTime")
    private String finishDateTime;
    @SerializedName(value = "runningStatus")
    private int runningStatus;
    @SerializedName(value = "activityType")
    private int activityType;
    @SerializedName(value = "rollMarked")
    private boolean rollMarked;
    @SerializedName(value = "attendanceMode")
    private int attendanceMode;
    @SerializedName(value = "activityId")
    private int activityId;
    /**
     * start and finish are separate from startDateTime and finishDateTime because they come from
     * different JSON keys; setStart and setFinish change only start and finish.
     */
    @SerializedName(value = "start")
    private String start;
    @SerializedName(value = "finish")
    private String finish;
    @SerializedName(value = "calendarId")
    private int calendarId;
    @SerializedName(value = "instanceId")
    private long instanceId;

    public int getActivityId() {
        return activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getAttendanceMode() {
        return attendanceMode;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBottomTitleLine() {
        return bottomTitleLine;
    }

    public String getEventTypeString() {
        // Codes 1 to 9 and 11 have labels; 10, 0 (the value when the key is missing) and any other
        // number fall to the default and yield an empty string, so activityType 11 gives "Exam"
        // and 10 gives "".
        switch (activityType) {
            case 1:
                return "Standard Class";
            case 2:
                return "Event";
            case 3:
                return "Meeting";
            case 4:
                return "Assembly";
            case 5:
                return "Generic";
            case 6:
                return "Duty";
            case 7:
                return "Calendar";
            case 8:
                return "Group Activity";
            case 9:
                return "Professional Development";
            case 11:
                return "Exam";
            default:
                return "";
        }
    }

    public String getFinish() {
        return finish;
    }

    public String getFinishDateTime() {
        return finishDateTime;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public String getStart() {
        return start;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getTopAndBottomLine() {
        return topAndBottomLine;
    }

    public String getTopTitleLine() {
        return topTitleLine;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public boolean isRollMarked() {
        return rollMarked;
    }

    /**
     * Setters cover only activityId, activityType, allDay, attendanceMode, backgroundColor,
     * finish, instanceId, rollMarked, runningStatus and start; the title lines and date-time
     * strings change only through deserialization. Changing activityType here also changes the
     * label getEventTypeString returns.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setAttendanceMode(int attendanceMode) {
        this.attendanceMode = attendanceMode;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public void setRollMarked(boolean rollMarked) {
        this.rollMarked = rollMarked;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setStart(String start) {
        this.start = start;
    }
}
