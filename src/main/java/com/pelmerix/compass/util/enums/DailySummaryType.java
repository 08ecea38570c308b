/*
 * Groupings for a daily summary with ids 1 to 4, converted in both directions.
 */
package com.pelmerix.compass.util.enums;

public enum DailySummaryType {
    YearLevel(1),
    FormGroup(2),
    House(3),
    Campus(4);

    int id;

    DailySummaryType(int id) {
        this.id = id;
    }

    /**
     * Matches by identity, so only a null argument yields null; for example, House gives 3. The
     * Integer return type lets callers tell null apart from a real id.
     */
    public static Integer getIntValue(DailySummaryType dst) {
        for (DailySummaryType value : DailySummaryType.values()) {
            if (value == dst) {
                return value.id;
            }
        }
        return null;
    }

    public static DailySummaryType getValue(int i) {
        for (DailySummaryType value : DailySummaryType.values()) {
            if (value.id == i) {
                return value;
            }
        }
        return null;
    }
}
