/*
 * Extends BaseApiInterface with a single argument-less success method for a finished file upload.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.util.managers.api.BaseApiInterface;

public interface MyFileUploadedListener extends BaseApiInterface {
    void onFileUploadSuccess();
}
