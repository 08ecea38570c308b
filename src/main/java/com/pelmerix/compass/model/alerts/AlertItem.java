/*
 * Holds one alert message with its id, text, warning flag and dismissable flag, populated by Gson
 * from JSON or copied across Android components as a Parcelable. Parceling writes the fields in a
 * fixed order, and the Parcel constructor reads them back in that order through readFromParcel.
 */
package com.pelmerix.compass.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AlertItem implements Parcelable {
    public static final Creator<AlertItem> CREATOR = new Creator<AlertItem>() {
        @Override
        public AlertItem createFromParcel(Parcel in) {
            return new AlertItem(in);
        }

        @Override
        public AlertItem[] newArray(int size) {
            return new AlertItem[size];
        }
    };
    @SerializedName("alertItemId")
    private long alertItemId;
    @SerializedName("content")
    private String content;
    @SerializedName("isWarning")
    private boolean isWarning;
    @SerializedName("dismissable")
    private boolean dismissable;

    public AlertItem(long alertItemId, String content, boolean isWarning, boolean dismissable) {
        this.alertItemId = alertItemId;
        this.content = content;
        this.isWarning = isWarning;
        this.dismissable = dismissable;
    }

    public AlertItem(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAlertItemId() {
        return alertItemId;
    }

    public String getContent() {
        return content;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isWarning() {
        return isWarning;
    }

    /**
     * The field order here must stay identical to writeToParcel: the long id, then the string
     * content, then the two flags. A mismatch shifts every later read. Any non-zero byte counts as
     * true.
     */
    public void readFromParcel(Parcel in) {
        this.alertItemId = in.readLong();
        this.content = in.readString();
        this.isWarning = in.readByte() != 0;
        this.dismissable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.alertItemId);
        parcel.writeString(this.content);
        // Each flag is stored as one byte; for example, isWarning true writes 1 and dismissable
        // false writes 0.
        parcel.writeByte((byte) (this.isWarning ? 1 : 0));
        parcel.writeByte((byte) (this.dismissable ? 1 : 0));
    }
}
