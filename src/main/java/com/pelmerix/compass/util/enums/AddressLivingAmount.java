/*
 * Frequency scale from Never (0) to Always (3). getValue maps an integer back to its constant and
 * returns null for anything outside 0 to 3.
 */
package com.pelmerix.compass.util.enums;

public enum AddressLivingAmount {
    Never(0),
    Rarely(1),
    Sometimes(2),
    Always(3);

    int id;
    AddressLivingAmount(int id) {
        this.id = id;
    }

    public static AddressLivingAmount getValue(int i) {
        for (AddressLivingAmount value : AddressLivingAmount.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
