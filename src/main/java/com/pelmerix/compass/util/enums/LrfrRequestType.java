/*
 * A single request type whose id, 29, is read through getValue.
 */
package com.pelmerix.compass.util.enums;

public enum LrfrRequestType {

    SemesterReportSingleMobile(29);

    int id;

    LrfrRequestType(int id) {
        this.id = id;
    }

    public int getValue() {
        return this.id;
    }
}
