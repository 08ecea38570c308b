/*
 * Wraps one object in a fixed-size single-element List for callers that need a List.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import java.util.Arrays;

import java.util.List;

public abstract class ListHelper {

    public static List asList(Object item) {
        return Arrays.asList(new Object[]{item});
    }

}
