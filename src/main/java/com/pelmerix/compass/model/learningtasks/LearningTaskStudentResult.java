package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskStudentResult implements Parcelable {

    @SerializedName("id")
    private int taskStudentResultId;

    /**
     * A String id, matched with equals against the ids of the grading scheme options in getResult.
     */
    @SerializedName("reportGradingSchemeOptionId")
    private String reportGradingSchemeOptionId;

    @SerializedName("result")
    private String rawResult;
    @SerializedName("taskGradingItemId")
    private int taskGradingItemId;
    @SerializedName("taskStudentId")
    private int taskStudentId;

    /**
     * Transient and therefore never set by Gson. LearningTaskStudent.ensureGradingItemsAreMapped
     * attaches it through setGradingItem.
     */
    private transient LearningTaskGradingItem gradingItem;

    public LearningTaskStudentResult(int taskStudentResultId, String reportGradingSchemeOptionId, String result, int taskGradingItemId, int taskStudentId) {
        this.taskStudentResultId = taskStudentResultId;
        this.reportGradingSchemeOptionId = reportGradingSchemeOptionId;
        this.rawResult = result;
        this.taskGradingItemId = taskGradingItemId;
        this.taskStudentId = taskStudentId;
    }

    public LearningTaskGradingItem getGradingItem() {
        return gradingItem;
    }

    public LearningTaskStudentResult(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(taskStudentResultId);
        out.writeInt(taskGradingItemId);
        out.writeInt(taskStudentId);
        out.writeString(reportGradingSchemeOptionId);
        out.writeString(rawResult);
        // The layout is three ints, then two strings, then the grading item. readFromParcel must
        // read in the same order.
        out.writeParcelable(gradingItem, flags);
    }

    private void readFromParcel(Parcel in) {

        this.taskStudentResultId = in.readInt();
        this.taskGradingItemId = in.readInt();
        this.taskStudentId = in.readInt();
        this.reportGradingSchemeOptionId = in.readString();
        this.rawResult = in.readString();
        this.gradingItem = in.readParcelable(LearningTaskGradingItem.class.getClassLoader());
    }

    public String getReportGradingSchemeOptionId() {
        return reportGradingSchemeOptionId;
    }

    /**
     * Looks up the option only when taskGradingItemId is nonzero, an item is attached, and its
     * scheme has at least one option. For example, with reportGradingSchemeOptionId "12" and
     * options "11" and "12" whose display value is "Good", it returns "Good". The display value
     * overwrites rawResult, so later calls and Parcel writes carry "Good" rather than the original
     * text. If nothing matches, rawResult comes back unchanged.
     */
    public String getResult() {
        if (getTaskGradingItemId() != 0 && getGradingItem() != null) {
            if (gradingItem.getGradingScheme() != null && gradingItem.getGradingScheme().getOptions().size() > 0) {
                for (LearningTaskGradingSchemeOption option : gradingItem.getGradingScheme().getOptions()) {
                    // A null reportGradingSchemeOptionId never equals an id, so rawResult is left
                    // as it is.
                    if (option.getId().equals(reportGradingSchemeOptionId)) {
                        rawResult = option.getDisplayValue();
                        break;
                    }
                }
            }
        }

        return rawResult;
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

    public void setGradingItem(LearningTaskGradingItem gradingItem) {
        this.gradingItem = gradingItem;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<LearningTaskStudentResult> CREATOR = new Creator<LearningTaskStudentResult>() {

        @Override
        public LearningTaskStudentResult createFromParcel(Parcel source) {
            return new LearningTaskStudentResult(source);
        }

        @Override
        public LearningTaskStudentResult[] newArray(int size) {
            return new LearningTaskStudentResult[size];
        }
    };
}
