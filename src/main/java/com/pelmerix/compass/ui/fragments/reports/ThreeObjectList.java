package com.pelmerix.compass.ui.fragments.reports;

import listutil.VarargsListFactory;

import java.util.List;

public abstract class ThreeObjectList {
    /**
     * Builds a list of exactly three items in argument order.
     */
    public static List toList(Object item0, Object item1, Object item2) {
        return VarargsListFactory.toList(new Object[]{item0, item1, item2});
    }
}
