/*
 * Parcelable holder for the three texts a TrueOrFalseDialog shows (heading and two paragraphs), so
 * they can travel in a fragment's argument bundle.
 */
package com.pelmerix.compass.ui.customDialogs;

import android.os.Parcel;
import android.os.Parcelable;

public class TrueOrFalseDialogData implements Parcelable
{
    private String mHeading;
    private String mParagraph1;
    private String mParagraph2;

    public TrueOrFalseDialogData(String heading, String paragraph1, String paragraph2)
    {
        mHeading = heading;
        mParagraph1 = paragraph1;
        mParagraph2 = paragraph2;
    }

    /**
     * Reads in the same order writeToParcel writes: heading, paragraph 1, paragraph 2. Reordering
     * either side swaps the texts.
     */
    public TrueOrFalseDialogData(Parcel in)
    {
        mHeading = in.readString();
        mParagraph1 = in.readString();
        mParagraph2 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mHeading);
        dest.writeString(mParagraph1);
        dest.writeString(mParagraph2);
    }

    /**
     * Used by the platform to rebuild instances when the bundle is unparcelled.
     */
    public static final Creator CREATOR = new Creator()
    {
        public TrueOrFalseDialogData createFromParcel(Parcel in)
        {
            return new TrueOrFalseDialogData(in);
        }

        public TrueOrFalseDialogData[] newArray(int size)
        {
            return new TrueOrFalseDialogData[size];
        }
    };

    /**
     * Zero declares no special contents such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getHeading()
    {
        return mHeading;
    }

    public String getParagraph1()
    {
        return mParagraph1;
    }

    public String getParagraph2()
    {
        return mParagraph2;
    }
}
