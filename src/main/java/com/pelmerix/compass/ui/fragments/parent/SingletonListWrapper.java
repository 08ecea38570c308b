/*
 * Returns a fixed-size list holding only the given object, backed by a freshly created one-element
 * array.
 */
package com.pelmerix.compass.ui.fragments.parent;

import java.util.Arrays;

import java.util.List;

public abstract class SingletonListWrapper {

    public static List toList(Object textView) {
        return Arrays.asList(new Object[]{textView});
    }
}
