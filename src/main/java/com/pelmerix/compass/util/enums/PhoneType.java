/*
 * Phone types Landline 1 and Mobile 2; getValue returns null for any other id.
 */
package com.pelmerix.compass.util.enums;

public enum PhoneType {
    Landline(1), Mobile(2);

    int id;

    PhoneType(int id) {
        this.id = id;
    }

    public static PhoneType getValue(int i) {
        for (PhoneType f : PhoneType.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
