/*
 * Gson model of a queued long-running file request task. It holds the request id and GUID, a
 * numeric status, a display message, the file name and CDN file id, and the queued and completed
 * timestamps, which are kept as the raw strings from JSON.
 */
package com.pelmerix.compass.model.LongRunningFileRequest;

import com.google.api.client.util.DateTime;
import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.enums.LrfrRequestStatus;

public class LrfrTask {
    @SerializedName("requestId")
    public int RequestId;

    @SerializedName("requestGuid")
    public String RequestGuid;

    @SerializedName("status")
    public int Status;

    /**
     * Status stays the raw integer from JSON and is converted through LrfrRequestStatus.getValue
     * on each call.
     */
    public LrfrRequestStatus getRequestStatus() {
        return LrfrRequestStatus.getValue(Status);
    }

    @SerializedName("displayMessage")
    public String DisplayMessage;

    @SerializedName("filename")
    public String Filename;

    @SerializedName("cdn_fileId")
    public String CdnFileId;

    @SerializedName("completedTimestamp")
    public String CompletedTimestamp;

    @SerializedName("completedTimestampUtc")
    public String CompletedTimestampUtc;

    @SerializedName("queuedTimestamp")
    public String QueuedTimestamp;
    private DateTime _QueuedTimestamp;

    @SerializedName("queuedTimestampUtc")
    public String QueuedTimestampUtc;

    @SerializedName("type")
    public int Type;
}
