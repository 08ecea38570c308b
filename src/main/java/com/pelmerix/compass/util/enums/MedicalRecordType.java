/*
 * Two medical record types with ids 1 and 2.
 */
package com.pelmerix.compass.util.enums;

public enum MedicalRecordType {
    Condition(1), Immunisation(2);

    int id;

    MedicalRecordType(int id) {
        this.id = id;
    }

    /**
     * Returns null for any other id, including 0.
     */
    public static MedicalRecordType getValue(int i) {
        for (MedicalRecordType f : MedicalRecordType.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
