package com.pelmerix.compass.util.helpers;

/**
 * The toolbar colours to use: the school's branding colours or the defaults.
 */
public class BrandingColors {
    public int headerColor;
    public int headerTitleColor;

    public BrandingColors(int headerColor, int headerTitleColor) {
        this.headerColor = headerColor;
        this.headerTitleColor = headerTitleColor;
    }
}
