/*
 * Stores the in-app rating state: whether the user was happy, when they last rated, an
 * attendance-note flag and a de-duplicated list of learning task ids, all mapped to JSON keys by
 * Gson. The date check compares the last rating date plus ShowInAppRatingDays against a given day.
 * The id list is created lazily, so each list method first handles the case where it is still
 * null.
 */
package com.pelmerix.compass.model.appfeedback;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AppRatingPreference {
    public static final int ShowInAppRatingDays = 180;

    @SerializedName("happy")
    private boolean happy;
    @SerializedName("lastRatingDate")
    private Date lastRatingDate;
    @SerializedName("parentAddedAttendanceNote")
    private boolean parentAddedAttendanceNote;

    @SerializedName("learningTaskIds")
    private ArrayList<Integer> learningTaskIds;

    public AppRatingPreference() {

    }

    /**
     * Checks if at least 180 days have passed
     * since the last rating date
     *
     * @param now The date to check it against
     *
     * @return If at least 180 days have passed
     */
    public boolean isGreaterThanTheRatingDays(Calendar now) {
        // With no recorded rating the check passes at once, so a fresh preference reports true.
        if (lastRatingDate == null) {
            return true;
        }

        Calendar before = Calendar.getInstance();
        before.setTime(lastRatingDate);
        // Both calendars are cut to midnight so only whole days count. If the last rating was at
        // 15:00 on day D, before becomes midnight of day D+180. Any time on day D+180 then
        // compares equal and returns true, while any time on day D+179 returns false.
        before.set(Calendar.HOUR_OF_DAY, 0);
        before.set(Calendar.MINUTE, 0);
        before.set(Calendar.SECOND, 0);
        before.set(Calendar.MILLISECOND, 0);
        before.add(Calendar.DATE, ShowInAppRatingDays);

        // This truncates the caller's Calendar in place, so the object passed in loses its time of
        // day after the call.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        return now.compareTo(before) >= 0;
    }

    /**
     * Checks if at least 180 days have passed
     * since the last rating date
     *
     * @return If at least 180 days have passed
     */
    public boolean isGreaterThanTheRatingDays() {
        return isGreaterThanTheRatingDays(Calendar.getInstance());
    }




    public void addLearningTaskId(int id) {
        if (this.learningTaskIds == null) {
            this.learningTaskIds = new ArrayList<>();
            this.learningTaskIds.add(id);
            return;
        }

        // Duplicates are ignored, so adding 7 twice leaves a count of 1. The int is boxed and
        // matched by value.
        if (!this.learningTaskIds.contains(id)) {
            this.learningTaskIds.add(id);
        }
    }

    public void clearLearningTask() {
        // Afterwards the list is always a non-null empty list, whether or not it existed before.
        if (this.learningTaskIds == null) {
            this.learningTaskIds = new ArrayList<>();
            return;
        }

        this.learningTaskIds.clear();
    }

    public int getLearningTaskCount() {
        if (learningTaskIds == null) {
            return 0;
        }

        return this.learningTaskIds.size();
    }


    public boolean isHappy() {
        return happy;
    }

    public boolean isParentAddedAttendanceNote() {
        return parentAddedAttendanceNote;
    }

    public void setHappy(boolean happy) {
        this.happy = happy;
    }

    public void setLastRatingDate(Date lastRatingDate) {
        this.lastRatingDate = lastRatingDate;
    }

    public void setParentAddedAttendanceNote(boolean parentAddedAttendanceNote) {
        this.parentAddedAttendanceNote = parentAddedAttendanceNote;
    }
}
