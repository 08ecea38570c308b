/*
 * Argument-less callback run when a contact element is clicked.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface UserContactListener {
    void onContactClick();
}
