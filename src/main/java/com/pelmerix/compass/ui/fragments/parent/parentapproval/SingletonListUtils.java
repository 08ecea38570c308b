/*
 * Returns a fixed-size list holding exactly the one given object, null included.
 */
package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import java.util.Arrays;

import java.util.List;

public abstract class SingletonListUtils {

    public static List asSingletonList(Object parent) {
        return Arrays.asList(new Object[]{parent});
    }
}
