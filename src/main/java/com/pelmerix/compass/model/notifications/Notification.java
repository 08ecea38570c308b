package com.pelmerix.compass.model.notifications;

/**
 * A message in the user's notification list. The JSON keys are the field names.
 */
public class Notification {
    public int MessageType;
    public String ContentHtml;
    public MessageData MessageData;
    public boolean Read;
    public String Guid;
    /** Server timestamp, shown as "x minutes ago". */
    public String Date;

    /**
     * Extra data of a message; a news message names its news item.
     */
    public static class MessageData {
        public int NewsItemId;
    }
}
