/*
 * Wraps one object in a fixed-size list of exactly one element, backed by a new array.
 */
package com.pelmerix.compass.ui.fragments.parent;

import java.util.Arrays;

import java.util.List;

public abstract class SingletonListProvider {

    public static List toList(Object view) {
        return Arrays.asList(new Object[]{view});
    }
}
