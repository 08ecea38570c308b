/*
 * Describes one medical entry as four strings and an anaphylaxis flag. Gson maps them from the
 * short JSON keys t, c, s, a and ana, and they are copied across an Android Parcel. writeToParcel
 * and the Parcel constructor keep the same field order, so a new field has to go at the same
 * position in both.
 */
package com.pelmerix.compass.model.rolls;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserRollMedical implements Parcelable
{
    /**
     * UserRollBlob hands this creator to Parcel.createTypedArrayList to rebuild its medical list.
     */
    public static final Creator<UserRollMedical> CREATOR = new Creator<UserRollMedical>()
    {
        @Override
        public UserRollMedical createFromParcel(Parcel in)
        {
            return new UserRollMedical(in);
        }

        @Override
        public UserRollMedical[] newArray(int size)
        {
            return new UserRollMedical[size];
        }
    };

    @SerializedName("t")
    private final String title;
    @SerializedName("c")
    private final String comment;
    @SerializedName("s")
    private final String symptoms;
    @SerializedName("a")
    private final String action;
    @SerializedName("ana")
    private boolean anaphylactic;

    public UserRollMedical(String title, String comment, String symptoms, String action, boolean anaphylactic)
    {
        this.title = title;
        this.comment = comment;
        this.symptoms = symptoms;
        this.action = action;
        this.anaphylactic = anaphylactic;
    }

    protected UserRollMedical(Parcel in)
    {
        // Strings come back in the order they were written: title, comment, symptoms, then action.
        title = in.readString();
        comment = in.readString();
        symptoms = in.readString();
        action = in.readString();
        // The flag travels as one byte. writeToParcel only writes 1 or 0, and any non-zero byte
        // reads back as true.
        anaphylactic = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getAction()
    {
        return action;
    }

    public String getComment()
    {
        return comment;
    }

    public String getSymptoms()
    {
        return symptoms;
    }

    public String getTitle()
    {
        return title;
    }

    public boolean isAnaphylactic()
    {
        return anaphylactic;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
        dest.writeString(comment);
        dest.writeString(symptoms);
        dest.writeString(action);
        dest.writeByte((byte) (anaphylactic ? 1 : 0));
    }
}
