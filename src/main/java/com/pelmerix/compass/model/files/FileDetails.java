/*
 * Gson-mapped file metadata held in public fields. The "fileId" string is converted into a UUID by
 * Gson's built-in UUID adapter.
 */
package com.pelmerix.compass.model.files;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class FileDetails {
    @SerializedName(value = "fileId")
    public UUID FileId;
    @SerializedName(value = "schoolId")
    public String SchoolId;
    @SerializedName(value = "fileName")
    public String FileName;
    @SerializedName(value = "applicationId")
    public String ApplicationId;
    /**
     * A primitive boolean, so it is false when the key is absent.
     */
    @SerializedName(value = "verified")
    public boolean Verified;
    @SerializedName(value = "displayName")
    public String DisplayName;
}
