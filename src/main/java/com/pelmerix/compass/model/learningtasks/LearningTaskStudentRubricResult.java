package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskStudentRubricResult implements Parcelable {

    @SerializedName("id")
    private int taskStudentResultId;

    /**
     * An int, unlike the String id in LearningTaskStudentResult. It is 0 when the JSON omits it.
     */
    @SerializedName("reportGradingSchemeOptionId")
    private int reportGradingSchemeOptionId;

    @SerializedName("result")
    private String result;

    @SerializedName("taskGradingItemId")
    private int taskGradingItemId;

    @SerializedName("taskStudentId")
    private int taskStudentId;

    /**
     * Parameter order differs from field declaration order. Callers pass the grading item id and
     * student id before the option id and the result.
     */
    public LearningTaskStudentRubricResult(int taskStudentResultId, int taskGradingItemId, int taskStudentId, int reportGradingSchemeOptionId, String result) {
        this.taskStudentResultId = taskStudentResultId;
        this.taskGradingItemId = taskGradingItemId;
        this.taskStudentId = taskStudentId;
        this.reportGradingSchemeOptionId = reportGradingSchemeOptionId;
        this.result = result;
    }

    public LearningTaskStudentRubricResult(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The layout is four ints and then the result string. readFromParcel must read them in the
        // same order.
        out.writeInt(taskStudentResultId);
        out.writeInt(taskGradingItemId);
        out.writeInt(taskStudentId);
        out.writeInt(reportGradingSchemeOptionId);
        out.writeString(result);
    }

    private void readFromParcel(Parcel in) {

        this.taskStudentResultId = in.readInt();
        this.taskGradingItemId = in.readInt();
        this.taskStudentId = in.readInt();
        this.reportGradingSchemeOptionId = in.readInt();
        this.result = in.readString();
    }

    public int getReportGradingSchemeOptionId() {
        return reportGradingSchemeOptionId;
    }

    /**
     * No lookup against a grading scheme is done here.
     */
    public String getResult() {
        return result;
    }

    public int getTaskGradingItemId() {
        return taskGradingItemId;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public int getTaskStudentResultId() {
        return taskStudentResultId;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<LearningTaskStudentRubricResult> CREATOR = new Creator<LearningTaskStudentRubricResult>() {

        @Override
        public LearningTaskStudentRubricResult createFromParcel(Parcel source) {
            return new LearningTaskStudentRubricResult(source);
        }

        @Override
        public LearningTaskStudentRubricResult[] newArray(int size) {
            return new LearningTaskStudentRubricResult[size];
        }
    };
}
