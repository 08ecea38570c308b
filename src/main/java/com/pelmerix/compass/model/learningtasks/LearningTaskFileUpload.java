/*
 * Holds the result of a file upload as Gson parses it: whether it worked, the file name, the file
 * id and a message. The JSON keys file, OutputFileId and msg map to fields with other names, and
 * the constructor's fileId argument is stored as outputFileId.
 */
package com.pelmerix.compass.model.learningtasks;

import com.google.gson.annotations.SerializedName;

public class LearningTaskFileUpload {

    @SerializedName(value = "success")
    private final boolean success;
    @SerializedName(value = "file")
    private final String fileName;
    @SerializedName(value = "OutputFileId")
    private final String outputFileId;
    @SerializedName(value = "msg")
    private final String message;

    public LearningTaskFileUpload(boolean success, String fileName, String fileId, String message) {
        this.success = success;
        this.fileName = fileName;
        this.outputFileId = fileId;
        this.message = message;
    }

    public String getFileId() {
        return outputFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
