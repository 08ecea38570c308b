/*
 * Declares a callback with no arguments and no result, fired by calling invoke.
 */
package com.pelmerix.compass.util.Interfaces;

public interface ActionListener {

    public void invoke();

}
