/*
 * Which half of a date-time pick is active, Date (1) or Time (2). getValue returns null for any
 * other number.
 */
package com.pelmerix.compass.util.enums;

public enum DateTimePickedState {
    Date(1), Time(2);

    int id;

    DateTimePickedState(int id) {
        this.id = id;
    }

    public static DateTimePickedState getValue(int i) {
        for (DateTimePickedState value : DateTimePickedState.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
