/*
 * User status codes with a lookup table from code to constant, filled once when the enum class
 * initializes.
 */
package com.pelmerix.compass.util.enums;

import java.util.HashMap;
import java.util.Map;

public enum UserStatus {

    /**
     * The codes are not in numeric order (OnHold 25 comes before Locked 5), so ordinal() does not
     * follow the code and lookups go through the map.
     */
    Active(1), Inactive(2), Future(3), Left(4),
    OnHold(25),
    Locked(5), Alumni(10), Deleted(11), EnrolmentApplication(12), PendingTransferApproval(19), PendingTransferRejected(20), Slipstream(21),
    MspOrderAccount(41);

    private static Map<Integer, UserStatus> map = new HashMap<Integer, UserStatus>();

    static {
        for (UserStatus userStatus : UserStatus.values()) {
            map.put(userStatus.value, userStatus);
        }
    }

    private int value;

    private UserStatus(int value) {
        this.value = value;
    }

    /**
     * Overloads the built-in valueOf(String) and returns null for an unlisted code such as 6.
     */
    public static UserStatus valueOf(int userStatusCode) {
        return map.get(userStatusCode);
    }

    public int getValue() {
        return value;
    }
}
