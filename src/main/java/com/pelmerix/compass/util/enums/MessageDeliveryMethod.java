/*
 * Delivery methods carrying integer ids, looked up by exact id.
 */
package com.pelmerix.compass.util.enums;

public enum MessageDeliveryMethod {
    /**
     * The ids act as bits: Push 12 is iOS 4 plus Android 8, and All 15 is all four.
     */
    None(0), Email(1), SMS(2), iOS(4), Android(8), Push(12), All(15);

    int id;

    MessageDeliveryMethod(int id) {
        this.id = id;
    }

    /**
     * Only exact ids match, so a mix such as 3 (Email plus SMS) returns null.
     */
    public static MessageDeliveryMethod getValue(int i) {
        for (MessageDeliveryMethod f : MessageDeliveryMethod.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
