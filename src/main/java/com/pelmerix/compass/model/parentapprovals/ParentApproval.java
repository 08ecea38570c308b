/*
 * Holds one attendance note so Gson can map it to and from the server's JSON keys and Android can
 * pass it between screens as a Parcelable. The full constructor builds a note in code, while the
 * Parcel constructor and writeToParcel carry all thirteen fields in the same order and CREATOR
 * rebuilds notes from a parcel. departmentApproved is the only field with a setter and is not a
 * constructor argument, so a note starts with false there until it is set.
 */
package com.pelmerix.compass.model.parentapprovals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;

import java.util.ArrayList;

/**
 * An attendance note (approval) for a student. The app sends new ones with start and finish as
 * "dd/MM/yyyy hh:mm a"; the server fills id, the short status text, the approver's name and the
 * created timestamp when it sends them back.
 */
public class ParentApproval implements Parcelable {
    /**
     * Integer rather than int, so a note that has no server id can hold null; writeValue and
     * readValue keep that null across a parcel, which writeInt could not.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("details")
    private String details;
    @SerializedName("extendedStatusId")
    private int extendedStatusId;
    @SerializedName("extendedStatusShortText")
    private String extendedStatusShortText;
    @SerializedName("start")
    private String start;
    @SerializedName("finish")
    private String finish;
    @SerializedName("userId")
    private int userId;
    @SerializedName("approverUserText")
    private String approverUserText;
    @SerializedName("approverUserId")
    private int approverUserId;
    @SerializedName("createdTimestamp")
    private String createdTimestamp;
    @SerializedName("principalApproval")
    private boolean principalApproval;
    @SerializedName("departmentApproved")
    private boolean departmentApproved;
    @SerializedName("attachments")
    private ArrayList<GenericCompassFileUpload> attachments;

    public ParentApproval(Integer id, String details, int extendedStatusId, String extendedStatusShortText,
                          String start, String finish, int userId, String approverUserText, int approverUserId,
                          String createdTimestamp, boolean principalApproval,
                          ArrayList<GenericCompassFileUpload> attachments) {
        this.id = id;
        this.details = details;
        this.extendedStatusId = extendedStatusId;
        this.extendedStatusShortText = extendedStatusShortText;
        this.start = start;
        this.finish = finish;
        this.userId = userId;
        this.approverUserText = approverUserText;
        this.approverUserId = approverUserId;
        this.createdTimestamp = createdTimestamp;
        this.principalApproval = principalApproval;
        // The list is stored as passed, not copied, so later changes to the caller's list show up
        // in this note.
        this.attachments = attachments;
    }

    /**
     * Read order must mirror writeToParcel.
     */
    protected ParentApproval(Parcel in) {
        // readValue with the Integer class loader restores the boxed id written by writeValue,
        // including a null one.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        details = in.readString();
        extendedStatusId = in.readInt();
        extendedStatusShortText = in.readString();
        start = in.readString();
        finish = in.readString();
        userId = in.readInt();
        approverUserText = in.readString();
        approverUserId = in.readInt();
        createdTimestamp = in.readString();
        // Each flag travels as one byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        principalApproval = in.readByte() != 0;
        departmentApproved = in.readByte() != 0;
        // The counterpart of writeTypedList, rebuilding each element with
        // GenericCompassFileUpload.CREATOR; a list written as null comes back as null.
        attachments = in.createTypedArrayList(GenericCompassFileUpload.CREATOR);
    }

    public static final Creator<ParentApproval> CREATOR = new Creator<ParentApproval>() {
        @Override
        public ParentApproval createFromParcel(Parcel in) {
            return new ParentApproval(in);
        }

        @Override
        public ParentApproval[] newArray(int size) {
            return new ParentApproval[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(details);
        dest.writeInt(extendedStatusId);
        dest.writeString(extendedStatusShortText);
        dest.writeString(start);
        dest.writeString(finish);
        dest.writeInt(userId);
        dest.writeString(approverUserText);
        dest.writeInt(approverUserId);
        dest.writeString(createdTimestamp);
        dest.writeByte((byte) (principalApproval ? 1 : 0));
        dest.writeByte((byte) (departmentApproved ? 1 : 0));
        // This is the last write because createTypedArrayList is the last read; a new field has to
        // go in at the same position in both methods or every later value is read from the wrong
        // bytes.
        dest.writeTypedList(attachments);
    }

    public String getStart() {
        return start;
    }

    public String getFinish() {
        return finish;
    }

    public String getExtendedStatusShortText() {
        return extendedStatusShortText;
    }

    public String getApproverUserText() {
        return approverUserText;
    }

    public String getCreatedTimestamp() {
        return createdTimestamp;
    }

    public boolean isDepartmentApproved() {
        return departmentApproved;
    }

    public void setDepartmentApproved(boolean departmentApproved) {
        this.departmentApproved = departmentApproved;
    }
}
