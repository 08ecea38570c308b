package com.pelmerix.compass.ui.fragments.reports;

import listutil.VarargsListFactory;

import java.util.List;

public abstract class OneObjectList {
    /**
     * Wraps a single item in a list using the same factory.
     */
    public static List toList(Object item) {
        return VarargsListFactory.toList(new Object[]{item});
    }
}
