/*
 * Gives each sharing choice a numeric value plus a label and explanatory text for display. There
 * is no lookup from a number back to a constant.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleSharingType {
    OurSchoolOnly(1, "Our School Only", "Do not share this chronicle with ancestry."),
    WholeAncestry(2, "Whole Ancestry", "Share chronicle with this school's entire ancestry.");

    private final int value;
    private final String uiName;
    private final String uiDescription;

    ChronicleSharingType(int value, String uiName, String uiDescription) {
        this.value = value;
        this.uiName = uiName;
        this.uiDescription = uiDescription;
    }

    public String getUiDescription() {
        return this.uiDescription;
    }

    public String getUiName() {
        return this.uiName;
    }

    public int getValue() {
        return this.value;
    }
}
