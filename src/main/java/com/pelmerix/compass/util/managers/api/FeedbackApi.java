/*
 * Submits an app feedback object and reduces the reply to a single Boolean for an optional
 * CallbackListener. The request uses the inherited user's cookie. The listener gets true only for
 * a successful reply whose data is true, and false in every other case, including transport
 * failure.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.appfeedback.AppFeedback;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.Interfaces.CallbackListener;
import com.pelmerix.compass.util.managers.ApiManager;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackApi extends ApiManager {
    private CallbackListener<Boolean> callbackListener;

    public FeedbackApi(Context context, User myUserAccount) {
        super(context, myUserAccount);
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public void submitFeedback(AppFeedback feedback) {
        // Returns without a request or callback when the inherited context is null.
        if (context == null) return;

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("feedback", feedback);

        compassApi.createFeedback(user.getSessionCookie(), parameters,
                new Callback<GenericMobileResponse<Boolean>>() {
                    @Override
                    public void success(GenericMobileResponse<Boolean> genericMobileResponse, Response response) {
                        if (callbackListener != null) {
                            // The short-circuit && reads getData only after isSuccess passes. A
                            // successful reply carrying false still reports false.
                            callbackListener.callBack(genericMobileResponse.isSuccess() && genericMobileResponse.getData());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (callbackListener != null) {
                            // Transport failures also report false, so the listener cannot tell a
                            // network error from a rejected submission.
                            callbackListener.callBack(false);
                        }
                    }
                });
    }
}
