/*
 * Requests semester report lines for a user id and hands the outcome to one optional
 * ReportsListListener. If no listener is set, the reply is dropped. A reply holding exactly one
 * line whose student id is 0 is reported as an error with a null response, even when the server
 * marked it successful.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.reports.ReportLine;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Compass Mobile Android
 * ReportsApi
 * This class handles all the GET requests that are reports data.
 */

//////////////////////////////////////////////////////////////////
/// Services that this API controls :
//////////////////////////////////////////////////////////////////
/// Get Reports List
//////////////////////////////////////////////////////////////////

public class ReportsApi extends ApiManager {

    /**
     * Null until setReportsListListener is called. The field is read when the reply arrives, so a
     * listener set after the request still receives it.
     */
    private ReportsListListener reportsListListener;
    public interface ReportsListListener extends GenericMobileResponseInterface<ArrayList<ReportLine>> {
        void onSuccess(GenericMobileResponse<ArrayList<ReportLine>> response);
    }

    public ReportsApi(Context context){
        super(context);
    }

    /**
     * The session cookie comes from the inherited user, while the report subject is the given id.
     */
    public void getSemesterReports(int loggedInUserId) {
        Map<String, Integer> parameters = new HashMap<>();
        parameters.put("userId", loggedInUserId);
        compassApi.getReports(user.getSessionCookie(), parameters, new Callback<GenericMobileResponse<ArrayList<ReportLine>>>() {
            @Override
            public void success(final GenericMobileResponse<ArrayList<ReportLine>> response, Response response2) {
                ArrayList<ReportLine> lines = response.getData();
                // A single line without a student id is treated as invalid data
                if(lines != null && lines.size() == 1 && lines.get(0).getStudentId() == 0){
                    if (reportsListListener != null) {
                        reportsListListener.onCompassError(null);
                    }
                    return;
                }

                if(reportsListListener != null) {
                    // Otherwise an unsuccessful reply is passed whole to onCompassError.
                    if (response.isSuccess()) {
                        reportsListListener.onSuccess(response);
                    } else {
                        reportsListListener.onCompassError(response);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion failures reach the listener as the raw RetrofitError.
                if(reportsListListener != null){
                    reportsListListener.onRetrofitError(error);
                }
            }
        });
    }

    public void setReportsListListener(ReportsListListener reportsListListener) {
        this.reportsListListener = reportsListListener;
    }
}
