/*
 * Numbers the parent and household recipient choices for sending, from Disabled (0) to
 * AllParentsWithParentalResponsibility (5), with lookups by id and a description that toString
 * returns.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum SendMode {
    Disabled (0), PrimaryParentPrimaryHousehold(1), PrimaryParentAllHouseholds(2),
    AllParentsPrimaryHousehold(3), AllParentsAllHouseholds(4), AllParentsWithParentalResponsibility(5);

    int id;

    SendMode(int id) { this.id = id; }

    /**
     * Returns null for any id outside 0 to 5, so callers must handle a missing mode.
     */
    public static SendMode getValue(int id) {
        for(SendMode sm : SendMode.values()) {
            if(sm.id == id)
                return sm;
        }

        return null;
    }

    /**
     * The argument is always one of the constants, so the loop returns its own id; for example,
     * AllParentsAllHouseholds gives 4. A null argument throws.
     */
    public static int getValue(SendMode sendMode)
    {
        for(SendMode sm : SendMode.values()) {
            if(sm.id == sendMode.id)
                return sm.id;
        }

        return 10; // This will never happen - so has been added for completeness
    }

    /**
     * Most descriptions spell out the constant name with spaces, but
     * AllParentsWithParentalResponsibility shortens to "Parental Responsibility".
     */
    public static String getEnumDescription(SendMode sendMode) {
        switch(sendMode) {
            case Disabled:
                return "Disabled";
            case PrimaryParentPrimaryHousehold:
                return "Primary Parent Primary Household";
            case PrimaryParentAllHouseholds:
                return "Primary Parent All Households";
            case AllParentsPrimaryHousehold:
                return "All Parents Primary Household";
            case AllParentsAllHouseholds:
                return "All Parents All Households";
            case AllParentsWithParentalResponsibility:
                return "Parental Responsibility";
        }

        return "";
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }
}
