/*
 * Listener for paged replies; it extends nothing, so it declares its own server-error and
 * network-error callbacks.
 */
package com.pelmerix.compass.util.managers.api;

import com.pelmerix.compass.model.util.GenericMobileResponsePaged;

import retrofit.RetrofitError;

public interface GenericMobileResponsePagedInterface<T> {
    void onSuccess(GenericMobileResponsePaged<T> response);
    void onCompassError(GenericMobileResponsePaged response);
    void onRetrofitError(RetrofitError error);
}
