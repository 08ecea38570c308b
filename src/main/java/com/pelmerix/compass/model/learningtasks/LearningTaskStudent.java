package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class LearningTaskStudent implements Parcelable {

    @SerializedName("id")
    private int taskStudentId;

    @SerializedName("taskId")
    private int taskId;

    @SerializedName("userId")
    private int userId;

    @SerializedName("userName")
    private String userName;

    @SerializedName("dueDateTimestamp")
    private String dueDateTimestamp;

    @SerializedName("smsOutstandingSentTimestamp")
    private String smsOutstandingSentTimestamp;

    @SerializedName("submittedTimestamp")
    private String submittedTimestamp;

    @SerializedName("lastSubmittedTimestamp")
    private String lastSubmittedTimestamp;

    /**
     * Caches the result found through a primary grading item. It has no SerializedName and is not
     * written to the Parcel, so a copy rebuilt from a Parcel starts with it null. Once it is
     * non-null, getPrimaryResult returns it without rescanning, even if results or grading items
     * change later.
     */
    private String mPrimaryResult;

    /**
     * Server-supplied fallback, used when no result maps to a primary grading item.
     */
    @SerializedName("primaryResult")
    private String dPrimaryResult;

    @SerializedName("comments")
    private  ArrayList<LearningTaskStudentComment> comments;

    @SerializedName("submissions")
    private  ArrayList<LearningTaskStudentSubmission> submissions;

    @SerializedName("teacherResponses")
    private  ArrayList<LearningTaskStudentTeacherResponse> teacherResponses;

    @SerializedName("results")
    private  ArrayList<LearningTaskStudentResult> learningTaskStudentResults;

    @SerializedName("rubricResults")
    private ArrayList<LearningTaskStudentRubricResult> learningTaskStudentRubricResults;

    /**
     * Transient, so Gson skips it and it must be set through setLearningTask. It is still written
     * to and read from the Parcel.
     */
    private transient LearningTask learningTask;

    /**
     * Leaves learningTask and the cached primary result null. The lists are stored as the caller's
     * references.
     */
    public LearningTaskStudent(int taskStudentId, int taskId, int userId, String userName, String dueDateTimestamp, String smsOutstandingSentTimestamp, String submittedTimestamp, String lastSubmittedTimestamp, ArrayList<LearningTaskStudentComment> comments, ArrayList<LearningTaskStudentSubmission> submissions, ArrayList<LearningTaskStudentTeacherResponse> teacherResponses, ArrayList<LearningTaskStudentResult> learningTaskStudentResults, ArrayList<LearningTaskStudentRubricResult> learningTaskStudentRubricResults, String dPrimaryResult) {
        this.taskStudentId = taskStudentId;
        this.taskId = taskId;
        this.userId = userId;
        this.userName = userName;
        this.dueDateTimestamp = dueDateTimestamp;
        this.smsOutstandingSentTimestamp = smsOutstandingSentTimestamp;
        this.submittedTimestamp = submittedTimestamp;
        this.lastSubmittedTimestamp = lastSubmittedTimestamp;
        this.comments = comments;
        this.submissions = submissions;
        this.teacherResponses = teacherResponses;
        this.learningTaskStudentResults = learningTaskStudentResults;
        this.learningTaskStudentRubricResults = learningTaskStudentRubricResults;
        this.dPrimaryResult = dPrimaryResult;
    }

    public LearningTaskStudent(Parcel input) {
        readFromParcel(input);
    }

    public ArrayList<LearningTaskStudentComment> getComments() {
        return comments;
    }

    /**
     * Attaches grading items to results by matching each result's taskGradingItemId against the
     * map keys. A null results list makes this a no-op. The map must be non-null whenever there is
     * at least one result.
     */
    public void ensureGradingItemsAreMapped(Map<Integer, LearningTaskGradingItem> gradingItemsMap) {
        if  (learningTaskStudentResults == null) {
            return;
        }

        for (LearningTaskStudentResult result : learningTaskStudentResults) {
            // If the id is not in the map, the result keeps whatever item it already had instead
            // of having it overwritten with null.
            if (!gradingItemsMap.containsKey(result.getTaskGradingItemId())) {
                continue;
            }

            result.setGradingItem(gradingItemsMap.get(result.getTaskGradingItemId()));
        }
    }

    public String getDueDateTimestamp() {
        return dueDateTimestamp;
    }

    public String getLastSubmittedTimestamp() {
        return lastSubmittedTimestamp;
    }

    public LearningTask getLearningTask() {
        return learningTask;
    }

    public ArrayList<LearningTaskStudentResult> getLearningTaskStudentResults() {
        return learningTaskStudentResults;
    }

    public ArrayList<LearningTaskStudentRubricResult> getLearningTaskStudentRubricResults() { return learningTaskStudentRubricResults; }

    /**
     * Returns the cached value if there is one. Otherwise it scans results in list order and takes
     * the first one whose attached item is the primary grade. For example, results A (no item), B
     * (non-primary item) and C (primary item, result "B+") give "B+", which is then cached. If no
     * primary item is found, it returns dPrimaryResult, or "" when that is null. With no results
     * list at all, it returns "" without checking dPrimaryResult.
     */
    public String getPrimaryResult() {

        if (mPrimaryResult != null) {
            return mPrimaryResult;
        }

        // getResult on the chosen result may replace its raw text with a grading scheme option's
        // display value.
        ArrayList<LearningTaskStudentResult> results = getLearningTaskStudentResults();

        if (results == null) {
            return "";
        }

        for (LearningTaskStudentResult result : results) {

            LearningTaskGradingItem item = result.getGradingItem();

            if (item == null) {
                continue;
            }

            if (item.isPrimaryGrade()) {
                // If the result is null, the cache stays null, "" is returned, and the next call
                // scans again.
                mPrimaryResult = result.getResult();

                if (mPrimaryResult == null) {
                    return "";
                }

                return mPrimaryResult;
            }
        }

        if (dPrimaryResult == null) {
            return "";
        }

        return dPrimaryResult;
    }

    public String getSmsOutstandingSentTimestamp() {
        return smsOutstandingSentTimestamp;
    }

    public ArrayList<LearningTaskStudentSubmission> getSubmissions() {
        return submissions;
    }

    public String getSubmittedTimestamp() {
        return submittedTimestamp;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public ArrayList<LearningTaskStudentTeacherResponse> getTeacherResponses() {
        return teacherResponses;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order must match readFromParcel field for field. Note that
        // lastSubmittedTimestamp comes before submittedTimestamp in both methods.
        out.writeInt(taskStudentId);
        out.writeInt(taskId);
        out.writeInt(userId);
        out.writeString(userName);
        out.writeString(dueDateTimestamp);
        out.writeString(smsOutstandingSentTimestamp);
        out.writeString(lastSubmittedTimestamp);
        out.writeString(submittedTimestamp);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns that
        // marker back into null, so null lists survive the round trip. Each result in the list
        // carries its attached grading item.
        out.writeTypedList(comments);
        out.writeTypedList(submissions);
        out.writeTypedList(teacherResponses);
        out.writeTypedList(learningTaskStudentResults);
        out.writeTypedList(learningTaskStudentRubricResults);
        out.writeString(dPrimaryResult);
        // A null learningTask is written as a null marker and read back as null.
        out.writeParcelable(learningTask, flags);
    }

    public void readFromParcel(Parcel in) {

        this.taskStudentId = in.readInt();
        this.taskId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.dueDateTimestamp = in.readString();
        this.smsOutstandingSentTimestamp = in.readString();
        this.lastSubmittedTimestamp = in.readString();
        this.submittedTimestamp = in.readString();
        this.comments = in.createTypedArrayList(LearningTaskStudentComment.CREATOR);
        this.submissions = in.createTypedArrayList(LearningTaskStudentSubmission.CREATOR);
        this.teacherResponses = in.createTypedArrayList(LearningTaskStudentTeacherResponse.CREATOR);
        this.learningTaskStudentResults = in.createTypedArrayList(LearningTaskStudentResult.CREATOR);
        this.learningTaskStudentRubricResults = in.createTypedArrayList(LearningTaskStudentRubricResult.CREATOR);
        this.dPrimaryResult = in.readString();
        // Uses LearningTask's own class loader so the Parcel can find its CREATOR.
        this.learningTask = in.readParcelable(LearningTask.class.getClassLoader());
    }

    public void setComments(ArrayList<LearningTaskStudentComment> comments) {
        this.comments = comments;
    }

    public void setLearningTask(LearningTask learningTask) {
        this.learningTask = learningTask;
    }

    public void setLearningTaskSubmission(ArrayList<LearningTaskStudentSubmission> submissions) {
        this.submissions = submissions;
    }


    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<LearningTaskStudent> CREATOR = new Creator<LearningTaskStudent>() {

        @Override
        public LearningTaskStudent createFromParcel(Parcel source) {
            return new LearningTaskStudent(source);
        }

        @Override
        public LearningTaskStudent[] newArray(int size) {
            return new LearningTaskStudent[size];
        }
    };
}
