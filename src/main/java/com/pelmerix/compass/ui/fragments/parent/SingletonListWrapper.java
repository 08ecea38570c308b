package com.pelmerix.compass.ui.fragments.parent;

import util.VarargsListFactory;

import java.util.List;

/**
 * Wraps one view in a single-element list for ViewExtensions.applyBranding.
 */
public abstract class SingletonListWrapper {

    public static List toList(Object textView) {
        return VarargsListFactory.listOf(new Object[]{textView});
    }
}
