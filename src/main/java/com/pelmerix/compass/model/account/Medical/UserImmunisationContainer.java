/*
 * Holds one immunisation record as read from JSON by Gson, with each field bound to the
 * capitalised key named in its annotation. It keeps both dates and the status as raw strings and
 * does no parsing or checks.
 */
package com.pelmerix.compass.model.account.Medical;

import com.google.gson.annotations.SerializedName;

public class UserImmunisationContainer {
    @SerializedName("IsConfirmed") public boolean IsConfirmed;
    @SerializedName("Description") public String Description;
    @SerializedName("ImportIdentifier") public String ImportIdentifier;
    @SerializedName("ImmunisationInformationId") public int ImmunisationInformationId;
    @SerializedName("Title") public String Title;
    @SerializedName("UserId") public int UserId;
    @SerializedName("ExpiryDateString") public String ExpiryDateString;
    @SerializedName("ImmunisationDateString") public String ImmunisationDateString;
    /**
     * The JSON key is "Status", but the value is kept as an unparsed string, so callers must read
     * or compare the text themselves.
     */
    @SerializedName("Status") public String StatusString;
}
