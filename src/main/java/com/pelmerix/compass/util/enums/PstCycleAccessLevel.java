/*
 * Cycle access levels with ids 1 to 3, looked up by id.
 */
package com.pelmerix.compass.util.enums;

import java.io.Serializable;

/**
 * Java serializes enum constants by name, not by id, so renaming a constant changes its serialized
 * form.
 */
public enum PstCycleAccessLevel implements Serializable {
    Open(1), Closed(2), ReadOnly(3);

    int id;

    PstCycleAccessLevel(int id) {
        this.id = id;
    }

    /**
     * Returns null for any id outside 1 to 3.
     */
    public static PstCycleAccessLevel getValue(int i) {
        for (PstCycleAccessLevel f : PstCycleAccessLevel.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
