/*
 * Card kinds with ids 0 to 2, with lookups in both directions.
 */
package com.pelmerix.compass.util.enums;

public enum ClassFeedCardType {
    GeneralItem(0),
    Information(1),
    ClassFeedItem(2);

    int id;

    ClassFeedCardType(int id) {
        this.id = id;
    }

    /**
     * Compares ids rather than identity, so any non-null card returns its own id. The fallback 2
     * is reached only if no constant matches, and a null argument throws NullPointerException at
     * as.id.
     */
    public static int getIntValue(ClassFeedCardType as) {
        for (ClassFeedCardType value : ClassFeedCardType.values()) {
            if (as.id == value.id) {
                return value.id;
            }
        }
        return 2;
    }

    public static ClassFeedCardType getValue(int i) {
        for (ClassFeedCardType value : ClassFeedCardType.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
