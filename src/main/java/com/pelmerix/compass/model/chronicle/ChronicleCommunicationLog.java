/*
 * Records one sent communication, such as a letter, SMS or email, read from JSON through Gson and
 * passed as a Parcelable. It has no setters, so after construction or deserialization its fields
 * stay fixed. getAppropriateDisplayMessage turns the stored type into a short label for display.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.enums.ChronicleCommunicationType;

public class ChronicleCommunicationLog implements Parcelable {

    public static final Creator<ChronicleCommunicationLog> CREATOR = new Creator<ChronicleCommunicationLog>() {
        @Override
        public ChronicleCommunicationLog createFromParcel(Parcel in) {
            return new ChronicleCommunicationLog(in);
        }

        @Override
        public ChronicleCommunicationLog[] newArray(int size) {
            return new ChronicleCommunicationLog[size];
        }
    };

    /**
     * The primitive ids and type read 0 when the JSON omits them.
     */
    @SerializedName("communicationLogId")
    private int communicationLogId;
    @SerializedName("communicationId")
    private int communicationId;
    @SerializedName("entryId")
    private int entryId;
    @SerializedName("timestamp")
    private String chronicleCommunicationLogTimestamp;
    @SerializedName("userIdSender")
    private int userIdSender;
    @SerializedName("recipients")
    private String Recipients;
    @SerializedName("body")
    private String body;
    /**
     * Raw value that only the private type getter converts, and only the display label uses.
     */
    @SerializedName("type")
    private int chronicleCommunicationType;
    @SerializedName("archived")
    private boolean archived;

    public int getCommunicationLogId() {
        return communicationLogId;
    }

    public int getCommunicationId() {
        return communicationId;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getChronicleCommunicationLogTimestamp() {
        return chronicleCommunicationLogTimestamp;
    }

    public int getUserIdSender() {
        return userIdSender;
    }

    public String getRecipients() {
        return Recipients;
    }

    public String getBody() {
        return body;
    }

    private ChronicleCommunicationType getChronicleCommunicationType() {
        return ChronicleCommunicationType.getValue(chronicleCommunicationType);
    }

    public String getSenderReportName() {
        return senderReportName;
    }

    public boolean isArchived() {
        return archived;
    }

    /**
     * The constructor does not set this, so it stays null unless Gson or the parcel supplies it.
     */
    @SerializedName("senderReportName") private String senderReportName;

    /**
     * Takes every serialized field except senderReportName.
     */
    public ChronicleCommunicationLog(int communicationLogId, int communicationId, int entryId, String chronicleCommunicationLogTimestamp, int userIdSender, String recipients, String body, int chronicleCommunicationType, boolean archived) {
        this.communicationLogId = communicationLogId;
        this.communicationId = communicationId;
        this.entryId = entryId;
        this.chronicleCommunicationLogTimestamp = chronicleCommunicationLogTimestamp;
        this.userIdSender = userIdSender;
        Recipients = recipients;
        this.body = body;
        this.chronicleCommunicationType = chronicleCommunicationType;
        this.archived = archived;
    }

    /**
     * Returns a fixed label for the five handled types, and an empty string when getValue gives
     * null. A stored value that getValue maps to ParentSms yields "Sms Sent (Parent)".
     */
    public String getAppropriateDisplayMessage() {

        ChronicleCommunicationType communicationType = this.getChronicleCommunicationType();

        if (communicationType == null)
            return "";

        switch (communicationType) {
            case Letter:
                return "Letter Sent";
            case ParentSms:
                return "Sms Sent (Parent)";
            case StudentSms:
                return "Sms Sent (Student)";
            case ParentEmail:
                return "Email Sent (Parent)";
            case StudentEmail:
                return "Email Sent (Student)";
        }

        // Reached for any enum constant other than the five handled above.
        return "";
    }

    /**
     * Reads senderReportName right after userIdSender to match writeToParcel, and both sides must
     * keep this order.
     */
    protected ChronicleCommunicationLog(Parcel in) {
        communicationLogId = in.readInt();
        communicationId = in.readInt();
        entryId = in.readInt();
        chronicleCommunicationLogTimestamp = in.readString();
        userIdSender = in.readInt();
        senderReportName = in.readString();
        Recipients = in.readString();
        body = in.readString();
        chronicleCommunicationType = in.readInt();
        archived = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(communicationLogId);
        dest.writeInt(communicationId);
        dest.writeInt(entryId);
        dest.writeString(chronicleCommunicationLogTimestamp);
        dest.writeInt(userIdSender);
        dest.writeString(senderReportName);
        dest.writeString(Recipients);
        dest.writeString(body);
        dest.writeInt(chronicleCommunicationType);
        // The archived flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (archived ? 1 : 0));
    }
}
