/*
 * Callback that reports a chosen item by both its list position and its name.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface DownloadAttachmentListener {
    void onSelectedItem(int position, String name);
}
