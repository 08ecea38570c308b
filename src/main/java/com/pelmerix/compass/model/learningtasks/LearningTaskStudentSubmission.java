package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskStudentSubmission implements Parcelable {

    @SerializedName("id")
    private int taskStudentSubmissionId;

    /**
     * The JSON key "taskSubmission" fills this id field.
     */
    @SerializedName("taskSubmission")
    private int taskSubmissionItemId;

    @SerializedName("taskStudentId")
    private int taskStudentId;

    /**
     * An int, so a missing JSON value leaves 0.
     */
    @SerializedName("wikiNodeId")
    private int wikiNodeId;

    @SerializedName("fileId")
    private String fileId;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Kept as a plain String and returned by getTaskContentUri.
     */
    @SerializedName("contentUri")
    private String contentUri;

    public LearningTaskStudentSubmission(int taskStudentSubmissionId, int taskSubmissionItemId, int taskStudentId, int wikiNodeId, String fileId, String fileName, String timestamp, String contentUri) {
        this.taskStudentSubmissionId = taskStudentSubmissionId;
        this.taskSubmissionItemId = taskSubmissionItemId;
        this.taskStudentId = taskStudentId;
        this.wikiNodeId = wikiNodeId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.contentUri = contentUri;
    }

    public LearningTaskStudentSubmission(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The layout is four ints and then four strings. readFromParcel must read them in the same
        // order, or every later field shifts.
        out.writeInt(taskStudentSubmissionId);
        out.writeInt(taskSubmissionItemId);
        out.writeInt(taskStudentId);
        out.writeInt(wikiNodeId);
        out.writeString(fileId);
        out.writeString(fileName);
        out.writeString(timestamp);
        out.writeString(contentUri);
    }

    /**
     * Private, and called only from the Parcel constructor.
     */
    private void readFromParcel(Parcel in) {

        this.taskStudentSubmissionId = in.readInt();
        this.taskSubmissionItemId = in.readInt();
        this.taskStudentId = in.readInt();
        this.wikiNodeId = in.readInt();
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.timestamp = in.readString();
        this.contentUri = in.readString();
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Returns contentUri. The getter name differs from the field name.
     */
    public String getTaskContentUri() {
        return contentUri;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public int getTaskStudentSubmissionId() {
        return taskStudentSubmissionId;
    }

    public int getTaskSubmissionItemId() {
        return taskSubmissionItemId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getWikiNodeId() {
        return wikiNodeId;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<LearningTaskStudentSubmission> CREATOR = new Creator<LearningTaskStudentSubmission>() {

        @Override
        public LearningTaskStudentSubmission createFromParcel(Parcel source) {
            return new LearningTaskStudentSubmission(source);
        }

        @Override
        public LearningTaskStudentSubmission[] newArray(int size) {
            return new LearningTaskStudentSubmission[size];
        }
    };
}
