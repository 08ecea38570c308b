/*
 * Callback that receives a file name and its download link.
 */
package com.pelmerix.compass.util.managers.api;

public interface GoogleDriveListener {
    void onSuccess(String fileName, String downloadLink);
}
