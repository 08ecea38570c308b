/*
 * Module names whose toString gives the stored text, e.g. learningTask prints LearningTask while
 * name() stays learningTask.
 */
package com.pelmerix.compass.util.enums;

public enum InAppRatingModule {
    learningTask("LearningTask"), attendance("Attendance"), conference("Conference");

    private final String value;

    InAppRatingModule(final String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
