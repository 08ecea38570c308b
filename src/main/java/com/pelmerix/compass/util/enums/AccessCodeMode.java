/*
 * Maps access-code modes to the ids 1 to 3 in both directions. getValue returns null for any id
 * outside 1 to 3, such as 0.
 */
package com.pelmerix.compass.util.enums;

public enum AccessCodeMode {
    Email(1),
    Sms(2),
    Device(3);

    int id;

    AccessCodeMode(int id) {
        this.id = id;
    }

    /**
     * Matches by identity over values(), so every non-null mode finds its id, and only a null
     * argument falls through to null.
     */
    public static Integer getIntValue(AccessCodeMode as) {
        for (AccessCodeMode value : AccessCodeMode.values()) {
            if (value == as) {
                return value.id;
            }
        }
        return null;
    }

    public static AccessCodeMode getValue(int i) {
        for (AccessCodeMode value : AccessCodeMode.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
