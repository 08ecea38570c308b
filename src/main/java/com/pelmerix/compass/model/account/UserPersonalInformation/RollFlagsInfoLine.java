/*
 * Holds one roll flag line read from JSON by Gson.
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;

public class RollFlagsInfoLine {
    @SerializedName("id") public int Id;
    @SerializedName("description") public String Description;
    /**
     * Gson fills this field from either the "imageUrl" key or the "url" key.
     */
    @SerializedName(value = "imageUrl", alternate = {"url"}) public String ImageUrl;
}
