/*
 * Empty abstract type with no fields or methods, so it cannot be instantiated directly.
 */
package com.pelmerix.compass.model.chronicle;

public abstract class ChronicleBase {
}
