/*
 * Booking dialog modes numbered 1 to 3. getValue converts a number to its mode and returns null
 * when no mode matches.
 */
package com.pelmerix.compass.util.enums;

public enum BookingDialogMode {
    CreateBooking(1),
    EditBooking(2),
    ChangeBooking(3);

    int id;

    BookingDialogMode(int id) {
        this.id = id;
    }

    public static BookingDialogMode getValue(int i) {
        for (BookingDialogMode value : BookingDialogMode.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
