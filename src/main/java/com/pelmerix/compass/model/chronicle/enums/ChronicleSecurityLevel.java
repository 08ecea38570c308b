/*
 * Numbers the three security levels, Admin (1), Power (2) and All (3), with lookups by id and a
 * description that toString returns.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleSecurityLevel {
    Admin(1), Power(2), All(3);

    int id;

    ChronicleSecurityLevel(int id) {this.id = id;}

    /**
     * The level number in each text runs opposite to the id: All (id 3) reads "Level 1" and Admin
     * (id 1) reads "Level 3".
     */
    public static String getEnumDescription(ChronicleSecurityLevel chronicleSecLevel) {
        switch(chronicleSecLevel) {
            case All:
                return "Level 1: Admin/Power/Users";
            case Power:
                return "Level 2: Admin/Power";
            case Admin:
                return "Level 3: Admin";
        }

        return "";
    }

    /**
     * Returns null for an id outside 1 to 3.
     */
    public static ChronicleSecurityLevel getValue(int id) {
        for(ChronicleSecurityLevel sl : ChronicleSecurityLevel.values()) {
            if(sl.id == id)
                return sl;
        }

        return null;
    }

    public static int getValue(ChronicleSecurityLevel securityLevel)
    {
        for(ChronicleSecurityLevel sl : ChronicleSecurityLevel.values()) {
            if(sl.id == securityLevel.id)
                return sl.id;
        }

        return 0;
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }

}
