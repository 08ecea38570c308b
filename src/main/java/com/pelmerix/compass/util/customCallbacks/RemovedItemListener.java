/*
 * Callback that identifies a removed item by its position and its name.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface RemovedItemListener {
    void onRemovedItem(int position, String name);
}
