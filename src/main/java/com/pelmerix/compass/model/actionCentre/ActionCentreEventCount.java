/*
 * Carries a single event count, filled from the JSON key "count" by Gson or rebuilt from a Parcel
 * when passed between Android components.
 */
package com.pelmerix.compass.model.actionCentre;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActionCentreEventCount implements Parcelable {
    /**
     * Android uses this creator to rebuild instances, and it hands each Parcel to the Parcel
     * constructor.
     */
    public static final Creator<ActionCentreEventCount> CREATOR = new Creator<ActionCentreEventCount>() {
        @Override
        public ActionCentreEventCount createFromParcel(Parcel in) {
            return new ActionCentreEventCount(in);
        }

        @Override
        public ActionCentreEventCount[] newArray(int size) {
            return new ActionCentreEventCount[size];
        }
    };
    @SerializedName("count")
    private int count;

    public ActionCentreEventCount(int count) {
        this.count = count;
    }

    public ActionCentreEventCount(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCount() {
        return count;
    }

    /**
     * Reads exactly one int, matching the single writeInt in writeToParcel. Adding a field means
     * changing both methods in the same order.
     */
    public void readFromParcel(Parcel in) {
        this.count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.count);
    }
}
