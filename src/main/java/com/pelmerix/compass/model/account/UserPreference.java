/*
 * Holds one user's unread message counts, filled either by Gson from the JSON keys or through the
 * constructor.
 */
package com.pelmerix.compass.model.account;

import com.google.gson.annotations.SerializedName;

public class UserPreference{

    @SerializedName("numberOfUnreadMessage")
    public int numberOfUnreadMessage;

    @SerializedName("numberOfUnreadConnectMessage")
    public int numberOfUnreadConnectMessage;

    @SerializedName("userId")
    public int userId;

    /**
     * Parameter names differ from the fields: unreadCommunicationMessages fills
     * numberOfUnreadMessage and unreadConnectMessages fills numberOfUnreadConnectMessage.
     */
    public UserPreference(int userId, int unreadCommunicationMessages, int unreadConnectMessages) {
        this.numberOfUnreadMessage = unreadCommunicationMessages;
        this.numberOfUnreadConnectMessage = unreadConnectMessages;
        this.userId = userId;
    }

    /**
     * Gson can use this to create an instance, leaving every count and the userId at 0 until keys
     * are read.
     */
    public UserPreference() {
    }
}
