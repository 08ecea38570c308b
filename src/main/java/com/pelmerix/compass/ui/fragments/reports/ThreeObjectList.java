/*
 * Builds a fixed-size, raw-typed list of three objects in argument order, backed by a new array.
 */
package com.pelmerix.compass.ui.fragments.reports;

import java.util.Arrays;

import java.util.List;

public abstract class ThreeObjectList {
    public static List toList(Object item0, Object item1, Object item2) {
        return Arrays.asList(new Object[]{item0, item1, item2});
    }
}
