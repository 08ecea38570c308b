/*
 * Upload kinds whose codes are neither ordered nor contiguous (0, 7, 14, 15, 9, 11). ordinal()
 * differs from getValue(); for example, LearningTask has ordinal 4 but value 9.
 */
package com.pelmerix.compass.util.enums;

public enum FileUploadType {
    SingleFileGenericWebUpload(0),
    GenericFileUpload(7),
    GoogleDocFileUpload(14),
    UniversalUpload(15),
    LearningTask(9),
    MyFiles(11);

    int id;
    FileUploadType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
