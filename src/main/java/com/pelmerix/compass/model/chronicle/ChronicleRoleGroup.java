/*
 * Permission record tying a role group and a user to an entry and template, with seven capability
 * flags, a notifyApprove string and an ordinal. Instances come from Gson, from the positional
 * constructor, or from a Parcel. The Parcel constructor and writeToParcel handle the fields in the
 * same fixed order: ids, role group id, user id, flags, notifyApprove, ordinal. Setters and
 * getters only read and assign, with no change tracking.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChronicleRoleGroup implements Parcelable {
    @SerializedName("id")
    private int id;

    @SerializedName("entryId")
    private int entryId;

    @SerializedName("templateId")
    private int templateId;

    /**
     * Held as a String, unlike the int ids around it, so it is written with writeString rather
     * than writeInt.
     */
    @SerializedName("roleGroupId")
    private String roleGroupId;

    @SerializedName("userId")
    private int userId;

    @SerializedName("canViewEntries")
    private boolean canViewEntries;

    @SerializedName("canEditEntries")
    private boolean canEditEntries;

    @SerializedName("canUseTemplate")
    private boolean canUseTemplate;

    @SerializedName("canChangeSharingMode")
    private boolean canChangeSharingMode;

    @SerializedName("canChangeRating")
    private boolean canChangeRating;

    @SerializedName("canChangePoints")
    private boolean canChangePoints;

    @SerializedName("canChangeParentStudentVisibility")
    private boolean canChangeParentStudentVisibility;

    @SerializedName("notifyApprove")
    private String notifyApprove;

    @SerializedName("ordinal")
    private int ordinal;

    /**
     * Field order here must match writeToParcel exactly. There are no presence bytes because the
     * numeric fields are primitive ints. Parcel.writeString and readString already carry a null
     * string, so a null roleGroupId or notifyApprove round-trips as null.
     */
    protected ChronicleRoleGroup(Parcel in) {
        id = in.readInt();
        entryId = in.readInt();
        templateId = in.readInt();
        roleGroupId = in.readString();
        userId = in.readInt();
        // Each flag occupies one byte, and any nonzero byte reads as true.
        canViewEntries = in.readByte() != 0;
        canEditEntries = in.readByte() != 0;
        canUseTemplate = in.readByte() != 0;
        canChangeSharingMode = in.readByte() != 0;
        canChangeRating = in.readByte() != 0;
        canChangePoints = in.readByte() != 0;
        canChangeParentStudentVisibility = in.readByte() != 0;
        notifyApprove = in.readString();
        ordinal = in.readInt();
    }

    /**
     * Leaves every int at 0, every boolean false and both strings null. This suits Gson, which can
     * then fill only the keys present in the JSON.
     */
    public ChronicleRoleGroup() {
    }

    /**
     * Arguments are purely positional and several neighbours share a type. Swapping entryId and
     * templateId, or two of the seven booleans, still compiles but stores values in the wrong
     * fields.
     */
    public ChronicleRoleGroup(int id, int entryId, int templateId, String roleGroupId, int userId, boolean canViewEntries, boolean canEditEntries, boolean canUseTemplate, boolean canChangeSharingMode, boolean canChangeRating, boolean canChangePoints, boolean canChangeParentStudentVisibility, String notifyApprove, int ordinal) {
        this.id = id;
        this.entryId = entryId;
        this.templateId = templateId;
        this.roleGroupId = roleGroupId;
        this.userId = userId;
        this.canViewEntries = canViewEntries;
        this.canEditEntries = canEditEntries;
        this.canUseTemplate = canUseTemplate;
        this.canChangeSharingMode = canChangeSharingMode;
        this.canChangeRating = canChangeRating;
        this.canChangePoints = canChangePoints;
        this.canChangeParentStudentVisibility = canChangeParentStudentVisibility;
        this.notifyApprove = notifyApprove;
        this.ordinal = ordinal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: three ints, a string, an int, seven flag
     * bytes, a string, then the ordinal.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(entryId);
        dest.writeInt(templateId);
        dest.writeString(roleGroupId);
        dest.writeInt(userId);
        dest.writeByte((byte) (canViewEntries ? 1 : 0));
        dest.writeByte((byte) (canEditEntries ? 1 : 0));
        dest.writeByte((byte) (canUseTemplate ? 1 : 0));
        dest.writeByte((byte) (canChangeSharingMode ? 1 : 0));
        dest.writeByte((byte) (canChangeRating ? 1 : 0));
        dest.writeByte((byte) (canChangePoints ? 1 : 0));
        dest.writeByte((byte) (canChangeParentStudentVisibility ? 1 : 0));
        dest.writeString(notifyApprove);
        dest.writeInt(ordinal);
    }

    /**
     * Factory Android uses to rebuild role groups from a Parcel through the protected constructor.
     */
    public static final Creator<ChronicleRoleGroup> CREATOR = new Creator<ChronicleRoleGroup>() {
        @Override
        public ChronicleRoleGroup createFromParcel(Parcel in) {
            return new ChronicleRoleGroup(in);
        }

        @Override
        public ChronicleRoleGroup[] newArray(int size) {
            return new ChronicleRoleGroup[size];
        }
    };

    public int getEntryId() {
        return entryId;
    }

    public int getId() {
        return id;
    }

    public String getNotifyApprove() {
        return notifyApprove;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getRoleGroupId() {
        return roleGroupId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Boolean getters keep the field names, so they are prefixed isCan.
     */
    public boolean isCanChangeParentStudentVisibility() {
        return canChangeParentStudentVisibility;
    }

    public boolean isCanChangePoints() {
        return canChangePoints;
    }

    public boolean isCanChangeRating() {
        return canChangeRating;
    }

    public boolean isCanChangeSharingMode() {
        return canChangeSharingMode;
    }

    public boolean isCanEditEntries() {
        return canEditEntries;
    }

    public boolean isCanUseTemplate() {
        return canUseTemplate;
    }

    public boolean isCanViewEntries() {
        return canViewEntries;
    }

    /**
     * Setters assign directly without marking any change, unlike ChronicleFieldOption.
     */
    public void setCanChangeParentStudentVisibility(boolean canChangeParentStudentVisibility) {
        this.canChangeParentStudentVisibility = canChangeParentStudentVisibility;
    }

    public void setCanChangePoints(boolean canChangePoints) {
        this.canChangePoints = canChangePoints;
    }

    public void setCanChangeRating(boolean canChangeRating) {
        this.canChangeRating = canChangeRating;
    }

    public void setCanChangeSharingMode(boolean canChangeSharingMode) {
        this.canChangeSharingMode = canChangeSharingMode;
    }

    public void setCanEditEntries(boolean canEditEntries) {
        this.canEditEntries = canEditEntries;
    }

    public void setCanUseTemplate(boolean canUseTemplate) {
        this.canUseTemplate = canUseTemplate;
    }

    public void setCanViewEntries(boolean canViewEntries) {
        this.canViewEntries = canViewEntries;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNotifyApprove(String notifyApprove) {
        this.notifyApprove = notifyApprove;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public void setRoleGroupId(String roleGroupId) {
        this.roleGroupId = roleGroupId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
