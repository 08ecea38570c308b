/*
 * Relative asset path prefixes, each ending in a slash so a file name can be appended directly.
 */
package com.pelmerix.compass.util.enums;

public class AssetLocation {
    private AssetLocation() {
    }
    public static final String ROLL_FLAG_LOCATION = "/Assets/Pix/roll/mobile/";
    public static final String CHRONICLE_ROLL_FLAG_LOCATION = "/Assets/Pix/ChronicleTag/library/16x16/";
}
