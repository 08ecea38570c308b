/*
 * Gson-mapped record of one door access event, exposed read-only through getters.
 */
package com.pelmerix.compass.model.door;

import com.google.gson.annotations.SerializedName;

public class AccessLog {

    /**
     * The JSON key "id" fills accessLogId.
     */
    @SerializedName("id")
    private int accessLogId;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a date.
     */
    @SerializedName("timestamp")
    private String timestamp;
    /**
     * Outcome and swipe status are free strings, not enums, so any value the server sends is kept.
     */
    @SerializedName("accessOutcome")
    private String accessOutcome;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userName")
    private String userName;
    @SerializedName("cardNumber")
    private String cardNumber;
    @SerializedName("swipeStatus")
    private String swipeStatus;
    @SerializedName("doorName")
    private String doorName;
    /**
     * A primitive int, so it stays 0 when the key is missing from the JSON.
     */
    @SerializedName("doorNumber")
    private int doorNumber;
    @SerializedName("controlBoardSerialNumber")
    private String controlBoardSerialNumber;
    /**
     * Image reference kept as a plain string.
     */
    @SerializedName("imageGuid")
    private String imageGuid;

    public int getAccessLogId(){return accessLogId;}
    public String getTimestamp(){return timestamp;}
    public String getAccessOutcome(){return accessOutcome;}
    public String getUserId(){return userId;}
    public String getUserName(){return userName;}
    public String getCardNumber(){return cardNumber;}
    public String getSwipeStatus(){return swipeStatus;}
    public String getDoorName(){return doorName;}
    public int getDoorNumber(){return doorNumber;}
    public String getControlBoardSerialNumber(){return controlBoardSerialNumber;}
    public String getImageGuid(){return imageGuid;}

}
