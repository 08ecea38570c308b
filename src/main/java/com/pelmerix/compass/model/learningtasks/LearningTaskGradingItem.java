/*
 * Describes one grading item of a learning task, with an optional grading scheme, as Gson reads it
 * and as it travels in a Parcel. LearningTask keys these items by getGradingItemId when it maps
 * them to students. writeToParcel and the public readFromParcel share one field order, which ends
 * with the nested grading scheme, so they must be changed together.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskGradingItem implements Parcelable {
    public static final Parcelable.Creator<LearningTaskGradingItem> CREATOR = new Parcelable.Creator<LearningTaskGradingItem>() {
        @Override
        public LearningTaskGradingItem createFromParcel(Parcel source) {
            return new LearningTaskGradingItem(source);
        }

        @Override
        public LearningTaskGradingItem[] newArray(int size) {
            return new LearningTaskGradingItem[size];
        }
    };
    @SerializedName("id")
    private int gradingItemId;
    @SerializedName("name")
    private String name;
    @SerializedName("reportGradingSchemeId")
    private int reportGradingSchemeId;
    @SerializedName("isSystemScheme")
    private boolean systemScheme;
    @SerializedName("dimension")
    private String dimension;
    @SerializedName("reportItemId")
    private int reportItemId;
    @SerializedName("taskId")
    private int taskId;
    @SerializedName("commentType")
    private String commentType;
    /**
     * Gson fills this field only from the key spelled exactly as in the annotation, with three m
     * letters; with any other key it stays 0.
     */
    @SerializedName("commmentLength")
    private int commentLength;
    @SerializedName("isPrimaryGrade")
    private boolean primaryGrade;
    @SerializedName("isAggregateItem")
    private boolean aggregateItem;
    @SerializedName("weighting")
    private int weighting;
    @SerializedName("isContributingItem")
    private boolean contributingItem;
    @SerializedName("includeInSemesterReport")
    private boolean includeInSemesterReport;
    /**
     * The long constructor never sets this field, so items built that way have a null scheme.
     */
    @SerializedName("gradingScheme")
    private LearningTaskGradingScheme gradingScheme;

    /**
     * Sets every field except gradingScheme; weighting and commentLength are stored without range
     * checks.
     */
    public LearningTaskGradingItem(int gradingItemId, String name, int reportGradingSchemeId, boolean systemScheme, String dimension, int reportItemId, int taskId, String commentType, int commentLength, boolean primaryGrade, boolean aggregateItem, int weighting, boolean contributingItem, boolean includeInSemesterReport) {
        this.gradingItemId = gradingItemId;
        this.name = name;
        this.reportGradingSchemeId = reportGradingSchemeId;
        this.systemScheme = systemScheme;
        this.dimension = dimension;
        this.reportItemId = reportItemId;
        this.taskId = taskId;
        this.commentType = commentType;
        this.commentLength = commentLength;
        this.primaryGrade = primaryGrade;
        this.aggregateItem = aggregateItem;
        this.weighting = weighting;
        this.contributingItem = contributingItem;
        this.includeInSemesterReport = includeInSemesterReport;
    }

    public LearningTaskGradingItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCommentLength() {
        return commentLength;
    }

    public String getCommentType() {
        return commentType;
    }

    public String getDimension() {
        return dimension;
    }

    public int getGradingItemId() {
        return gradingItemId;
    }

    public LearningTaskGradingScheme getGradingScheme() {
        return gradingScheme;
    }

    public String getName() {
        return name;
    }

    public int getReportGradingSchemeId() {
        return reportGradingSchemeId;
    }

    public int getReportItemId() {
        return reportItemId;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getWeighting() {
        return weighting;
    }

    public boolean isAggregateItem() {
        return aggregateItem;
    }

    public boolean isContributingItem() {
        return contributingItem;
    }

    public boolean isIncludeInSemesterReport() {
        return includeInSemesterReport;
    }

    public boolean isPrimaryGrade() {
        return primaryGrade;
    }

    public boolean isSystemScheme() {
        return systemScheme;
    }

    /**
     * Public, so calling it on an existing item overwrites all of its fields with the next values
     * in the Parcel. The grading scheme is read last with its own class loader, matching the
     * writeParcelable call that ends writeToParcel, and a null scheme comes back as null.
     */
    public void readFromParcel(Parcel in) {
        gradingItemId = in.readInt();
        name = in.readString();
        reportGradingSchemeId = in.readInt();
        systemScheme = in.readByte() != 0;
        dimension = in.readString();
        reportItemId = in.readInt();
        taskId = in.readInt();
        commentType = in.readString();
        commentLength = in.readInt();
        primaryGrade = in.readByte() != 0;
        aggregateItem = in.readByte() != 0;
        weighting = in.readInt();
        contributingItem = in.readByte() != 0;
        includeInSemesterReport = in.readByte() != 0;
        gradingScheme = in.readParcelable(LearningTaskGradingScheme.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gradingItemId);
        dest.writeString(name);
        dest.writeInt(reportGradingSchemeId);
        // Each boolean takes one byte, 1 or 0, which readFromParcel decodes with readByte() != 0.
        dest.writeByte((byte) (systemScheme ? 1 : 0));
        dest.writeString(dimension);
        dest.writeInt(reportItemId);
        dest.writeInt(taskId);
        dest.writeString(commentType);
        dest.writeInt(commentLength);
        dest.writeByte((byte) (primaryGrade ? 1 : 0));
        dest.writeByte((byte) (aggregateItem ? 1 : 0));
        dest.writeInt(weighting);
        dest.writeByte((byte) (contributingItem ? 1 : 0));
        dest.writeByte((byte) (includeInSemesterReport ? 1 : 0));
        // writeParcelable stores the scheme's class name before its fields, and readParcelable
        // needs that name to find the CREATOR of LearningTaskGradingScheme.
        dest.writeParcelable(gradingScheme, flags);
    }
}
