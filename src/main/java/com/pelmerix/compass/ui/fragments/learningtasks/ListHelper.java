package com.pelmerix.compass.ui.fragments.learningtasks;

import collections.VarargsListFactory;

import java.util.List;

public abstract class ListHelper {

    /**
     * Returns a raw List whose only element is the given item.
     */
    public static List asList(Object item) {
        return VarargsListFactory.listOf(new Object[]{item});
    }

}
