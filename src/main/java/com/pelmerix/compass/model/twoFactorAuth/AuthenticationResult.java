/*
 * Gson model of a sign-in reply: whether it succeeded, technical and user-facing messages, the
 * roles the account may use, and whether a second factor is required, with its settings in
 * TFAProperties.
 */
package com.pelmerix.compass.model.twoFactorAuth;

import com.google.gson.annotations.SerializedName;

public class AuthenticationResult{

    @SerializedName("success")
    public boolean Success;

    @SerializedName("technicalMessage")
    public String TechnicalMessage;

    @SerializedName("friendlyMessage")
    public String FriendlyMessage;

    @SerializedName("roles")
    public AuthenticationUserRole[] UserRoles;

    @SerializedName("2FAuthRequired")
    public boolean TwoFactorAuthenticationRequired;

    @SerializedName("tfaProperties")
    public TFAProperties TFAProperties;
}
