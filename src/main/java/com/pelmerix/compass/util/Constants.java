package com.pelmerix.compass.util;

/**
 * This is the Constant class for the Application.
 */
public class Constants
{
    /**
     * This is the constructor. The constructor is private to prevent instantiation of this static class.
     */
    private Constants()
    {

    }

    /**
     * A compile-time constant is inlined into callers, so changing it needs those callers
     * recompiled.
     */
    public static final boolean RELEASE_MODE_ENABLED = true;
}
