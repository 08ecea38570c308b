/*
 * Gson model of one poll result for a long-running file request: a status code, converted to
 * LrfrRequestStatus on each read, and a display message.
 */
package com.pelmerix.compass.model.LongRunningFileRequest;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.LrfrRequestStatus;

public class PollResponse {
    @SerializedName("requestStatus")
    private int RequestStatus;

    public LrfrRequestStatus getRequestStatus() {
        return LrfrRequestStatus.getValue(RequestStatus);
    }

    @SerializedName("displayMessage")
    private String DisplayMessage;

    public String getDisplayMessage() {
        return DisplayMessage;
    }
}
