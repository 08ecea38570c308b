package com.pelmerix.compass.util.customCallbacks;

/**
 * This is a fairly flexible callback that just tells us if something worked ok or it didn't
 */
public interface OnCompleteListener {
    /**
     * success gives the outcome; message can carry text for either outcome.
     */
    void onComplete(boolean success, String message);
}
