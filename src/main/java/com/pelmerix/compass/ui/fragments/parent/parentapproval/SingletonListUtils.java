package com.pelmerix.compass.ui.fragments.parent.parentapproval;

import collections.VarargsListFactory;

import java.util.List;

public abstract class SingletonListUtils {

    /**
     * The explicit array stops an Object[] argument from being spread into elements.
     */
    public static List asSingletonList(Object parent) {
        return VarargsListFactory.asList(new Object[]{parent});
    }
}
