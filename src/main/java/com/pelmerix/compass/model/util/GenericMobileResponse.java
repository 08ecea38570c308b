/*
 * Wraps a server reply for Gson: a success flag, technical and user-facing messages, an error code
 * held as a string, and a payload of type T. The fields are final and are set only by the
 * constructors or by Gson. The no-argument constructor gives an unsuccessful reply with empty
 * strings and null data. Callers read everything through getters, and getErrorCode converts the
 * stored code to a number on each call.
 */
package com.pelmerix.compass.model.util;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GenericMobileResponse<T> {

    @SerializedName("success")
    private final boolean success;

    @SerializedName("technicalMessage")
    private final String technicalMessage;

    @SerializedName("friendlyMessage")
    private final String friendlyMessage;

    @SerializedName("errorCode")
    private final String errorCode;

    @SerializedName("data")
    private final T data;

    public GenericMobileResponse(){
        success = false;
        technicalMessage = "";
        friendlyMessage = "";
        errorCode = "";

        data = null;
    }

    public GenericMobileResponse(boolean success,
                                 String technicalMessage,
                                 String friendlyMessage,
                                 String errorCode,
                                 T data){
        this.success = success;
        this.technicalMessage = technicalMessage;
        this.friendlyMessage = friendlyMessage;

        this.errorCode = errorCode;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    /**
     * Parses the stored string as an int, e.g. "401" gives 401; an empty code, as the no-argument
     * constructor sets, or a null or non-numeric one throws NumberFormatException.
     */
    public int getErrorCode() {
        return Integer.valueOf(errorCode);
    }

    public String getFriendlyMessage() {
        return friendlyMessage;
    }

    public String getTechnicalMessage() {
        return technicalMessage;
    }

    public boolean isSuccess() {
        return success;
    }
}
