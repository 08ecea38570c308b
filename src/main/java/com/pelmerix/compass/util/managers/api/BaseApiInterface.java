/*
 * Two error callbacks: onRetrofitError for failed requests, and onCompassError for replies whose
 * isSuccess is false.
 */
package com.pelmerix.compass.util.managers.api;

import com.pelmerix.compass.model.util.GenericMobileResponse;

import retrofit.RetrofitError;

public interface BaseApiInterface {
    void onRetrofitError(RetrofitError retrofitError);

    void onCompassError(GenericMobileResponse genericMobileResponse);
}
