/*
 * Gson model for a file upload reply; success is a Boolean object, so it stays null when the JSON
 * omits it.
 */
package com.pelmerix.compass.model.util;

import com.google.gson.annotations.SerializedName;

public class GenericCompassFileUploadResult {
    @SerializedName("success")
    public Boolean success;

    @SerializedName("fileId")
    public String fileId;

    @SerializedName("fileName")
    public String fileName;

    @SerializedName("message")
    public String message;
}
