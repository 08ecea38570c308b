/*
 * Argument-less callback that signals a removal, with no detail about what was removed.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface RemoveListener {
    void onRemove();
}
