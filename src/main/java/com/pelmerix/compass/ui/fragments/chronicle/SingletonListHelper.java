package com.pelmerix.compass.ui.fragments.chronicle;

import java.util.Arrays;

import java.util.List;

public abstract class SingletonListHelper
{
    // Method to create a singleton list
    public static List asSingletonList (Object x) {
        // Wraps the single argument in a one-element array before listing it.
        return Arrays.asList(new Object[]{x});
    }
}
