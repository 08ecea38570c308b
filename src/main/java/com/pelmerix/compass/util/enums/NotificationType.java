/*
 * Notification types keyed by integer id; the ids skip 3 and 6 to 9.
 */
package com.pelmerix.compass.util.enums;

public enum NotificationType {

    Home(0), DirectNotification(1), NewsFeed(2), TwoFa(4), ChronicleFeed(5),ConnectMessage(10), LearningTask(11), KioskVisitor(12), EventsV2(13);

    int id;

    NotificationType(int id) {
        this.id = id;
    }

    /**
     * Returns the ConnectMessage id as the string "10".
     */
    public static String getConnectNotificationType() {
        return String.valueOf(NotificationType.ConnectMessage.id);
    }

    /**
     * Returns null for an id with no constant, e.g. 3.
     */
    public static NotificationType getValue(int i) {
        for (NotificationType f : NotificationType.values()) {
            if (f.id == i) return f;
        }
        return null;
    }
}
