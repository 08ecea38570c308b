/*
 * Gson model for one registered second-factor device: its id string and display name.
 */
package com.pelmerix.compass.model.twoFactorAuth;

import com.google.gson.annotations.SerializedName;

public class TFADevice{
    @SerializedName("id")
    public String DeviceIdentifier;

    @SerializedName("name")
    public String Name;
}
