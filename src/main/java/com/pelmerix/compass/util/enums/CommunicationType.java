/*
 * Contact categories Personal (1) and Work (2). getValue returns the constant for a number, or
 * null for any other value such as 0.
 */
package com.pelmerix.compass.util.enums;

public enum CommunicationType {
    Personal(1),
    Work(2);

    int id;

    CommunicationType(int id) {
        this.id = id;
    }

    public static CommunicationType getValue(int i) {
        for (CommunicationType value : CommunicationType.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
