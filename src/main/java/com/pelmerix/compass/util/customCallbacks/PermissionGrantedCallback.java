package com.pelmerix.compass.util.customCallbacks;

import permissions.PermissionResultCallback;

public interface PermissionGrantedCallback {
    /**
     * Asks the host to request these permissions and report back to callback.
     */
    void onPermissionRequested(String[] permissions, PermissionResultCallback callback);
}
