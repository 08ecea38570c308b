/*
 * Models one step of an approval chain for a chronicle entry or template: who must approve (target
 * user), who actually approved, when, and in which order. Instances arrive from JSON through Gson
 * field mappings, can be passed between Android components as a Parcel, and are copied or built
 * from an auto-suggest pick. The approval timestamp drives the derived state: hasBeenApproved,
 * hasBeenApprovedBySomeoneElse, getIsEditable and hasBeenNotified build on each other, and getIcon
 * and getStatusMessage turn that state into a drawable or a text. Every public setter raises
 * hasChanges, so callers can tell an edited line from an untouched one.
 */
package com.pelmerix.compass.model.chronicle;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.search.AutoSuggestResult;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.ArrayList;

public class ApprovalLine implements Parcelable {
    @SerializedName("id")
    private int Id;

    @SerializedName("entryId")
    private Integer ChronicleEntryId;

    @SerializedName("templateId")
    private Integer ChronicleTemplateId;

    @SerializedName("userIdTarget")
    private int UserIdTarget;

    @SerializedName("approvalRequired")
    private Boolean ApprovalRequired;

    @SerializedName("ordinal")
    private int Ordinal;

    @SerializedName("userIdApproved")
    private Integer UserIdApproved;

    @SerializedName("approvingUserReportName")
    private String ApprovingUserReportName;

    @SerializedName("approvalTimestamp")
    private String ApprovalTimestamp;

    @SerializedName("approvalTimestampUtc")
    private String CreatedTimestampUtc;

    @SerializedName("inGroupWithMoreThanOnePerson")
    private Boolean InGroupWithMoreThanOnePerson;

    /**
     * Has no Gson name annotation; it is set by fromAutoSuggestResult, setEditable or the Parcel,
     * and getIsEditable reads null as not editable.
     */
    private Boolean isEditable;

    /**
     * Rebuilds lines from a Parcel through the protected constructor, which must read fields in
     * exactly the order writeToParcel writes them.
     */
    public static final Creator<ApprovalLine> CREATOR = new Creator<ApprovalLine>() {
        @Override
        public ApprovalLine createFromParcel(Parcel in) {
            return new ApprovalLine(in);
        }

        @Override
        public ApprovalLine[] newArray(int size) {
            return new ApprovalLine[size];
        }
    };

    private static final String GREY_CROSS = "grey_cross.png";

    private static final String GREEN_TICK = "green_tick.png";

    private static final String GREEN_TICK_INVERSE = "green_tick_inverted.png";

    /**
     * Starts false in every constructor, is raised by each setter, and is not written to the
     * Parcel, so a line read back from a Parcel always starts unchanged.
     */
    public boolean hasChanges = false;


    public ApprovalLine() {

    }

    /**
     * Reads back the writeToParcel layout: each nullable Integer is a presence byte (0 means null)
     * followed by an int only when present, and each nullable Boolean is one byte with 0 null, 1
     * true, 2 false.
     */
    protected ApprovalLine(Parcel in) {
        hasChanges = false;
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
        UserIdTarget = in.readInt();
        byte tmpApprovalRequired = in.readByte();
        ApprovalRequired = tmpApprovalRequired == 0 ? null : tmpApprovalRequired == 1;
        Ordinal = in.readInt();
        if (in.readByte() == 0) {
            UserIdApproved = null;
        } else {
            UserIdApproved = in.readInt();
        }
        ApprovingUserReportName = in.readString();
        ApprovalTimestamp = in.readString();
        CreatedTimestampUtc = in.readString();
        byte tmpInGroupWithMoreThanOnePerson = in.readByte();
        InGroupWithMoreThanOnePerson = tmpInGroupWithMoreThanOnePerson == 0 ? null : tmpInGroupWithMoreThanOnePerson == 1;
        byte tmpIsEditable = in.readByte();
        isEditable = tmpIsEditable == 0 ? null : tmpIsEditable == 1;
    }

    /**
     * Leaves Id at 0 and isEditable null; callers fill those afterwards where needed.
     */
    private ApprovalLine(Integer entryId, Integer templateId, int targetUserId, Integer approvalUserId, Boolean approvalRequired, int ordinal) {
        hasChanges = false;
        this.ChronicleEntryId = entryId;
        this.ChronicleTemplateId = templateId;
        this.UserIdTarget = targetUserId;
        this.UserIdApproved = approvalUserId;
        this.ApprovalRequired = approvalRequired;
        this.Ordinal = ordinal;
    }

    /**
     * Copies the stored fields but not isEditable, so the copy reports getIsEditable false until
     * setEditable is called; because the copy is filled through setters, its hasChanges ends up
     * true.
     */
    public static ApprovalLine createClone(ApprovalLine source) {
        ApprovalLine newCopy = new ApprovalLine(source.ChronicleEntryId, source.ChronicleTemplateId, source.UserIdTarget, source.UserIdApproved, source.ApprovalRequired, source.Ordinal);
        newCopy.setId(source.Id);
        newCopy.setUserIdApproved(source.UserIdApproved);
        newCopy.setApprovingUserReportName(source.ApprovingUserReportName);
        newCopy.setApprovalTimestamp(source.ApprovalTimestamp);
        newCopy.setCreatedTimestampUtc(source.CreatedTimestampUtc);
        newCopy.setInGroupWithMoreThanOnePerson(source.InGroupWithMoreThanOnePerson);
        return newCopy;
    }

    /**
     * Builds a new, unsaved line (Id 0) for a user picked from a search: the result's long id is
     * narrowed to an int target user id, approval is required, no approver is set and the line
     * counts as outside a group. Fields are assigned directly rather than through setters, so
     * hasChanges stays false.
     */
    public static ApprovalLine fromAutoSuggestResult(Integer chronicleEntryId, int chronicleTemplateId, AutoSuggestResult result, int ordinal) {
        ApprovalLine approvalLine = new ApprovalLine(chronicleEntryId, chronicleTemplateId, Long.valueOf(result.getId()).intValue(), null, true, ordinal);
        approvalLine.isEditable = true;
        approvalLine.ApprovingUserReportName = result.getTitle();
        approvalLine.InGroupWithMoreThanOnePerson = false;
        return approvalLine;
    }

    /**
     * Returns an empty string when there is no approval yet or when the stored timestamp cannot be
     * parsed, so the status text then ends with no date.
     */
    private String getApprovalDisplayTimestampString() {
        if (hasBeenApproved()) {
            try {
                return DateFormatHelper.getMiniVerboseFormattedDisplayDateTime(DateManager.getFormattedDisplayTransportDateTimeNoDayOfWeek(this.ApprovalTimestamp));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getGreenTick() {
        return GREEN_TICK;
    }

    /**
     * A line counts as approved only when its approval timestamp holds non-whitespace text; the
     * approver id alone does not count.
     */
    private Boolean hasBeenApproved() {
        return !StringHelper.IsNullOrWhitespace(this.ApprovalTimestamp);
    }

    /**
     * With an approver recorded, true only when that approver differs from the target user and a
     * timestamp exists, e.g. target 5 approved by 7 gives true, by 5 gives false; with no approver
     * recorded, any approval counts as someone else's.
     */
    private Boolean hasBeenApprovedBySomeoneElse() {
        if (hasApprover()) {
            return this.UserIdTarget != this.UserIdApproved ? hasBeenApproved() : false;
        } else {
            return hasBeenApproved();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Overloads rather than overrides Object.equals, so collections and List.indexOf do not use
     * it. Template id, approver id and report name are not compared, and a null ChronicleEntryId
     * on this side skips the entry check.
     */
    public boolean equals(ApprovalLine compareTo) {
        if (this.Id != compareTo.Id) {
            return false;
        } else if (this.ChronicleEntryId != null && !this.ChronicleEntryId.equals(compareTo.ChronicleEntryId)) {
            return false;
        } else if (this.UserIdTarget != compareTo.UserIdTarget) {
            return false;
        } else if (this.ApprovalRequired != compareTo.ApprovalRequired) {
            return false;
        } else if (this.Ordinal != compareTo.Ordinal) {
            return false;
        } else if (this.ApprovalTimestamp != null && !this.ApprovalTimestamp.equals(compareTo.ApprovalTimestamp)) {
            return false;
        } else if (((compareTo.ApprovalTimestamp == null) || compareTo.ApprovalTimestamp.equals(this.ApprovalTimestamp)) && ((this.CreatedTimestampUtc == null) || this.CreatedTimestampUtc.equals(compareTo.CreatedTimestampUtc)) && ((compareTo.CreatedTimestampUtc == null) || compareTo.CreatedTimestampUtc.equals(this.CreatedTimestampUtc))) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean getApprovalRequired() {
        return this.ApprovalRequired;
    }

    public String getApprovalTimestamp() {
        return this.ApprovalTimestamp;
    }

    public String getApprovingUserReportName() {
        return this.ApprovingUserReportName;
    }

    public Integer getChronicleEntryId() {
        return this.ChronicleEntryId;
    }

    public Integer getChronicleTemplateId() {
        return this.ChronicleTemplateId;
    }

    public String getCreatedTimestampUtc() {
        return this.CreatedTimestampUtc;
    }

    public Boolean getEditable() {
        return this.isEditable;
    }


    /**
     * When approval is not required, the icon only reflects whether a timestamp exists.
     */
    public int getIcon() {
        if (!this.ApprovalRequired) {
            return hasBeenApproved() ? AppResources.drawable.green_tick : AppResources.drawable.grey_cross;
        }

        Boolean restrictToGroup = this.InGroupWithMoreThanOnePerson;

        // an unknown group state is handled like a group
        if (restrictToGroup == null) {
            restrictToGroup = true;
        }

        // Outside a group, a green tick needs both a timestamp and a recorded approver; otherwise
        // a grey cross is shown.
        if (!restrictToGroup) {
            return hasBeenApproved() && hasApprover() ? AppResources.drawable.green_tick : AppResources.drawable.grey_cross;
        } else if (hasBeenApproved()) {
            boolean editorApproved = hasApprover() && this.UserIdTarget == this.UserIdApproved.intValue();
            return editorApproved ? AppResources.drawable.green_tick : AppResources.drawable.green_tick_inverted;

        } else {
            return this.ApprovalRequired ? AppResources.drawable.grey_cross : AppResources.drawable.green_tick;
        }
    }

    public int getId() {
        return this.Id;
    }

    public Boolean getInGroupWithMoreThanOnePerson() {
        return this.InGroupWithMoreThanOnePerson;
    }

    /**
     * Editable only when the flag is set and nobody other than the target has approved, e.g. an
     * editable line approved by another group member becomes read-only.
     */
    public Boolean getIsEditable() {
        if (this.isEditable == null) {
            return false;
        }
        return this.isEditable && !hasBeenApprovedBySomeoneElse();
    }

    public int getOrdinal() {
        return this.Ordinal;
    }


    /**
     * Chooses one of four texts: approved by another user, approved by this user followed by the
     * display date, notified and waiting, or not yet notified.
     */
    public String getStatusMessage(Context context) {
        if (hasBeenApproved()) {
            return hasBeenApprovedBySomeoneElse() ? context.getString(AppResources.string.chronicle_notification_approval_given_by_another_user_in_the_group) : String.format("%s %s", context.getString(AppResources.string.chronicle_notification_approval_user_gave_approval_on), getApprovalDisplayTimestampString());
        } else {
            return hasBeenNotified() ? context.getString(AppResources.string.chronicle_notification_approval_user_notified_awaiting_approval) : context.getString(AppResources.string.chronicle_notification_approval_user_not_yet_notified);
        }
    }


    public Integer getUserIdApproved() {
        return this.UserIdApproved;
    }

    public int getUserIdTarget() {
        return this.UserIdTarget;
    }

    public Boolean hasApprover() {
        return this.UserIdApproved != null;
    }

    /**
     * An editable line is treated as not yet notified; otherwise a required approval counts as
     * notified, and an optional one only once it has a timestamp.
     */
    public Boolean hasBeenNotified() {
        return getIsEditable() ? false : this.ApprovalRequired ? true : hasBeenApproved();
    }

    public boolean hasChanged() {
        return this.hasChanges;
    }

    /**
     * Returns the position of the first element sharing this line's non-zero Id or, failing that,
     * its target user id; null for a null collection or no match.
     */
    public Integer indexOf(ArrayList<ApprovalLine> collection) {
        if (collection == null)
            return null;

        for (ApprovalLine current : collection) {
            // Each element is tested against both rules in turn, so an earlier element with the
            // same target user wins over a later one with the same Id.
            if ((this.Id != 0) && this.Id == current.getId())
                return collection.indexOf(current);
            else if (this.UserIdTarget == current.getUserIdTarget()) {
                return collection.indexOf(current);
            }
        }

        return null;
    }

    /**
     * Each setter below records the value and marks the line as changed.
     */
    public void setApprovalRequired(Boolean approvalRequired) {
        this.ApprovalRequired = approvalRequired;
        this.hasChanges = true;
    }

    public void setApprovalTimestamp(String approvalTimestamp) {
        this.ApprovalTimestamp = approvalTimestamp;
        this.hasChanges = true;
    }

    public void setApprovingUserReportName(String approvingUserReportName) {
        this.ApprovingUserReportName = approvingUserReportName;
        this.hasChanges = true;
    }

    public void setChronicleEntryId(Integer chronicleEntryId) {
        this.ChronicleEntryId = chronicleEntryId;
        this.hasChanges = true;
    }

    public void setChronicleTemplateId(Integer chronicleTemplateId) {
        this.ChronicleTemplateId = chronicleTemplateId;
        this.hasChanges = true;
    }

    public void setCreatedTimestampUtc(String createdTimestampUtc) {
        this.CreatedTimestampUtc = createdTimestampUtc;
        this.hasChanges = true;
    }

    public void setEditable(Boolean editable) {
        this.isEditable = editable;
        this.hasChanges = true;
    }

    /**
     * The only member that can clear the change flag, e.g. once the line has been saved.
     */
    public void setHasChanges(boolean hasChanges) {
        this.hasChanges = hasChanges;
    }

    public void setId(int entriesAttachedId) {
        this.Id = entriesAttachedId;
        this.hasChanges = true;
    }

    public void setInGroupWithMoreThanOnePerson(Boolean inGroupWithMoreThanOnePerson) {
        InGroupWithMoreThanOnePerson = inGroupWithMoreThanOnePerson;
        this.hasChanges = true;
    }

    public void setOrdinal(int ordinal) {
        this.Ordinal = ordinal;
        this.hasChanges = true;
    }

    public void setUserIdApproved(Integer userIdApproved) {
        this.UserIdApproved = userIdApproved;
        this.hasChanges = true;
    }

    public void setUserIdTarget(int userIdTarget) {
        this.UserIdTarget = userIdTarget;
        this.hasChanges = true;
    }

    /**
     * Layout read back by the Parcel constructor; any change to the order or encoding here must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        if (ChronicleEntryId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(ChronicleEntryId);
        }
        if (ChronicleTemplateId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(ChronicleTemplateId);
        }
        dest.writeInt(UserIdTarget);
        // Nullable Booleans are written as one byte: 0 null, 1 true, 2 false.
        dest.writeByte((byte) (ApprovalRequired == null ? 0 : ApprovalRequired ? 1 : 2));
        dest.writeInt(Ordinal);
        if (UserIdApproved == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(UserIdApproved);
        }
        dest.writeString(ApprovingUserReportName);
        dest.writeString(ApprovalTimestamp);
        dest.writeString(CreatedTimestampUtc);
        dest.writeByte((byte) (InGroupWithMoreThanOnePerson == null ? 0 : InGroupWithMoreThanOnePerson ? 1 : 2));
        dest.writeByte((byte) (isEditable == null ? 0 : isEditable ? 1 : 2));
    }
}
