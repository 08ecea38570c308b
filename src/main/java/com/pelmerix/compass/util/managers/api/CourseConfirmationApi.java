/*
 * Asks the server whether the parent has incomplete course confirmations and passes the Boolean
 * reply to one optional listener. getParentHasIncompleteCourseConfs takes no arguments and reads
 * the cookie of the inherited user. The callback looks up the listener at reply time and splits
 * server replies on isSuccess into onSuccess or onCompassError. Transport failures go to
 * onRetrofitError.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CourseConfirmationApi extends ApiManager {

    private ParentHasIncompleteCourseConfsListener parentHasIncompleteCourseConfsListener;

    public CourseConfirmationApi(Context context) {
        super(context);
    }

    public void setParentHasIncompleteCourseConfsListener(ParentHasIncompleteCourseConfsListener parentHasIncompleteCourseConfsListener) {
        this.parentHasIncompleteCourseConfsListener = parentHasIncompleteCourseConfsListener;
    }

    public void getParentHasIncompleteCourseConfs() {
        // No cookie is passed in, so the inherited user must be non-null before this call.
        compassApi.getParentHasIncompleteCourseConfs(user.getSessionCookie(), "",
                new Callback<GenericMobileResponse<Boolean>>() {
                    @Override
                    public void success(GenericMobileResponse<Boolean> genericMobileResponse, Response response) {
                        // A missing listener drops the reply silently, although the request has
                        // already been made.
                        if (parentHasIncompleteCourseConfsListener == null) return;

                        if (genericMobileResponse.isSuccess()) {
                            parentHasIncompleteCourseConfsListener.onSuccess(genericMobileResponse);
                        } else {
                            parentHasIncompleteCourseConfsListener.onCompassError(genericMobileResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (parentHasIncompleteCourseConfsListener == null) return;
                        parentHasIncompleteCourseConfsListener.onRetrofitError(error);
                    }
                });
    }

    /**
     * Narrows onSuccess to a Boolean payload. The listener reads getData itself to learn whether
     * confirmations are outstanding.
     */
    public interface ParentHasIncompleteCourseConfsListener extends GenericMobileResponseInterface<Boolean> {
        @Override
        void onSuccess(GenericMobileResponse<Boolean> genericMobileResponse);
    }
}
