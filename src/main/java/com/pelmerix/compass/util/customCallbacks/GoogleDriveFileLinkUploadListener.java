/*
 * Extends BaseApiInterface with a success method carrying the LearningTaskGoogleDriveLinkUpload
 * result, so implementers also handle everything BaseApiInterface declares.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.learningtasks.LearningTaskGoogleDriveLinkUpload;
import com.pelmerix.compass.util.managers.api.BaseApiInterface;

public interface GoogleDriveFileLinkUploadListener extends BaseApiInterface {
    void onSuccess(LearningTaskGoogleDriveLinkUpload learningTaskGoogleDriveLinkUpload);
}
