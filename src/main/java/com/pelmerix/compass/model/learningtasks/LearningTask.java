/*
 * Holds one learning task as Gson reads it from JSON, with its attachments, grading items,
 * submission items, security options and students, and passes it between Android components as a
 * Parcelable. writeToParcel and readFromParcel must keep the same field order, because a Parcel
 * stores values without field names. Nested lists are written as typed lists and rebuilt through
 * each element type's CREATOR. The students list is not part of the parcel format, so a task
 * rebuilt from a Parcel has no students until setLearningTaskStudents is called.
 * ensureGradingItemsAreMapped links grading items to students and needs both lists filled first.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class LearningTask implements Parcelable {
    /**
     * COLOUR_SCALE_NONE is 1 and COLOUR_SCALE_SUBMISSION_STATUS is 2, derived by adding 1 to the
     * first, so the two stay distinct if the first value changes.
     */
    public static final byte COLOUR_SCALE_NONE = 0x01;
    public static final byte COLOUR_SCALE_SUBMISSION_STATUS = COLOUR_SCALE_NONE + 0x01;

    /**
     * Android and createTypedArrayList callers use this to rebuild tasks; it delegates to the
     * Parcel constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<LearningTask> CREATOR = new Parcelable.Creator<LearningTask>() {
        @Override
        public LearningTask createFromParcel(Parcel source) {
            return new LearningTask(source);
        }

        @Override
        public LearningTask[] newArray(int size) {
            return new LearningTask[size];
        }
    };
    @SerializedName("taskId")
    private int taskId;
    @SerializedName("wikiNodeId")
    private int wikiNodeId;
    @SerializedName("name")
    private String name;
    @SerializedName("activityId")
    private int activityId;
    @SerializedName("activityName")
    private String activityName;
    @SerializedName("subjectName")
    private String subjectName;
    @SerializedName("description")
    private String description;
    @SerializedName("attachments")
    private ArrayList<LearningTaskAttachment> learningTaskAttachments;
    @SerializedName("createdTimestamp")
    private String createdTimestamp;
    @SerializedName("dueDateTimestamp")
    private String dueDateTimestamp;
    @SerializedName("sendSmsOutstanding")
    private boolean sendSmsOutstanding;
    @SerializedName("gradingItems")
    private ArrayList<LearningTaskGradingItem> learningTaskGradingItems;
    @SerializedName("submissionItems")
    private ArrayList<LearningTaskSubmissionItem> learningTaskSubmissionItems;
    @SerializedName("securityOptions")
    private ArrayList<LearningTaskSecurityOption> learningTaskSecurityOptions;
    /**
     * Filled only by Gson or by setLearningTaskStudents; it is never written to or read from a
     * Parcel.
     */
    @SerializedName("students")
    private ArrayList<LearningTaskStudent> learningTaskStudents;
    @SerializedName("includeInSemesterReports")
    private boolean includeInSemesterReports;
    @SerializedName("semesterReportCycle")
    private int semesterReportCycle;
    @SerializedName("taskReportDescription")
    private String taskReportDescription;
    @SerializedName("submissionStatus")
    private int submissionStatus;

    public LearningTask(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in exactly the order writeToParcel writes; booleans come back from single bytes where
     * any nonzero value is true, and a list written as null comes back as null.
     */
    private void readFromParcel(Parcel in) {
        taskId = in.readInt();
        wikiNodeId = in.readInt();
        name = in.readString();
        activityId = in.readInt();
        activityName = in.readString();
        subjectName = in.readString();
        description = in.readString();
        learningTaskAttachments = in.createTypedArrayList(LearningTaskAttachment.CREATOR);
        createdTimestamp = in.readString();
        dueDateTimestamp = in.readString();
        sendSmsOutstanding = in.readByte() != 0;
        learningTaskGradingItems = in.createTypedArrayList(LearningTaskGradingItem.CREATOR);
        learningTaskSubmissionItems = in.createTypedArrayList(LearningTaskSubmissionItem.CREATOR);
        learningTaskSecurityOptions = in.createTypedArrayList(LearningTaskSecurityOption.CREATOR);
        includeInSemesterReports = in.readByte() != 0;
        semesterReportCycle = in.readInt();
        taskReportDescription = in.readString();
        submissionStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a map from grading item id to grading item and hands the same map to every student.
     * If two items share an id, the later one in the list replaces the earlier. With no grading
     * items the students get an empty map, and with no students nothing is passed on.
     */
    public void ensureGradingItemsAreMapped() {
        HashMap<Integer,LearningTaskGradingItem> gradingItems = new HashMap<>();

        if (learningTaskGradingItems != null) {
            for (LearningTaskGradingItem gradingItem : learningTaskGradingItems) {
                gradingItems.put(gradingItem.getGradingItemId(), gradingItem);
            }
        }
        if (learningTaskStudents != null) {
            for (LearningTaskStudent learningTaskStudent : learningTaskStudents) {
                learningTaskStudent.ensureGradingItemsAreMapped(gradingItems);
            }
        }
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDateTimestamp() {
        return dueDateTimestamp;
    }

    public ArrayList<LearningTaskAttachment> getLearningTaskAttachments() {
        return learningTaskAttachments;
    }

    /**
     * A null list yields a new empty list on every call, so items added to that result are not
     * kept by the task; the same holds for the other null-checked getters below.
     */
    public ArrayList<LearningTaskGradingItem> getLearningTaskGradingItems() {
        return learningTaskGradingItems == null ? new ArrayList<LearningTaskGradingItem>() : learningTaskGradingItems;
    }

    public ArrayList<LearningTaskSecurityOption> getLearningTaskSecurityOptions() {
        return learningTaskSecurityOptions == null ? new ArrayList<LearningTaskSecurityOption>() : learningTaskSecurityOptions;
    }

    public ArrayList<LearningTaskStudent> getLearningTaskStudents() {
        return learningTaskStudents == null ? new ArrayList<LearningTaskStudent>() : learningTaskStudents;
    }

    public void setLearningTaskStudents(ArrayList<LearningTaskStudent> students) {
        learningTaskStudents = students;
    }

    public ArrayList<LearningTaskSubmissionItem> getLearningTaskSubmissionItems() {
        return learningTaskSubmissionItems == null ? new ArrayList<LearningTaskSubmissionItem>() : learningTaskSubmissionItems;
    }

    public String getName() {
        return name;
    }

    public int getSemesterReportCycle() {
        return semesterReportCycle;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getSubmissionStatus() {
        return submissionStatus;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskReportDescription() {
        return taskReportDescription;
    }

    public int getWikiNodeId() {
        return wikiNodeId;
    }

    public boolean isIncludeInSemesterReports() {
        return includeInSemesterReports;
    }

    public boolean isSendSmsOutstanding() {
        return sendSmsOutstanding;
    }

    /**
     * True when the task has no activity name, for example when the JSON had no activityName key;
     * the null survives a Parcel round trip because writeString and readString keep null.
     */
    public boolean isSubjectLevelTask() {
        return (getActivityName() == null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(wikiNodeId);
        dest.writeString(name);
        dest.writeInt(activityId);
        dest.writeString(activityName);
        dest.writeString(subjectName);
        dest.writeString(description);
        dest.writeTypedList(learningTaskAttachments);
        dest.writeString(createdTimestamp);
        dest.writeString(dueDateTimestamp);
        // Booleans are written as 1 or 0 so that readFromParcel can restore them with readByte()
        // != 0.
        dest.writeByte((byte) (sendSmsOutstanding ? 1 : 0));
        dest.writeTypedList(learningTaskGradingItems);
        dest.writeTypedList(learningTaskSubmissionItems);
        dest.writeTypedList(learningTaskSecurityOptions);
        dest.writeByte((byte) (includeInSemesterReports ? 1 : 0));
        dest.writeInt(semesterReportCycle);
        dest.writeString(taskReportDescription);
        dest.writeInt(submissionStatus);
    }
}
