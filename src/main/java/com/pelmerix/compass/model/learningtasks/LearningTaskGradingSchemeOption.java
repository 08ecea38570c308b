/*
 * Describes one option of a grading scheme: a string id, the id of the owning scheme, a stored
 * value, a display value, an ordinal and a not-applicable flag. Gson fills it from JSON, and
 * LearningTaskGradingScheme rebuilds lists of these from a Parcel through CREATOR.
 */
package com.pelmerix.compass.model.learningtasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningTaskGradingSchemeOption implements Parcelable {
    public static final Parcelable.Creator<LearningTaskGradingSchemeOption> CREATOR = new Parcelable.Creator<LearningTaskGradingSchemeOption>() {
        @Override
        public LearningTaskGradingSchemeOption createFromParcel(Parcel source) {
            return new LearningTaskGradingSchemeOption(source);
        }

        @Override
        public LearningTaskGradingSchemeOption[] newArray(int size) {
            return new LearningTaskGradingSchemeOption[size];
        }
    };
    /**
     * Unlike the scheme's int id, an option's id is a string, and it is parceled with writeString.
     */
    @SerializedName("id")
    private String mId;
    /**
     * Holds the id of the scheme this option belongs to; nothing here checks that it matches the
     * id of the enclosing LearningTaskGradingScheme.
     */
    @SerializedName("gradingSchemeId")
    private int mGradingSchemeId;
    @SerializedName("value")
    private String mValue;
    @SerializedName("displayValue")
    private String mDisplayValue;
    @SerializedName("ordinal")
    private int mOrdinal;
    @SerializedName("notApplicable")
    private boolean mNotApplicable;

    public LearningTaskGradingSchemeOption(String id, int gradingSchemeId, String value, String displayValue, int ordinal, boolean notApplicable) {
        mId = id;
        mGradingSchemeId = gradingSchemeId;
        mValue = value;
        mDisplayValue = displayValue;
        mOrdinal = ordinal;
        mNotApplicable = notApplicable;
    }

    public LearningTaskGradingSchemeOption(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Private and called only from the Parcel constructor; it reads in the order writeToParcel
     * writes, with the flag last as one byte.
     */
    private void readFromParcel(Parcel in) {
        mId = in.readString();
        mGradingSchemeId = in.readInt();
        mValue = in.readString();
        mDisplayValue = in.readString();
        mOrdinal = in.readInt();
        mNotApplicable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayValue() {
        return mDisplayValue;
    }

    public int getGradingSchemeId() {
        return mGradingSchemeId;
    }

    public String getId() {
        return mId;
    }

    public boolean getNotApplicable() {
        return mNotApplicable;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mGradingSchemeId);
        dest.writeString(mValue);
        dest.writeString(mDisplayValue);
        dest.writeInt(mOrdinal);
        // Written as 1 or 0; readFromParcel treats any nonzero byte as true.
        dest.writeByte((byte) (mNotApplicable ? 1 : 0));
    }
}
