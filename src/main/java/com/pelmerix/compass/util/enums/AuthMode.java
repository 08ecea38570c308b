/*
 * Authentication modes with integer codes 0 to 2. getAuthmode returns the matching constant, or
 * null for an unknown code such as 3.
 */
package com.pelmerix.compass.util.enums;

public enum AuthMode {
    None(0),
    CompassLink(1),
    Local(2);

    int authmode;
    AuthMode(int authmode) {
        this.authmode = authmode;
    }

    public static AuthMode getAuthmode(int i) {
        for (AuthMode value : AuthMode.values()) {
            if (value.authmode == i) {
                return value;
            }
        }
        return null;
    }
}
