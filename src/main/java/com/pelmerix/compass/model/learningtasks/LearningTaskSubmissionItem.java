/*
 * Parcelable model of an item with an int id, a name, a task id and an int type, filled by Gson
 * from the JSON keys id, name, taskId and type or by the constructor. It is passed through a
 * Parcel by position, so writeToParcel and readFromParcel must keep the order int, string, int,
 * int.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskSubmissionItem implements Parcelable {

    @SerializedName("id")
    private int taskSubmissionItemId;

    @SerializedName("name")
    private String name;

    @SerializedName("taskId")
    private int taskId;

    @SerializedName("type")
    private int type;

    public LearningTaskSubmissionItem(int taskSubmissionItemId, String name, int taskId, int type){

        this.taskSubmissionItemId = taskSubmissionItemId;

        this.name = name;

        this.taskId = taskId;

        this.type = type;

    }

    /**
     * Rebuilds every field from a Parcel; CREATOR calls this when unparcelling.
     */
    public LearningTaskSubmissionItem(Parcel in){

        readFromParcel(in);

    }

    public static final Creator<LearningTaskSubmissionItem> CREATOR = new Creator<LearningTaskSubmissionItem>() {
        @Override
        public LearningTaskSubmissionItem createFromParcel(Parcel in) {
            return new LearningTaskSubmissionItem(in);
        }

        @Override
        public LearningTaskSubmissionItem[] newArray(int size) {
            return new LearningTaskSubmissionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskSubmissionItemId() {
        return taskSubmissionItemId;
    }

    public int getType() {
        return type;
    }

    /**
     * Public, so calling it on an existing instance overwrites every field with the next four
     * values in the Parcel.
     */
    public void readFromParcel(Parcel in){

        taskSubmissionItemId = in.readInt();
        name = in.readString();
        taskId = in.readInt();
        type = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The order must match readFromParcel: id, name, taskId, type.
        parcel.writeInt(this.taskSubmissionItemId);
        parcel.writeString(this.name);
        parcel.writeInt(this.taskId);
        parcel.writeInt(this.type);

    }

}
