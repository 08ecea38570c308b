/*
 * Carries a user's basic identity fields, filled by Gson from camelCase keys or read from a
 * Parcel, and supplies a display string through toString.
 */
package com.pelmerix.compass.model.account;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThinUser implements Serializable {

    @SerializedName("userId")
    public int UserId;

    @SerializedName("displayCode")
    public String DisplayCode;

    @SerializedName("reportName")
    public String ReportName;

    @SerializedName("preferredName")
    public String PreferredName;

    @SerializedName("firstName")
    public String FirstName;

    @SerializedName("lastName")
    public String LastName;

    @SerializedName("imageGuid")
    public String ImageGuid;

    /**
     * Reads the fields in a fixed order, so whatever wrote the Parcel must have used the same
     * order.
     */
    protected ThinUser(Parcel in) {
        UserId = in.readInt();
        DisplayCode = in.readString();
        ReportName = in.readString();
        PreferredName = in.readString();
        FirstName = in.readString();
        LastName = in.readString();
        ImageGuid = in.readString();
    }

    @Override
    public String toString() {
        // Falls back to first and last name only when ReportName is null; an empty ReportName is
        // returned as it is. A null part prints as "null", so FirstName "A" with no LastName gives
        // "A null".
        if (ReportName == null) {
            return String.format("%s %s", FirstName, LastName);
        }

        return ReportName;
    }
}
