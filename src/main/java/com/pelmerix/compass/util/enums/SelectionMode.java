/*
 * Single or multi selection, with ids 1 and 2.
 */
package com.pelmerix.compass.util.enums;

public enum SelectionMode {
    Single(1), Multi(2);

    int id;

    SelectionMode(int id) {
        this.id = id;
    }

    /**
     * Returns null for any other id.
     */
    public static SelectionMode getValue(int i) {
        for (SelectionMode f : SelectionMode.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
