/*
 * Callback that is given a FileDownloader download task once permission has been allowed.
 */
package com.pelmerix.compass.util.customCallbacks;

import com.pelmerix.compass.util.fileutil.FileDownloader;

public interface FileDownloadPermissionListener {
    void onPermissionAllowed(FileDownloader.DownloadFileFromURLWithGet downloadTask);
}
