/*
 * Asks an implementer to request the given permissions and report the outcome through a
 * PermissionX RequestCallback.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.permissionx.guolindev.callback.RequestCallback;

public interface PermissionGrantedCallback {
    void onPermissionRequested(String[] permissions, RequestCallback callback);
}
