/*
 * Argument-less notification callback run after the Pst store has been updated.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface PstStoreUpdatedListener {
    void onPstStoreUpdated();
}
