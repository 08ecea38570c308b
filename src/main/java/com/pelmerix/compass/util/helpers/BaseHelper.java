/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.pelmerix.compass.util.helpers;

public abstract class BaseHelper {

}
