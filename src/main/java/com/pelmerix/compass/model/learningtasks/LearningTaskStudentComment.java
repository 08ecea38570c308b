package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskStudentComment implements Parcelable {

    @SerializedName("id")
    private int taskStudentCommentId;

    @SerializedName("taskStudentId")
    private int taskStudentId;

    @SerializedName("comment")
    private String comment;

    @SerializedName("userIdPoster")
    private int userIdPoster;

    @SerializedName("posterImageGuid")
    private String posterImageGuid;

    @SerializedName("posterName")
    private String posterName;

    @SerializedName("status")
    private int status;

    /**
     * Boxed Integer so that it can be null when the JSON has no value.
     */
    @SerializedName("cycleMeasureId")
    private Integer cycleMeasureId;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Leaves ints at 0 and strings and cycleMeasureId null until setters or Gson fill them.
     */
    public LearningTaskStudentComment() {}

    public LearningTaskStudentComment(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The write order must match readFromParcel exactly. Note that timestamp is written before
        // cycleMeasureId, even though the fields are declared in the opposite order.
        out.writeInt(taskStudentCommentId);
        out.writeInt(taskStudentId);
        out.writeString(comment);
        out.writeInt(userIdPoster);
        out.writeString(posterImageGuid);
        out.writeString(posterName);
        out.writeInt(status);
        out.writeString(timestamp);
        // writeValue stores a type tag with the value, so a null cycleMeasureId round-trips as
        // null. writeInt could not represent null.
        out.writeValue(cycleMeasureId);
    }

    /**
     * Private, and called only from the Parcel constructor.
     */
    private void readFromParcel(Parcel in) {

        this.taskStudentCommentId = in.readInt();
        this.taskStudentId = in.readInt();
        this.comment = in.readString();
        this.userIdPoster = in.readInt();
        this.posterImageGuid = in.readString();
        this.posterName = in.readString();
        this.status = in.readInt();
        this.timestamp = in.readString();
        // A null class loader is enough for a boxed Integer. The cast gives null when null was
        // written.
        this.cycleMeasureId = (Integer)in.readValue(null);
    }

    public String getComment() {
        return comment;
    }

    public Integer getCycleMeasureId() {
        return cycleMeasureId;
    }

    public String getPosterImageGuid() {
        return posterImageGuid;
    }

    public String getPosterName() {
        return posterName;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskStudentCommentId() {
        return taskStudentCommentId;
    }

    public int getTaskStudentId() {
        return taskStudentId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getUserIdPoster() {
        return userIdPoster;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCycleMeasureId(Integer cycleMeasureId) {
        this.cycleMeasureId = cycleMeasureId;
    }

    public void setPosterName(String posterName) {
        this.posterName = posterName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskStudentId(int taskStudentId) {
        this.taskStudentId = taskStudentId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserIdPoster(int userIdPoster) {
        this.userIdPoster = userIdPoster;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Creator<LearningTaskStudentComment> CREATOR = new Creator<LearningTaskStudentComment>() {

        @Override
        public LearningTaskStudentComment createFromParcel(Parcel source) {
            return new LearningTaskStudentComment(source);
        }

        @Override
        public LearningTaskStudentComment[] newArray(int size) {
            return new LearningTaskStudentComment[size];
        }
    };

}
