/*
 * Holds the per-task permission flags and an integer role. Gson fills them from JSON, and they are
 * passed between Android components as a Parcel. A flag whose key is missing from the JSON stays
 * false because of its initializer. The Parcel layout is the int first and then the four flags as
 * bytes, and writeToParcel and readFromParcel must keep that same order.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskSecurityOption implements Parcelable {
    @SerializedName("taskVisible")
    private boolean taskVisible = false;

    @SerializedName("enableCommentChain")
    private boolean enableCommentChain  = false;

    @SerializedName("allowSubmission")
    private boolean allowSubmission      = false;

    @SerializedName("gradingVisible")
    private boolean gradingVisible      = false;

    /**
     * Has no initializer, so it is 0 when the JSON omits the key.
     */
    @SerializedName("userBaseRole")
    private int userBaseRole;

    public int getUserBaseRole() {
        return userBaseRole;
    }

    public boolean isEnableCommentChain() {
        return enableCommentChain;
    }

    public boolean isGradingVisible() {
        return gradingVisible;
    }

    public boolean isSubmissionAllowed() {
        return allowSubmission;
    }

    public boolean isTaskVisible() {
        return taskVisible;
    }

    public LearningTaskSecurityOption() {
    }

    public LearningTaskSecurityOption(Parcel input) {
        readFromParcel(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // The field order here must match readFromParcel exactly, because Parcel stores values by
        // position and not by name.
        out.writeInt(userBaseRole);
        out.writeByte((byte) (taskVisible ? 1 : 0));
        out.writeByte((byte) (enableCommentChain ? 1 : 0));
        out.writeByte((byte) (allowSubmission ? 1 : 0));
        out.writeByte((byte) (gradingVisible ? 1 : 0));
    }

    public void readFromParcel(Parcel in) {

        this.userBaseRole = in.readInt();
        // Each flag is one byte where 1 means true. Any nonzero byte reads back as true.
        this.taskVisible = in.readByte() != 0;
        this.enableCommentChain = in.readByte() != 0;
        this.allowSubmission = in.readByte() != 0;
        this.gradingVisible = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LearningTaskSecurityOption> CREATOR = new Parcelable.Creator<LearningTaskSecurityOption>() {
        @Override
        public LearningTaskSecurityOption createFromParcel(Parcel source) {
            return new LearningTaskSecurityOption(source);
        }

        @Override
        public LearningTaskSecurityOption[] newArray(int size) {
            return new LearningTaskSecurityOption[size];
        }
    };
}
