/*
 * Holds one file attached to a chronicle entry, filled by Gson under the serialized names and
 * passed between Android components as a Parcelable. The public constructor and every setter raise
 * hasChanges, and createClone lowers it again. A clone therefore starts out unchanged, and later
 * edits to it show up through hasChanged. The attachment type is kept as an int and converted
 * through ChronicleAttachmentType.getValue.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.enums.ChronicleAttachmentType;

import java.util.ArrayList;

public class ChronicleAttachment implements Parcelable {

    private boolean hasChanges = false;

    @SerializedName("fileId")
    private String fileId;

    @SerializedName("fileName")
    private String filename;

    @SerializedName("chronicleAttachmentType")
    private int attachmentType;

    @SerializedName("contentUrl")
    private String contentUrl;

    public ChronicleAttachment(String fileId, String filename, ChronicleAttachmentType attachmentType, String contentUrl) {
        this.fileId = fileId;
        this.filename = filename;
        this.attachmentType = ChronicleAttachmentType.getValue(attachmentType);
        this.contentUrl = contentUrl;
        setHasChanges(true);
    }

    public static ChronicleAttachment createClone(ChronicleAttachment source) {
        // Turns the stored int back into the enum for the public constructor, which converts it to
        // int again.
        ChronicleAttachment clone = new ChronicleAttachment(
                source.fileId,
                source.filename,
                ChronicleAttachmentType.getValue(source.attachmentType),
                source.contentUrl);

        // The constructor always marks the object as changed, so the clone is reset to unchanged
        // here.
        clone.setHasChanges(false);

        return clone;
    }

    /**
     * Overloads equals rather than overriding equals(Object), so collections do not call it. It
     * compares the four serialized fields but not hasChanges. fileId, filename and contentUrl must
     * be non-null on this object, or the call throws NullPointerException.
     */
    public boolean equals(ChronicleAttachment attachment) {
        if (!this.fileId.equals(attachment.fileId))
            return false;
        if (!this.filename.equals(attachment.filename))
            return false;
        if (this.attachmentType != attachment.attachmentType)
            return false;
        if (!this.contentUrl.equals(attachment.contentUrl))
            return false;

        return true;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFilename() {
        return filename;
    }

    public boolean hasChanged() {
        return hasChanges;
    }

    /**
     * Matches by fileId when this attachment has one, otherwise by contentUrl. It returns null for
     * a null list, for no match, or when both keys are null. For this.fileId "a" and a list whose
     * second element has fileId "a", the result is 1.
     */
    public Integer indexOf(ArrayList<ChronicleAttachment> attachments) {
        if (attachments == null)
            return null;

        for (ChronicleAttachment attachment : attachments) {
            if (this.fileId != null) {
                if (this.fileId.equals(attachment.getFileId())) {
                    // List.indexOf uses equals(Object), which this class leaves as identity, so it
                    // returns the first position of this exact element.
                    return attachments.indexOf(attachment);
                }
            } else {
                if (this.contentUrl != null) {
                    if (this.contentUrl.equals(attachment.contentUrl)) {
                        return attachments.indexOf(attachment);
                    }
                }
            }

        }

        return null;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
        setHasChanges(true);
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        setHasChanges(true);
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
        setHasChanges(true);
    }

    public void setFilename(String filename) {
        this.filename = filename;
        setHasChanges(true);
    }

    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    // ---------------------------------
    // Parcelling part
    // ---------------------------------

    protected ChronicleAttachment(Parcel in) {
        fileId = in.readString();
        filename = in.readString();
        attachmentType = in.readInt();
        contentUrl = in.readString();
        // Restores the dirty flag, so an edited attachment stays marked after crossing a parcel.
        hasChanges = in.readByte() != 0;
    }

    public static final Creator<ChronicleAttachment> CREATOR = new Creator<ChronicleAttachment>() {
        @Override
        public ChronicleAttachment createFromParcel(Parcel in) {
            return new ChronicleAttachment(in);
        }

        @Override
        public ChronicleAttachment[] newArray(int size) {
            return new ChronicleAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the parcel constructor's reads.
        dest.writeString(fileId);
        dest.writeString(filename);
        dest.writeInt(attachmentType);
        dest.writeString(contentUrl);
        dest.writeByte((byte) (hasChanges ? 1 : 0));
    }

}
