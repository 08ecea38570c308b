/*
 * Declares an empty abstract base type with no members.
 */
package com.pelmerix.compass.ui.activities.parent;

public abstract class ParentBase {
}
