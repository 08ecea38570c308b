/*
 * Wraps one object in a fixed-size, raw-typed list backed by a one-element array.
 */
package com.pelmerix.compass.ui.fragments.reports;

import java.util.Arrays;

import java.util.List;

public abstract class OneObjectList {
    public static List toList(Object item) {
        return Arrays.asList(new Object[]{item});
    }
}
