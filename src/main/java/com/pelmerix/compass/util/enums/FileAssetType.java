/*
 * File asset kinds with the fixed numeric codes 9 and 11, which getValue returns.
 */
package com.pelmerix.compass.util.enums;

public enum FileAssetType {
    LearningTaskSubmission(9), WebUploadedResource(11);

    int id;
    FileAssetType(int id) {
        this.id = id;
    }

    public int getValue() {
        return id;
    }
}
