/*
 * Numbers which households a letter goes to, NoLetter (0), PrimaryHousehold (1) and AllHouseholds
 * (2), with lookups by id and a description that toString returns.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum HouseholdOptions {
    NoLetter(0), PrimaryHousehold(1), AllHouseholds(2);

    int id;

    HouseholdOptions(int id) {
        this.id = id;
    }

    public static String getEnumDescription(HouseholdOptions cho) {
        switch(cho) {
            case NoLetter:
                return "No Letter";
            case PrimaryHousehold:
                return "Primary Household";
            case AllHouseholds:
                return "All Households";
        }

        return "";
    }

    /**
     * Returns null for an id outside 0 to 2, such as 3.
     */
    public static HouseholdOptions getValue(int id) {
        for(HouseholdOptions ho : HouseholdOptions.values()) {
            if(ho.id == id)
                return ho;
        }

        return null;
    }

    /**
     * Returns the argument's own id; for example, AllHouseholds gives 2. A null argument throws.
     */
    public static int getValue(HouseholdOptions choHouseholdOptions)
    {
        for(HouseholdOptions cho : HouseholdOptions.values()) {
            if(cho.id == choHouseholdOptions.id)
                return cho.id;
        }

        return 0;
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }

}
