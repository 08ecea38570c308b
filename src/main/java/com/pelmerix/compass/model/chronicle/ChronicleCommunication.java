/*
 * Holds one communication linked to a chronicle entry or template: its body, letterhead and footer
 * flags, send mode, household and push options, and row GUIDs. Gson fills it, and it moves between
 * Android components as a Parcelable. Send mode and household option are stored as ints and become
 * SendMode and HouseholdOptions through getValue only when read. The three nullable Integer ids
 * are framed with a presence byte in the parcel so that null survives the trip. Unlike
 * ChronicleAttachment and ChronicleAttendee, its setters keep no change flag.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.enums.HouseholdOptions;
import com.pelmerix.compass.model.chronicle.enums.SendMode;

public class ChronicleCommunication implements Parcelable {

    public static final Creator<ChronicleCommunication> CREATOR = new Creator<ChronicleCommunication>() {
        @Override
        public ChronicleCommunication createFromParcel(Parcel in) {
            return new ChronicleCommunication(in);
        }

        @Override
        public ChronicleCommunication[] newArray(int size) {
            return new ChronicleCommunication[size];
        }
    };

    /**
     * Primitive, so it reads 0 when the JSON omits it, while the Integer ids below can be null.
     */
    @SerializedName("chronicleCommunicationId")
    private int Id;

    @SerializedName("chronicleEntryId")
    private Integer ChronicleEntryId;

    @SerializedName("chronicleTemplateId")
    private Integer ChronicleTemplateId;

    @SerializedName("chronicleCommunicationBody")
    private String Body;

    /**
     * Serialized under the name chronicleCommunication and kept as a raw int, with no enum
     * conversion in this class.
     */
    @SerializedName("chronicleCommunication")
    private int Type;

    @SerializedName("locked")
    private boolean Locked;

    @SerializedName("useLetterHead")
    private boolean UseLetterHead;

    @SerializedName("useFooter")
    private boolean UseFooter;

    @SerializedName("rowGuid")
    private String RowGuid;

    @SerializedName("sourceRowGuid")
    private String SourceRowGuid;

    /**
     * Raw value behind getSendMode; setSendMode stores any int unchecked.
     */
    @SerializedName("sendMode")
    private int sendMode;

    @SerializedName("stationeryTemplateId")
    private Integer StationeryTemplateId;

    @SerializedName("archived")
    private boolean Archived;

    /**
     * Raw value behind getSendToHousehold, stored unchecked by setSendToHousehold.
     */
    @SerializedName("sendToHousehold")
    private int SendToHousehold;

    @SerializedName("pushNotifyOption")
    private int PushNotifyOption;

    /**
     * Takes all fifteen fields in declaration order and stores each as given, without validation
     * or conversion.
     */
    public ChronicleCommunication(int id, Integer chronicleEntryId, Integer chronicleTemplateId, String body, int type, boolean locked, boolean useLetterHead, boolean useFooter, String rowGuid, String sourceRowGuid, int sendMode, Integer stationaryTemplateId, boolean archived, int sendToHousehold, int pushNotifyOption) {
        this.Id = id;
        this.ChronicleEntryId = chronicleEntryId;
        this.ChronicleTemplateId = chronicleTemplateId;
        this.Body = body;
        this.Type = type;
        this.Locked = locked;
        this.UseLetterHead = useLetterHead;
        this.UseFooter = useFooter;
        this.RowGuid = rowGuid;
        this.SourceRowGuid = sourceRowGuid;
        this.sendMode = sendMode;
        this.StationeryTemplateId = stationaryTemplateId;
        this.Archived = archived;
        this.SendToHousehold = sendToHousehold;
        this.PushNotifyOption = pushNotifyOption;
    }

    /**
     * Each nullable Integer comes after a byte: 0 means null with no int after it, and any other
     * value means an int follows. A ChronicleEntryId of 42 arrives as byte 1 then int 42, while
     * null arrives as byte 0 alone.
     */
    protected ChronicleCommunication(Parcel in) {
        Id = in.readInt();
        if (in.readByte() == 0) {
            ChronicleEntryId = null;
        } else {
            ChronicleEntryId = in.readInt();
        }
        if (in.readByte() == 0) {
            ChronicleTemplateId = null;
        } else {
            ChronicleTemplateId = in.readInt();
        }
        Body = in.readString();
        Type = in.readInt();
        Locked = in.readByte() != 0;
        UseLetterHead = in.readByte() != 0;
        UseFooter = in.readByte() != 0;
        RowGuid = in.readString();
        SourceRowGuid = in.readString();
        sendMode = in.readInt();
        if (in.readByte() == 0) {
            StationeryTemplateId = null;
        } else {
            StationeryTemplateId = in.readInt();
        }
        Archived = in.readByte() != 0;
        // These two are plain ints, so they cannot be null in the parcel and need no presence
        // byte.
        SendToHousehold = in.readInt();
        PushNotifyOption = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getBody() {
        return Body;
    }

    public Integer getChronicleEntryId() {
        return ChronicleEntryId;
    }

    public Integer getChronicleTemplateId() {
        return ChronicleTemplateId;
    }

    public int getId() {
        return Id;
    }

    public int getPushNotifyOption() {
        return PushNotifyOption;
    }

    public String getRowGuid() {
        return RowGuid;
    }

    /**
     * Converts on every call, so what comes back for an unknown stored value depends on
     * SendMode.getValue.
     */
    public SendMode getSendMode() {
        return SendMode.getValue(sendMode);
    }

    public HouseholdOptions getSendToHousehold() {
        return HouseholdOptions.getValue(this.SendToHousehold);
    }

    public String getSourceRowGuid() {
        return SourceRowGuid;
    }

    public Integer getStationeryTemplateId() {
        return StationeryTemplateId;
    }

    public int getType() {
        return Type;
    }

    public boolean isArchived() {
        return Archived;
    }

    public boolean isLocked() {
        return Locked;
    }

    public boolean isUseFooter() {
        return UseFooter;
    }

    public boolean isUseLetterHead() {
        return UseLetterHead;
    }

    public void setArchived(boolean archived) {
        Archived = archived;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setChronicleEntryId(Integer chronicleEntryId) {
        ChronicleEntryId = chronicleEntryId;
    }

    public void setChronicleTemplateId(Integer chronicleTemplateId) {
        ChronicleTemplateId = chronicleTemplateId;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setLocked(boolean locked) {
        Locked = locked;
    }

    public void setPushNotifyOption(int pushNotifyOption) {
        PushNotifyOption = pushNotifyOption;
    }

    public void setRowGuid(String rowGuid) {
        RowGuid = rowGuid;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setSendToHousehold(int sendToHousehold) {
        this.SendToHousehold = sendToHousehold;
    }

    public void setSourceRowGuid(String sourceRowGuid) {
        SourceRowGuid = sourceRowGuid;
    }

    public void setStationeryTemplateId(Integer stationeryTemplateId) {
        StationeryTemplateId = stationeryTemplateId;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUseFooter(boolean useFooter) {
        UseFooter = useFooter;
    }

    public void setUseLetterHead(boolean useLetterHead) {
        UseLetterHead = useLetterHead;
    }

    /**
     * Must write in the same order the parcel constructor reads, so a new field has to go at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        // Null is written as a lone 0 byte, so the reader does not try to read an int that is not
        // there.
        if (ChronicleEntryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ChronicleEntryId);
        }
        if (ChronicleTemplateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ChronicleTemplateId);
        }
        dest.writeString(Body);
        dest.writeInt(Type);
        dest.writeByte((byte) (Locked ? 1 : 0));
        dest.writeByte((byte) (UseLetterHead ? 1 : 0));
        dest.writeByte((byte) (UseFooter ? 1 : 0));
        dest.writeString(RowGuid);
        dest.writeString(SourceRowGuid);
        dest.writeInt(sendMode);
        if (StationeryTemplateId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(StationeryTemplateId);
        }
        dest.writeByte((byte) (Archived ? 1 : 0));
        dest.writeInt(SendToHousehold);
        dest.writeInt(PushNotifyOption);
    }
}
