/*
 * Gson-mapped result of a file upload: a success flag, message, file string and output id.
 */
package com.pelmerix.compass.model.files;

import com.google.gson.annotations.SerializedName;

public class FileUploadResponse {

    @SerializedName("file")
    private String file;
    @SerializedName("success")
    private boolean success;
    /**
     * The JSON key "msg" fills message.
     */
    @SerializedName("msg")
    private String message;
    /**
     * The JSON key is capitalized ("OutputFileId"), unlike the other keys. The field stays 0 if
     * the key is absent.
     */
    @SerializedName("OutputFileId")
    private int outputFileId;

    public String getFile() {
        return file;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getOutputFileId() {
        return outputFileId;
    }
}
