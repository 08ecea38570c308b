/*
 * Picker modes with ids 1 to 3, converted in both directions by two getValue overloads.
 */
package com.pelmerix.compass.util.enums;

@SuppressWarnings("unused")
public enum DateTimePickerMode {
    DateOnly(1),
    TimeOnly(2),
    DateAndTime(3);

    int id;

    DateTimePickerMode(int id) {
        this.id = id;
    }

    public static DateTimePickerMode getValue(int i) {
        for (DateTimePickerMode value : DateTimePickerMode.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }

    /**
     * This overload reads the id directly; for example, DateAndTime gives 3. A null mode throws
     * NullPointerException, unlike the int overload, which returns null for unknown ids.
     */
    public static int getValue(DateTimePickerMode mode) {
        return mode.id;
    }
}
