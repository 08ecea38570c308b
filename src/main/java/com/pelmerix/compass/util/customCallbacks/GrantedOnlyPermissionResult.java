/*
 * Callback with a single method for the granted case; no denial method is declared.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface GrantedOnlyPermissionResult {
    void permissionGranted();
}
