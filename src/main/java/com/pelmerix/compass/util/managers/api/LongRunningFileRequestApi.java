/*
 * Sends requests that manage long-running file tasks for semester reports: queue a task, poll its
 * status, fetch the finished file, or cancel it. Each method builds a small request map, adds the
 * current user's session cookie, and passes the caller's Retrofit callback straight through, so
 * the caller handles every result. The status, file and cancel calls identify a task by its guid.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.LongRunningFileRequest.LrfrTask;
import com.pelmerix.compass.model.LongRunningFileRequest.PollResponse;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.enums.LrfrRequestType;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;

public class LongRunningFileRequestApi extends ApiManager
{
    /**
     * Always passes false for redirectIfLoggedOut. Every method uses the inherited compassApi and
     * user fields instead of building an adapter for a host.
     */
    public LongRunningFileRequestApi(Context context)
    {
        super(context, false);
    }

    public void cancelCurrentLrfr(String guid, Callback<GenericMobileResponse<LrfrTask>> callback)
    {
        Map<String, String> data = new HashMap<>();
        data.put("guid", guid);
        compassApi.cancelCurrentLrfr(user.getSessionCookie(), data, callback);
    }

    public void pollForSemesterReportTaskStatus(String guid, Callback<GenericMobileResponse<PollResponse>> callback)
    {
        Map<String, String> data = new HashMap<>();
        data.put("guid", guid);
        compassApi.pollForLrfrSemesterReportsStatus(user.getSessionCookie(), data, callback);
    }

    /**
     * The map holds Object values so that the type's getValue result and the course code can share
     * one body; the course code is sent under the key "parameters".
     */
    public void queueSemesterReportLrfrTask(LrfrRequestType type, String courseCode, Callback<GenericMobileResponse<LrfrTask>> callback)
    {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type.getValue());
        data.put("parameters", courseCode);
        compassApi.queueLrfrSemesterReportsTask(user.getSessionCookie(), data, callback);
    }

    public void retrieveCompletedLrfrFile(String guid, Callback<GenericMobileResponse<LrfrTask>> callback)
    {
        Map<String, String> data = new HashMap<>();
        data.put("guid", guid);
        compassApi.getLrfrSemesterReportFile(user.getSessionCookie(), data, callback);
    }
}
