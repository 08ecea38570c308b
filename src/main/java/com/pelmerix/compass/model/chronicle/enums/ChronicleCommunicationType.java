/*
 * Numbers the ways a communication can go out, from Letter (1) to StudentEmail (5), each with a
 * spaced display name that toString returns.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleCommunicationType {
    Letter(1), ParentSms (2), StudentSms (3), ParentEmail (4), StudentEmail (5);

    int id;

    ChronicleCommunicationType(int id) {this.id = id;}

    public static String getEnumDescription(ChronicleCommunicationType chronicleCommunicationType) {
        switch(chronicleCommunicationType) {
            case Letter:
                return "Letter";
            case ParentSms:
                return "Parent Sms";
            case StudentSms:
                return "Student Sms";
            case ParentEmail:
                return "Parent Email";
            case StudentEmail:
                return "Student Email";
        }

        return "";
    }

    /**
     * Returns null for any id outside 1 to 5.
     */
    public static ChronicleCommunicationType getValue(int id) {
        for(ChronicleCommunicationType src : ChronicleCommunicationType.values()) {
            if(src.id == id)
                return src;
        }

        return null;
    }

    /**
     * This overload takes a ChronicleSecurityLevel, not a communication type, and returns that
     * level's own id; for example, Power gives 2. A null argument throws.
     */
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
