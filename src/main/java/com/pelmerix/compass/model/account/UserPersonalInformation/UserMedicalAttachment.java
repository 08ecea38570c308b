/*
 * Holds metadata for one medical attachment read from JSON by Gson, with a plain getter and setter
 * for every field. It keeps both fileId and fileIdStr as strings and does nothing to keep them in
 * step. The boolean getters use "get" names, such as getArchived, rather than "is".
 */
package com.pelmerix.compass.model.account.UserPersonalInformation;

import com.google.gson.annotations.SerializedName;

public class UserMedicalAttachment {
    /**
     * Private fields are still filled by Gson, which sets them by reflection from the annotated
     * keys.
     */
    @SerializedName("verified") private boolean verified;
    @SerializedName("fileIdStr") private String fileIdStr;
    @SerializedName("fileName") private String fileName;
    @SerializedName("applicationId") private String applicationId;
    @SerializedName("isCurrent") private boolean isCurrent;

    @SerializedName("fileId") private String fileId;
    /**
     * This key starts with a capital letter, unlike its neighbours. Gson matches keys by exact
     * case, so "isArchived" in the JSON would not fill it.
     */
    @SerializedName("IsArchived") private boolean isArchived;
    @SerializedName("schoolId") private String schoolId;
    /**
     * Filled from the JSON key "__type", so it holds whatever type label the payload carries in
     * that key.
     */
    @SerializedName("__type") private String type;
    @SerializedName("displayName") private String displayName;

    /**
     * Gson can build an empty instance through this constructor before setting fields. Code that
     * calls it gets nulls and falses.
     */
    public UserMedicalAttachment() {
    }

    //region Getters
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Returns the field filled from "IsArchived".
     */
    public boolean getArchived() {
        return isArchived;
    }

    public boolean getCurrent() {
        return isCurrent;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileIdStr() {
        return fileIdStr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Returns the "__type" value, not any Java type of this object.
     */
    public String getType() {
        return type;
    }

    public boolean getVerified() {
        return verified;
    }

    //endregion

    //region Setters
    public void setApplicationId(String applicationId) {
        // The setters change only this in-memory copy, and no check or conversion runs on their
        // input.
        this.applicationId = applicationId;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * Setting fileIdStr does not update fileId, so a caller that changes one must set the other
     * itself if both are used.
     */
    public void setFileIdStr(String fileIdStr) {
        this.fileIdStr = fileIdStr;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
    //endregion
}
