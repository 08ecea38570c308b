/*
 * Extends BaseApiInterface with a success method carrying a LearningTaskFileUpload, so
 * implementers must also handle whatever BaseApiInterface declares.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.model.learningtasks.LearningTaskFileUpload;
import com.pelmerix.compass.util.managers.api.BaseApiInterface;

public interface FileUploadedListener extends BaseApiInterface {
    void onSuccess(LearningTaskFileUpload learningTaskFileUpload);
}
