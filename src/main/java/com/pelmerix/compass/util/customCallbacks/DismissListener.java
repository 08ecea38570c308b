/*
 * Argument-less callback run on dismissal; it carries no result data.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface DismissListener {
    void onDismiss();
}
