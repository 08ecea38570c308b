/*
 * Empty abstract base type that declares no members or behaviour.
 */
package com.pelmerix.compass.ui.customviews.appsecurity;

public abstract class PincodeBase {
}
