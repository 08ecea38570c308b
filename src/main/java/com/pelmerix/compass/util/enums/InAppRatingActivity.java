/*
 * Activity names for in-app rating, each constant holding the exact text that toString returns.
 */
package com.pelmerix.compass.util.enums;

public enum InAppRatingActivity {
    parentMakeBooking("ParentMakeBooking"), submitLearningTask("SubmitLearningTask"), saveRollMarking("SaveRollMarking"), addAttendanceNotes("AddAttendanceNotes");

    private final String value;

    InAppRatingActivity(final String value) {
        this.value = value;
    }

    /**
     * Returns the stored text, not the constant name, so parentMakeBooking prints as
     * ParentMakeBooking while name() still gives parentMakeBooking.
     */
    @Override
    public String toString() {
        return this.value;
    }
}
