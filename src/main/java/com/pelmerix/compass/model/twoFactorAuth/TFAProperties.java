/*
 * Gson model of the second-factor settings in a sign-in reply: which channels (device, SMS, email)
 * are available, the current attempt and the attempt limit, a timeout in minutes, the expected
 * code's length and whether it is numeric, known devices, and a temporary token.
 */
package com.pelmerix.compass.model.twoFactorAuth;

import com.google.gson.annotations.SerializedName;

public class TFAProperties{

    @SerializedName("deviceAvailable")
    public boolean DeviceAvailable;

    @SerializedName("smsAvailable")
    public boolean SmsAvailable;

    @SerializedName("emailAvailable")
    public boolean EmailAvailable;

    @SerializedName("currentAttempt")
    public int CurrentAttempt;

    @SerializedName("timeoutMins")
    public int TimeoutMins;

    @SerializedName("devices")
    public TFADevice[] Devices;

    @SerializedName("isNumericalCode")
    public boolean IsNumericalCode;

    @SerializedName("accessCodeLength")
    public int AccessCodeLength;

    @SerializedName("maxAuthAttempts")
    public int MaxAuthAttempts;

    @SerializedName("tempAuthToken")
    public String TemporaryAuthToken;
}
