/*
 * One selectable option of a form field, filled by Gson from JSON and passed between Android
 * components as a Parcel. The Parcel constructor and writeToParcel must handle the same fields in
 * the same order: each nullable Integer is preceded by a presence byte, the string is written
 * directly, the booleans go as single bytes, and the change flag comes last. The three setters
 * record edits by raising hasChanged, which then survives a round trip through a Parcel.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChronicleFieldOption implements Parcelable {

    @SerializedName("id")
    private Integer Id;

    @SerializedName("fieldId")
    private Integer FieldId;

    @SerializedName("optionValue")
    private String OptionValue;

    @SerializedName("ordinal")
    private Integer Ordinal;

    @SerializedName("showInFeedParents")
    private boolean showInFeedParents;

    @SerializedName("showInFeedStaff")
    private boolean showInFeedStaff;

    @SerializedName("showInFeedStudents")
    private boolean showInFeedStudents;

    /**
     * Starts false. Only setId, setOptionValue and setOrdinal raise it, and writeToParcel carries
     * it as the final byte.
     */
    private boolean hasChanged = false;

    /**
     * Reads must mirror writeToParcel exactly. For each Integer, a leading byte of 0 means null
     * and no int follows, so Id null takes one byte, while Id 5 takes byte 1 followed by int 5.
     */
    protected ChronicleFieldOption(Parcel in) {
        if (in.readByte() == 0) {
            Id = null;
        } else {
            Id = in.readInt();
        }
        if (in.readByte() == 0) {
            FieldId = null;
        } else {
            FieldId = in.readInt();
        }
        OptionValue = in.readString();
        if (in.readByte() == 0) {
            Ordinal = null;
        } else {
            Ordinal = in.readInt();
        }

        // One byte per flag, where any nonzero value reads as true.
        showInFeedParents = in.readByte() != 0;
        showInFeedStaff = in.readByte() != 0;
        showInFeedStudents = in.readByte() != 0;

        hasChanged = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Boxed values cannot go straight to writeInt, because a null would throw on unboxing. That is
     * why each Integer gets a 0 or 1 marker byte before its value, in the order the constructor
     * expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (Id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(Id);
        }
        if (FieldId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(FieldId);
        }

        parcel.writeString(OptionValue);

        if (Ordinal == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(Ordinal);
        }

        parcel.writeByte((byte) (showInFeedParents ? 1 : 0));
        parcel.writeByte((byte) (showInFeedStaff ? 1 : 0));
        parcel.writeByte((byte) (showInFeedStudents ? 1 : 0));

        parcel.writeByte((byte) (hasChanged ? 1 : 0));
    }

    /**
     * Android uses this factory to rebuild options from a Parcel, including arrays of them, by way
     * of the protected constructor.
     */
    public static final Creator<ChronicleFieldOption> CREATOR = new Creator<ChronicleFieldOption>() {
        @Override
        public ChronicleFieldOption createFromParcel(Parcel in) {
            return new ChronicleFieldOption(in);
        }

        @Override
        public ChronicleFieldOption[] newArray(int size) {
            return new ChronicleFieldOption[size];
        }
    };

    public Integer getFieldId() {
        return FieldId;
    }

    public Integer getId() {
        return Id;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public Integer getOrdinal() {
        return Ordinal;
    }

    /**
     * Unlike the plain getters, each setter also marks the option as changed.
     */
    public void setId(Integer id) {
        Id = id;
        hasChanged = true;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
        hasChanged = true;
    }

    public void setOrdinal(Integer ordinal) {
        Ordinal = ordinal;
        hasChanged = true;
    }
}
