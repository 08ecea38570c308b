/*
 * Three-method callback, with one method each for an alert's positive, negative and neutral
 * buttons.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface GenericAlertListener {
    void OnPositiveClick();

    void OnNegativeClicked();

    void OnNeutralButton();
}
