/*
 * Numbers who can see a chronicle entry, with lookups by id and a display description that
 * toString returns.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleVisibilityType {
    /**
     * Declaration order differs from id order, so values() runs Hidden (1), ParentAndStudent (6),
     * Parent (2), Student (4); ids such as 3 and 5 have no constant.
     */
    Hidden(1), ParentAndStudent(6), Parent(2), Student(4);

    int id;

    ChronicleVisibilityType(int id) {this.id = id;}

    public static String getEnumDescription(ChronicleVisibilityType chronicleVisibilityType) {
        switch(chronicleVisibilityType) {
            case Hidden:
                return "Hidden";
            case ParentAndStudent:
                return "Parents & students";
            case Parent:
                return "Parents only";
            case Student:
                return "Students only";
        }

        return "";
    }

    /**
     * Returns null for any id other than 1, 2, 4 or 6.
     */
    public static ChronicleVisibilityType getValue(int id) {
        for(ChronicleVisibilityType vt : ChronicleVisibilityType.values()) {
            if(vt.id == id)
                return vt;
        }

        return null;
    }

    public static int getValue(ChronicleVisibilityType chronicleVisibilityType)
    {
        for(ChronicleVisibilityType vt : ChronicleVisibilityType.values()) {
            if(vt.id == chronicleVisibilityType.id)
                return vt.id;
        }

        return 0;
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }

}
