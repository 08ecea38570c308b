/*
 * Models a text suggestion with an id, display text, a description and a flag for custom entries,
 * and converts it to and from JSON with Gson and across an Android Parcel. It can also be built
 * from a Location, whose name, long name and building fill the text and description. A third
 * source is a ChronicleCompassLocation, where the custom value decides the flag.
 * toJsonCompassLocationString passes the object to ChronicleCompassLocation and returns that
 * class's JSON form instead of this class's own.
 */
package com.pelmerix.compass.model.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.primitives.Ints;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.fields.ChronicleCompassLocation;
import com.pelmerix.compass.model.misc.Location;
import com.pelmerix.compass.util.helpers.StringHelper;

public class AutoSuggestTextResult implements Parcelable
{
    @SerializedName("id")
    private long id;

    @SerializedName("text")
    private String text;

    @SerializedName("desc")
    private String desc;

    @SerializedName("isCustom")
    private boolean isCustom;

    public AutoSuggestTextResult(int id, String text, String desc, boolean isCustom)
    {
        this.id = id;
        this.text = text;
        this.desc = desc;
        this.isCustom = isCustom;
    }

    /**
     * Behaves like the four-argument constructor, with isCustom left false.
     */
    public AutoSuggestTextResult(int id, String text, String desc)
    {
        this.id = id;
        this.text = text;
        this.desc = desc;
        this.isCustom = false;
    }

    public AutoSuggestTextResult(Parcel in)
    {
        readFromParcel(in);
    }

    private static AutoSuggestTextResult fromChronicleCompassLocation(ChronicleCompassLocation location)
    {
        // Ints.checkedCast throws IllegalArgumentException when the long id lies outside the int
        // range. The description is always empty, and isCustom is the negation of
        // StringHelper.IsNullOrWhitespace applied to customValue.
        return new AutoSuggestTextResult(Ints.checkedCast(location.id.longValue()), location.customValue, "", !StringHelper.IsNullOrWhitespace(location.customValue));
    }

    private static AutoSuggestTextResult fromChronicleCompassLocationJsonString(String json)
    {
        AutoSuggestTextResult result;

        Gson gson = new Gson();
        try
        {
            // Any exception thrown while parsing or during the id cast is printed and turned into
            // a null return, so callers must check for null.
            result = fromChronicleCompassLocation(gson.fromJson(json, ChronicleCompassLocation.class));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

        return result;
    }

    public static AutoSuggestTextResult fromCompassLocation(Location location)
    {
        // For example, Name "A1" and LongName "Room" give the text "A1 - Room", with Building as
        // the description. checkedCast rejects ids outside the int range.
        return new AutoSuggestTextResult(Ints.checkedCast(location.LocationId), location.Name + " - " + location.LongName, location.Building);
    }

    public static AutoSuggestTextResult fromJsonString(String json)
    {
        AutoSuggestTextResult result;

        Gson gson = new Gson();
        // Unlike the Chronicle variant, Gson parse errors are not caught here and reach the
        // caller.
        result = gson.fromJson(json, AutoSuggestTextResult.class);

        return result;
    }

    private void readFromParcel(Parcel in)
    {
        id = in.readLong();
        text = in.readString();
        desc = in.readString();
        isCustom = in.readByte() != 0;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getDesc()
    {
        return desc;
    }

    public long getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public boolean isCustom()
    {
        return isCustom;
    }

    public void setIsCustom(Boolean custom)
    {
        isCustom = custom;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String toJsonCompassLocationString()
    {
        return ChronicleCompassLocation.fromAutoSuggestTextResult(this).toJsonString();
    }

    public String toJsonString()
    {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(id);
        dest.writeString(text);
        dest.writeString(desc);
        dest.writeByte((byte) (isCustom ? 1 : 0));
    }

    public static final Creator<AutoSuggestTextResult> CREATOR = new Creator<AutoSuggestTextResult>()
    {
        public AutoSuggestTextResult createFromParcel(Parcel in)
        {
            return new AutoSuggestTextResult(in);
        }

        public AutoSuggestTextResult[] newArray(int size)
        {
            return new AutoSuggestTextResult[size];
        }
    };
}
