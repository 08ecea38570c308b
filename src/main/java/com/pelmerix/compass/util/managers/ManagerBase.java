/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.pelmerix.compass.util.managers;

public abstract class ManagerBase {

}
