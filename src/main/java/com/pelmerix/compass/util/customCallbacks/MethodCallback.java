/*
 * Argument-less callback that passes a block of code to whoever holds it, to run on demand.
 */
package com.pelmerix.compass.util.customCallbacks;

public interface MethodCallback {
    void runMethod();
}
