/*
 * Carries one search suggestion: a numeric id, a one-byte type, a title, extra info, an image URI
 * and a date-time string. Gson fills it from the same-named JSON keys, or it is restored from an
 * Android Parcel. The Parcel constructor and writeToParcel go field by field in one fixed order,
 * from id through dateTime, so the two must change together. Only additionalInfo has a setter;
 * every other field is set only by construction, Gson or the Parcel read.
 */
package com.pelmerix.compass.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AutoSuggestResult implements Parcelable
{
    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private byte type;

    @SerializedName("title")
    private String title;

    @SerializedName("additionalInfo")
    private String additionalInfo;

    @SerializedName("imageUri")
    private String imageUri;

    @SerializedName("dateTime")
    private String dateTime;

    /**
     * The id arrives as an int and widens to the long field, so ids above Integer.MAX_VALUE can
     * only come in through Gson or a Parcel.
     */
    public AutoSuggestResult(int id, byte type, String title, String additionalInfo, String imageUri, String dateTime)
    {
        this.id = id;
        this.type = type;
        this.title = title;
        this.additionalInfo = additionalInfo;
        this.imageUri = imageUri;
        this.dateTime = dateTime;
    }

    public AutoSuggestResult(Parcel in)
    {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in)
    {
        id = in.readLong();
        // The type is read and written as a single byte, so it keeps its full signed range of -128
        // to 127.
        type = in.readByte();
        title = in.readString();
        additionalInfo = in.readString();
        imageUri = in.readString();
        dateTime = in.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public String getAdditionalInfo()
    {
        return additionalInfo;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public long getId()
    {
        return id;
    }

    public String getImageUri()
    {
        return imageUri;
    }

    public String getTitle()
    {
        return title;
    }

    public byte getType()
    {
        return type;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.additionalInfo = additionalInfo;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeByte(type);
        dest.writeString(title);
        dest.writeString(additionalInfo);
        dest.writeString(imageUri);
        dest.writeString(dateTime);
    }

    public static final Creator<AutoSuggestResult> CREATOR = new Creator<AutoSuggestResult>()
    {
        public AutoSuggestResult createFromParcel(Parcel in)
        {
            return new AutoSuggestResult(in);
        }

        public AutoSuggestResult[] newArray(int size)
        {
            return new AutoSuggestResult[size];
        }
    };
}
