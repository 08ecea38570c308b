/*
 * Pairs each approval mode with a numeric id and a display label; getValue maps an id back to its
 * constant and toString returns the label.
 */
package com.pelmerix.compass.util.enums.chronicle;

public enum ChronicleApprovalMode {

    NotifyOnly(1), NotifyAndApprove(2);

    int id;

    ChronicleApprovalMode(int id) {
        this.id = id;
    }


    /**
     * The switch throws NullPointerException when passed null; otherwise each constant gets its
     * fixed label.
     */
    public static String getEnumDescription(ChronicleApprovalMode e){
        String toReturn = "";
        switch (e)	{
            case NotifyOnly:
                toReturn = "Notify Only";
                break;
            case NotifyAndApprove:
                toReturn = "Notify and Approve";
                break;
        }
        return toReturn;
    }

    /**
     * Linear scan over values(); an id with no matching constant, such as 3, returns null.
     */
    public static ChronicleApprovalMode getValue(int inst) {
        for (ChronicleApprovalMode value : ChronicleApprovalMode.values()) {
            if (value.id == inst)
                return value;
        }
        return null;
    }

    @Override
    public String toString() {
        return getEnumDescription(this);
    }


}
