/*
 * Report cycle types numbered 0 to 4, looked up by id.
 */
package com.pelmerix.compass.util.enums;

public enum ReportCycleType {
    Publisher(0), Writer(1), CrossOrg(2), Diploma(3), AusVelsImport(4);

    int id;

    ReportCycleType(int id) {
        this.id = id;
    }

    /**
     * Any id outside 0 to 4 returns null.
     */
    public static ReportCycleType getValue(int i) {
        for (ReportCycleType f : ReportCycleType.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
