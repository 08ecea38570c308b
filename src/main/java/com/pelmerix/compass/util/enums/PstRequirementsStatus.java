/*
 * Requirement statuses with ids 1 to 3, looked up by id.
 */
package com.pelmerix.compass.util.enums;

import java.io.Serializable;

/**
 * Java serializes enum constants by name rather than by id, so the name, not the number, has to
 * stay stable.
 */
public enum PstRequirementsStatus implements Serializable {
    Required(1), Welcome(2), NotNecessary(3);

    int id;

    PstRequirementsStatus(int id) {
        this.id = id;
    }

    /**
     * Returns null for any id outside 1 to 3, including 0.
     */
    public static PstRequirementsStatus getValue(int i) {
        for (PstRequirementsStatus f : PstRequirementsStatus.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
