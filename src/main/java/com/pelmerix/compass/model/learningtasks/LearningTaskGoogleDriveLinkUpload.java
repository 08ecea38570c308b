/*
 * Holds a result that Gson parses or the constructor builds, with JSON keys matching the field
 * names: a success flag, a file name and id, a message and an integer submission file type. It
 * uses the keys fileName, fileId and message where LearningTaskFileUpload uses file, OutputFileId
 * and msg. All fields are final, so values come only from the constructor or from Gson.
 */
package com.pelmerix.compass.model.learningtasks;

import com.google.gson.annotations.SerializedName;

public class LearningTaskGoogleDriveLinkUpload  {
    @SerializedName(value ="success")
    private final boolean success;
    @SerializedName(value ="fileName")
    private final String fileName;
    @SerializedName(value ="fileId")
    private final String fileId;
    @SerializedName(value ="message")
    private final String message;
    @SerializedName(value ="submissionFileType")
    private final int submissionFileType;

    public LearningTaskGoogleDriveLinkUpload(boolean success, String fileName, String fileId, String message, int submissionFileType) {
        this.success = success;
        this.fileName = fileName;
        this.fileId = fileId;
        this.message = message;
        this.submissionFileType = submissionFileType;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }

    public int getSubmissionFileType() {
        return submissionFileType;
    }

    public boolean isSuccess() {
        return success;
    }

}
