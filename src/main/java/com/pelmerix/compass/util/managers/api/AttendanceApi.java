/*
 * Loads extended attendance statuses, stores them through the inherited prefs and reports the
 * reply to an optional listener. getExtendedStatuses first picks a usable session cookie and then
 * issues the request. The callback writes the returned data to prefs and then branches on
 * isSuccess to onSuccess or onCompassError. Transport failures go to onRetrofitError and store
 * nothing.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendanceApi extends ApiManager {

    private AttendanceListener attendanceListener;

    public AttendanceApi(Context context) {
        super(context);
    }

    public void setAttendanceListener(AttendanceListener attendanceListener) {
        this.attendanceListener = attendanceListener;
    }

    public void getExtendedStatuses(User user) {
        // A user without a cookie is replaced by the user stored in prefs. If none is stored, the
        // method returns without a request, so the listener never hears back.
        if (user.getSessionCookie() == null) {
            user = prefs.getUserFromPrefs();
            if(user == null)
            {
                return;
            }
        }

        compassApi.getStatuses(
                user.getSessionCookie(),
                "",
                new Callback<GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>>>() {
                    @Override
                    public void success(GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>> genericMobileResponse, Response response) {
                    	// This runs before the listener check and before isSuccess is tested. The
                    	// stored statuses are therefore overwritten even when no listener is set,
                    	// and even for a reply that goes on to onCompassError.
                    	prefs.saveExtendedStatusesToPrefs(genericMobileResponse.getData());

                        if (attendanceListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            attendanceListener.onSuccess(genericMobileResponse);
                        } else {
                            attendanceListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (attendanceListener == null) return;
                        attendanceListener.onRetrofitError(error);
                    }
                }
        );
    }

    public interface AttendanceListener extends GenericMobileResponseInterface<ArrayList<ParentApprovalExtendedStatus>> {
        @Override
        void onSuccess(GenericMobileResponse<ArrayList<ParentApprovalExtendedStatus>> genericMobileResponse);
    }
}
