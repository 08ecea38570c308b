/*
 * Describes a grading scheme and its list of options, read by Gson or built by the constructor,
 * and carried inside a LearningTaskGradingItem as a nested Parcelable. Status and system scheme
 * type are kept as raw bytes and parceled as single bytes. The parcel order differs from the
 * declaration order because the allow flag is written before status, so writeToParcel and
 * readFromParcel have to be edited as a pair.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningTaskGradingScheme implements Parcelable{
    public static final Parcelable.Creator<LearningTaskGradingScheme> CREATOR = new Parcelable.Creator<LearningTaskGradingScheme>() {
        @Override
        public LearningTaskGradingScheme createFromParcel(Parcel source) {
            return new LearningTaskGradingScheme(source);
        }

        @Override
        public LearningTaskGradingScheme[] newArray(int size) {
            return new LearningTaskGradingScheme[size];
        }
    };
    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("status")
    private byte mStatus;
    @SerializedName("allowInLearningTasks")
    private boolean mAllowInLearningTasks;
    @SerializedName("systemSchemeType")
    private byte mSystemSchemeType;
    @SerializedName("options")
    private ArrayList<LearningTaskGradingSchemeOption> mOptions;
    @SerializedName("ordinal")
    private int mOrdinal;

    /**
     * Stores the options list reference as passed, so later changes the caller makes to that list
     * show through getOptions.
     */
    public LearningTaskGradingScheme(int id, String name, String description, byte status, boolean allowInLearningTasks, byte systemSchemeType, ArrayList<LearningTaskGradingSchemeOption> options, int ordinal) {
        mId = id;
        mName = name;
        mDescription = description;
        mStatus = status;
        mAllowInLearningTasks = allowInLearningTasks;
        mSystemSchemeType = systemSchemeType;
        mOptions = options;
        mOrdinal = ordinal;
    }

    public LearningTaskGradingScheme(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getAllowInLearningTasks() {
        return mAllowInLearningTasks;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the stored list itself. It is null when the JSON had no options key or the
     * constructor got null, and a caller that changes it changes the scheme.
     */
    public ArrayList<LearningTaskGradingSchemeOption> getOptions() {
        return mOptions;
    }

    public int getOrdinal() {
        return mOrdinal;
    }

    public byte getStatus() {
        return mStatus;
    }

    public byte getSystemSchemeType() {
        return mSystemSchemeType;
    }

    /**
     * Public and order-sensitive: the allow flag, status and scheme type are three consecutive
     * bytes, so swapping any two reads would exchange their values without any error.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mAllowInLearningTasks = in.readByte() != 0;
        mStatus = in.readByte();
        mSystemSchemeType = in.readByte();
        mOptions = in.createTypedArrayList(LearningTaskGradingSchemeOption.CREATOR);
        mOrdinal = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeByte((byte) (mAllowInLearningTasks ? 1 : 0));
        dest.writeByte(mStatus);
        dest.writeByte(mSystemSchemeType);
        // A null options list is written as a null typed list and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(mOptions);
        dest.writeInt(mOrdinal);
    }
}
