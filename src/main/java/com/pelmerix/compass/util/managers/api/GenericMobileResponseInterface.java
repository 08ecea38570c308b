/*
 * Listener for replies wrapped in GenericMobileResponse; BaseApiInterface supplies the error
 * callbacks.
 */
package com.pelmerix.compass.util.managers.api;

import com.pelmerix.compass.model.util.GenericMobileResponse;

public interface GenericMobileResponseInterface<T> extends BaseApiInterface {
    void onSuccess(GenericMobileResponse<T> response);
}
