/*
 * Two message sources with ids 1 and 2, looked up by id.
 */
package com.pelmerix.compass.util.enums;

public enum MessageSource {
    BulkSms(1), NewsFeed(2);

    int id;

    MessageSource(int id) {
        this.id = id;
    }

    /**
     * Unknown ids, including 0, return null.
     */
    public static MessageSource getValue(int i) {
        for (MessageSource f : MessageSource.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
