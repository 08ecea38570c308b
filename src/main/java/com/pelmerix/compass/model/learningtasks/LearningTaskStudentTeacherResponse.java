/*
 * Parcelable data holder of three int ids and four strings (file id, file name, timestamp and
 * content URI), filled either by Gson from the JSON keys named in the annotations or by the full
 * constructor, and passed between Android components through a Parcel. writeToParcel and
 * readFromParcel must keep the same field order, three ints followed by four strings, because a
 * Parcel is read back by position rather than by name.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskStudentTeacherResponse implements Parcelable {

    /**
     * Gson maps the JSON key id to this field, so the Java name differs from the name on the wire.
     */
    @SerializedName("id")
    private int taskStudentTeacherResponseId;

    @SerializedName("taskStudentId")
    private int taskStudentId;

    @SerializedName("wikiNodeId")
    private int wikiNodeId;

    @SerializedName("fileId")
    private String fileId;

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("contentUri")
    private String contentUri;

    public LearningTaskStudentTeacherResponse(int taskStudentTeacherResponseId, int taskStudentId, int wikiNodeId, String fileId, String fileName, String timeStamp, String contentUri){
        this.taskStudentTeacherResponseId = taskStudentTeacherResponseId;
        this.taskStudentId = taskStudentId;
        this.wikiNodeId = wikiNodeId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.timestamp = timeStamp;
        this.contentUri = contentUri;
    }

    /**
     * Called by CREATOR to rebuild an instance on the receiving side of a Parcel.
     */
    public LearningTaskStudentTeacherResponse(Parcel in){

        readFromParcel(in);

    }

    public static final Creator<LearningTaskStudentTeacherResponse> CREATOR = new Creator<LearningTaskStudentTeacherResponse>() {
        @Override
        public LearningTaskStudentTeacherResponse createFromParcel(Parcel in) {
            return new LearningTaskStudentTeacherResponse(in);
        }

        @Override
        public LearningTaskStudentTeacherResponse[] newArray(int size) {
            return new LearningTaskStudentTeacherResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public int getTaskStudentTeacherResponseId() {
        return taskStudentTeacherResponseId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getWikiNodeId() {
        return wikiNodeId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping the fileId and fileName reads, for
     * example, would silently swap the two values, since both are strings and no error is raised.
     */
    private void readFromParcel(Parcel in){

        taskStudentTeacherResponseId = in.readInt();
        taskStudentId = in.readInt();
        wikiNodeId = in.readInt();
        fileId = in.readString();
        fileName = in.readString();
        timestamp = in.readString();
        contentUri = in.readString();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The flags argument i is ignored; this write order is the contract readFromParcel depends
        // on.
        parcel.writeInt(this.taskStudentTeacherResponseId);
        parcel.writeInt(this.taskStudentId);
        parcel.writeInt(this.wikiNodeId);
        parcel.writeString(this.fileId);
        parcel.writeString(this.fileName);
        parcel.writeString(this.timestamp);
        parcel.writeString(this.contentUri);

    }
}
