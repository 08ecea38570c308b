/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.pelmerix.compass.ui.adapter.pst;

public abstract class BasePstAdapter {
}
