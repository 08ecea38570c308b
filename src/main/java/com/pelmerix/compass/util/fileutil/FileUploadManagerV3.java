package com.pelmerix.compass.util.fileutil;

import com.pelmerix.compass.model.misc.GenericCompassFileUpload;

import java.io.InputStream;

/**
 * Uploads like FileUploadManagerV2, but sends an upload's open stream under its own file name,
 * for picked content that has no local file.
 */
public class FileUploadManagerV3 extends FileUploadManagerV2 {

    @Override
    protected InputStream openUploadStream(GenericCompassFileUpload fileUpload) {
        return fileUpload.getFileInputStream();
    }

    @Override
    protected String uploadFileName(GenericCompassFileUpload fileUpload) {
        return fileUpload.getFilename();
    }
}
