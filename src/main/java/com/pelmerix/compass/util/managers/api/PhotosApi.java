/*
 * Asks the server whether to show the photo alert for the stored user's session. The Boolean reply
 * goes to the single PhotosListener: onSuccess or onCompassError according to isSuccess, and
 * onRetrofitError on transport failure.
 */
package com.pelmerix.compass.util.managers.api;

import android.content.Context;

import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.ApiManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PhotosApi extends ApiManager {

    private PhotosListener photoAlertListener;

    public PhotosApi(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier listener; with none set, the reply is dropped.
     */
    public void setPhotoAlertEventListener(PhotosListener photoAlertListener) {
        this.photoAlertListener = photoAlertListener;
    }

    public void shouldShowPhotoAlert() {
        // An empty string fills the second argument, where other calls pass a parameter map, since
        // this request sends no parameters.
        compassApi.shouldShowPhotoAlert(user.getSessionCookie(), "",
                new Callback<GenericMobileResponse<Boolean>>() {
                    @Override
                    public void success(GenericMobileResponse<Boolean> response, Response response2) {
                        if (photoAlertListener != null)
                            if (response.isSuccess()) {
                                photoAlertListener.onSuccess(response);
                            } else {
                                photoAlertListener.onCompassError(response);
                            }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (photoAlertListener != null)
                            photoAlertListener.onRetrofitError(error);

                    }
                });
    }

    public interface PhotosListener extends GenericMobileResponseInterface<Boolean> {
        void onSuccess(GenericMobileResponse<Boolean> response);
    }
}
