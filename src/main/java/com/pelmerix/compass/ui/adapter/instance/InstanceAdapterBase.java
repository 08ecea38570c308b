/*
 * Declares an empty abstract class that provides no members to subclasses.
 */
package com.pelmerix.compass.ui.adapter.instance;

public abstract class InstanceAdapterBase {

}
