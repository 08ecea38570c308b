/*
 * Holds one chronicle entry as read by Gson under the JSON names in its annotations, and passes it
 * between Android components as a Parcelable. Most state sits in plain fields behind getters, and
 * several getters turn null into an empty string or list. Some list getters store the empty list
 * they create (attendees, approval lines), while others return a throwaway list, so adding to the
 * latter is lost when the field is null. Many setters also mark the entry as changed. Suspension
 * dates and times are kept as separate Date fields and are merged into one formatted string only
 * when the start or finish getter is called. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order.
 */
package com.pelmerix.compass.model.chronicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;
import com.pelmerix.compass.model.chronicle.enums.ChronicleSecurityLevel;
import com.pelmerix.compass.model.chronicle.enums.ChronicleVisibilityType;
import com.pelmerix.compass.util.helpers.ChronicleDateTimeHelper;
import com.pelmerix.compass.util.helpers.ChronicleHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

public class ChronicleEntry implements Parcelable {

    /**
     * Nullable Boolean with three states: null, true and false. The parcel keeps all three by
     * writing 0, 1 or 2, so this field must stay a boxed Boolean.
     */
    @SerializedName("enableSuspensionNotes")
    public Boolean EnableSuspensionNotes;
    /**
     * Boxed so it can be absent; the parcel writes a presence byte before it.
     */
    @SerializedName("reasonForSuspensionNote")
    public Integer ReasonForSuspensionNote;
    /**
     * These four placeholder strings are filled only from a template in setTemplateInfo. They
     * travel through the parcel but play no part in computing the suspension dates.
     */
    @SerializedName("suspensionStartPlaceholder")
    public String SuspensionStartPlaceholder;
    @SerializedName("suspensionStartTimePlaceholder")
    public String SuspensionStartTimePlaceholder;
    @SerializedName("suspensionFinishPlaceholder")
    public String SuspensionFinishPlaceholder;
    @SerializedName("suspensionFinishTimePlaceholder")
    public String SuspensionFinishTimePlaceholder;
    /**
     * The roll tag flag and text are not set by either constructor; they are filled by Gson or the
     * parcel.
     */
    @SerializedName("enableRollTag")
    public boolean EnableRollTag;
    @SerializedName("rollTagUnicode")
    public String RollTagUnicode;
    /**
     * Boxed so an unsaved entry can have no id; the parcel writes a presence byte before it.
     * cloneEntry does not pass the id on, so a clone starts without one.
     */
    @SerializedName("id")
    private Integer ChronicleEntryId;
    @SerializedName("parentEntryId")
    private Integer ParentEntryId;
    @SerializedName("templateName")
    private String TemplateName;
    /**
     * Stored as an int even though getPoints returns Integer, so getPoints never yields null.
     */
    @SerializedName("points")
    private int Points;
    /**
     * Kept as its integer value. getSecurityLevel and setSecurityLevel convert it to and from
     * ChronicleSecurityLevel, and the default constructor starts it at All.
     */
    @SerializedName("securityLevel")
    private int SecurityLevel;
    /**
     * These two flags together encode the visibility type; getVisibilityTypeInteger turns them
     * into one code.
     */
    @SerializedName("visibleToParents")
    private boolean VisibleToParents;
    @SerializedName("visibleToStudents")
    private boolean VisibleToStudents;
    @SerializedName("associatedActivityId")
    private int AssociatedActivityId;
    @SerializedName("category")
    private Integer Category;
    @SerializedName("categoryName")
    private String CategoryName;
    /**
     * Timestamps are stored as strings. setOccurredTimestamp formats a Date through DateManager,
     * and getCreatedDate parses CreatedTimestamp back into a Date.
     */
    @SerializedName("occurredTimestamp")
    private String OccurredTimestamp;
    @SerializedName("createdTimestamp")
    private String CreatedTimestamp;
    /**
     * Held as an int. setRating converts it from ChronicleRating, and the default constructor
     * starts it at Grey.
     */
    @SerializedName("rating")
    private int Rating;
    @SerializedName("attendees")
    private ArrayList<ChronicleAttendee> ChronicleAttendees;
    @SerializedName("inputFields")
    private ArrayList<ChronicleField> ChronicleFields;
    @SerializedName("attachments")
    private ArrayList<ChronicleAttachment> ChronicleAttachments;
    @SerializedName("isSickbayEntry")
    private boolean IsSickBayEntry;
    @SerializedName("IsReadOnly")
    private boolean IsReadOnly;
    @SerializedName("isSystemEntry")
    private boolean IsSystemEntry;
    @SerializedName("isTriggeredEntry")
    private boolean IsTriggeredEntry;
    /**
     * Instance lines are passed to a clone as the same list object, not element by element.
     */
    @SerializedName("instanceLines")
    private ArrayList<ChronicleEntryInstance> InstanceLines;
    @SerializedName("approvalLines")
    private ArrayList<ApprovalLine> ApprovalLines;
    /**
     * The four per-aspect security levels are boxed so they can be absent. setTemplateInfo copies
     * each one from the template, and the parcel writes each behind a presence byte.
     */
    @SerializedName("studentParentVisibilitySecurityLevel")
    private Integer StudentParentVisibilitySecurityLevel;
    @SerializedName("pointsSecurityLevel")
    private Integer PointsSecurityLevel;
    @SerializedName("ratingSecurityLevel")
    private Integer RatingSecurityLevel;
    @SerializedName("sharingSecurityLevel")
    private Integer SharingSecurityLevel;
    /**
     * Communications are replaced wholesale by setTemplateInfo and shared by reference with the
     * template.
     */
    @SerializedName("chronicleCommunications")
    private ArrayList<ChronicleCommunication> Communications;
    @SerializedName("chronicleCommunicationLogs")
    private ArrayList<ChronicleCommunicationLog> CommunicationLogs;
    /**
     * Appended entries and hasChanges have no JSON name, yet both are written to the parcel, so
     * they survive being passed between components.
     */
    private ArrayList<ChronicleEntry> AppendedEntries;
    /**
     * Both constructors set this to false; the parcel constructor then overwrites it with the
     * value that was written.
     */
    private boolean hasChanges;
    @SerializedName("chronicleRoleGroups")
    private ArrayList<ChronicleRoleGroup> ChronicleRoleGroups;
    /**
     * The author is neither set by a constructor nor written to the parcel.
     */
    @SerializedName("chronicleEntryAuthor")
    private ThinUser ChronicleEntryAuthor;
    @SerializedName("isMeetingEntry")
    private boolean IsMeetingEntry;
    @SerializedName("viewAndEditUserAccessOnly")
    private boolean ViewAndEditUserAccessOnly;
    @SerializedName("isAncestryEntry")
    private boolean IsAncestryEntry;
    /**
     * Written to the parcel as a Serializable rather than a typed list, and read back with an
     * unchecked cast.
     */
    @SerializedName("facultyIds")
    private ArrayList<Integer> FacultyIds;
    /**
     * Sharing is not a constructor argument; it comes from Gson, the parcel or setSharing.
     */
    @SerializedName("sharing")
    private int Sharing;
    /**
     * The suspension dates and times are set through their own setters and combined only in
     * getSuspensionStartDate and getSuspensionFinishDate. They are not written to the parcel.
     */
    private Date SuspensionStartDate;
    private Date SuspensionStartTime;
    private Date SuspensionFinishDate;
    private Date SuspensionFinishTime;

    /**
     * Starts an empty entry with security level All and rating Grey. Lists stay null until an add
     * method or a storing getter creates them.
     */
    public ChronicleEntry() {

        hasChanges = false;
        SecurityLevel = ChronicleSecurityLevel.getValue(ChronicleSecurityLevel.All);
        Rating = ChronicleRating.getValue(ChronicleRating.Grey);
    }

    /**
     * Stores each argument by reference, so lists passed in are shared with the caller. Points is
     * unboxed into an int, so a null value throws NullPointerException. The id, associated
     * activity, category name, author, sharing, and the read-only, system, sickbay, triggered,
     * suspension and roll tag fields keep their defaults.
     */
    public ChronicleEntry(String createdTimestamp,
                          Integer parentEntryId,
                          Integer points,
                          int securityLevel,
                          boolean visibleToParents,
                          boolean visibleToStudents,
                          String occurredTimestamp,
                          int rating,
                          ArrayList<ChronicleAttendee> attendees,
                          ArrayList<ChronicleAttachment> attachments,
                          ArrayList<ChronicleField> fields,
                          ArrayList<ChronicleEntryInstance> instanceLines,
                          ArrayList<ApprovalLine> approvalLines,
                          String templateName,
                          Integer category,
                          Integer studentParentVisibilitySecurityLevel,
                          Integer pointsSecurityLevel,
                          Integer ratingSecurityLevel,
                          Integer sharingSecurityLevel,
                          ArrayList<ChronicleCommunication> communications,
                          ArrayList<ChronicleCommunicationLog> communicationLogs,
                          ArrayList<ChronicleEntry> appendedEntries,
                          ArrayList<ChronicleRoleGroup> chronicleRoleGroups,
                          boolean isMeetingEntry,
                          boolean viewAndEditUserAccessOnly,
                          boolean isAncestryEntry,
                          ArrayList<Integer> facultyIds) {

        hasChanges = false;
        ParentEntryId = parentEntryId;
        CreatedTimestamp = createdTimestamp;
        Points = points;
        SecurityLevel = securityLevel;
        VisibleToParents = visibleToParents;
        VisibleToStudents = visibleToStudents;
        OccurredTimestamp = occurredTimestamp;
        Rating = rating;
        ChronicleAttendees = attendees;
        ChronicleFields = fields;
        ChronicleAttachments = attachments;
        InstanceLines = instanceLines;
        ApprovalLines = approvalLines;
        TemplateName = templateName;
        Category = category;
        StudentParentVisibilitySecurityLevel = studentParentVisibilitySecurityLevel;
        PointsSecurityLevel = pointsSecurityLevel;
        RatingSecurityLevel = ratingSecurityLevel;
        SharingSecurityLevel = sharingSecurityLevel;
        Communications = communications;
        CommunicationLogs = communicationLogs;
        AppendedEntries = appendedEntries;
        ChronicleRoleGroups = chronicleRoleGroups;
        IsMeetingEntry = isMeetingEntry;
        ViewAndEditUserAccessOnly = viewAndEditUserAccessOnly;
        IsAncestryEntry = isAncestryEntry;
        FacultyIds = facultyIds;
    }


    /**
     * Reads fields in the same order writeToParcel writes them. A change to one side must be
     * mirrored on the other, or every later field is read from the wrong position. Each nullable
     * Integer is preceded by a byte: 0 means null, and any other value means an int follows.
     */
    protected ChronicleEntry(Parcel in) {
        hasChanges = false;
        if (in.readByte() == 0) {
            ChronicleEntryId = null;
        } else {
            ChronicleEntryId = in.readInt();
        }
        if (in.readByte() == 0) {
            ParentEntryId = null;
        } else {
            ParentEntryId = in.readInt();
        }
        TemplateName = in.readString();
        Points = in.readInt();
        SecurityLevel = in.readInt();
        VisibleToParents = in.readByte() != 0;
        VisibleToStudents = in.readByte() != 0;
        AssociatedActivityId = in.readInt();
        if (in.readByte() == 0) {
            Category = null;
        } else {
            Category = in.readInt();
        }
        CategoryName = in.readString();
        OccurredTimestamp = in.readString();
        CreatedTimestamp = in.readString();
        Rating = in.readInt();
        // Android's typed-list reading returns null where a null list was written, so these fields
        // can come back null.
        ChronicleAttendees = in.createTypedArrayList(ChronicleAttendee.CREATOR);
        ChronicleFields = in.createTypedArrayList(ChronicleField.CREATOR);
        ChronicleAttachments = in.createTypedArrayList(ChronicleAttachment.CREATOR);
        IsSickBayEntry = in.readByte() != 0;
        IsReadOnly = in.readByte() != 0;
        IsSystemEntry = in.readByte() != 0;
        IsTriggeredEntry = in.readByte() != 0;
        InstanceLines = in.createTypedArrayList(ChronicleEntryInstance.CREATOR);
        ApprovalLines = in.createTypedArrayList(ApprovalLine.CREATOR);
        if (in.readByte() == 0) {
            StudentParentVisibilitySecurityLevel = null;
        } else {
            StudentParentVisibilitySecurityLevel = in.readInt();
        }
        if (in.readByte() == 0) {
            PointsSecurityLevel = null;
        } else {
            PointsSecurityLevel = in.readInt();
        }
        if (in.readByte() == 0) {
            RatingSecurityLevel = null;
        } else {
            RatingSecurityLevel = in.readInt();
        }
        if (in.readByte() == 0) {
            SharingSecurityLevel = null;
        } else {
            SharingSecurityLevel = in.readInt();
        }
        Communications = in.createTypedArrayList(ChronicleCommunication.CREATOR);
        CommunicationLogs = in.createTypedArrayList(ChronicleCommunicationLog.CREATOR);
        // Byte 0 restores null, 1 restores true, and any other value (writeToParcel uses 2)
        // restores false.
        byte enableSuspensionNotesVal = in.readByte();
        EnableSuspensionNotes = enableSuspensionNotesVal == 0 ? null : enableSuspensionNotesVal == 1;
        if (in.readByte() == 0) {
            ReasonForSuspensionNote = null;
        } else {
            ReasonForSuspensionNote = in.readInt();
        }
        SuspensionStartPlaceholder = in.readString();
        SuspensionStartTimePlaceholder = in.readString();
        SuspensionFinishPlaceholder = in.readString();
        SuspensionFinishTimePlaceholder = in.readString();
        // Appended entries are read with this class's own CREATOR, so each nested entry goes
        // through this constructor recursively.
        AppendedEntries = in.createTypedArrayList(CREATOR);
        // Replaces the false set at the top with the flag held when the entry was written.
        hasChanges = in.readByte() != 0;
        ChronicleRoleGroups = in.createTypedArrayList(ChronicleRoleGroup.CREATOR);
        IsMeetingEntry = in.readByte() != 0;
        ViewAndEditUserAccessOnly = in.readByte() != 0;
        IsAncestryEntry = in.readByte() != 0;
        FacultyIds = (ArrayList<Integer>) in.readSerializable();
        Sharing = in.readInt();
        EnableRollTag = in.readByte() != 0;
        RollTagUnicode = in.readString();
    }

    /**
     * Used by Android, and by the appended-entries read above, to rebuild entries from a parcel.
     */
    public static final Creator<ChronicleEntry> CREATOR = new Creator<ChronicleEntry>() {
        @Override
        public ChronicleEntry createFromParcel(Parcel in) {
            return new ChronicleEntry(in);
        }

        @Override
        public ChronicleEntry[] newArray(int size) {
            return new ChronicleEntry[size];
        }
    };

    /**
     * Builds a new entry whose attendees, approval lines and attachments are cloned element by
     * element. Fields, instance lines, communications, logs, appended entries, role groups and
     * faculty ids are passed as the same list objects, so changes made through the clone reach the
     * source. The id, activity id, category name, author, sharing, suspension settings and the
     * read-only, system, sickbay and triggered flags are not carried over. If the source's
     * attendee or approval-line field was null, it becomes an empty list, because those getters
     * store what they create.
     */
    public static ChronicleEntry cloneEntry(ChronicleEntry entry) {

        ArrayList<ChronicleAttendee> attendees = new ArrayList<ChronicleAttendee>();

        for (ChronicleAttendee attendee : entry.getChronicleAttendees()) {
            attendees.add(ChronicleAttendee.cloneAttendee(attendee));
        }

        ArrayList<ApprovalLine> approvalLines = new ArrayList<ApprovalLine>();

        for (ApprovalLine line : entry.getApprovalLines()) {
            approvalLines.add(ApprovalLine.createClone(line));
        }

        ArrayList<ChronicleAttachment> attachments = new ArrayList<ChronicleAttachment>();

        for (ChronicleAttachment attachment : entry.getAllChronicleAttachments()) {
            attachments.add(ChronicleAttachment.createClone(attachment));
        }

        ChronicleEntry clone = new ChronicleEntry(
                entry.CreatedTimestamp,
                entry.ParentEntryId,
                entry.Points,
                entry.SecurityLevel,
                entry.VisibleToParents,
                entry.VisibleToStudents,
                entry.OccurredTimestamp,
                entry.Rating,
                attendees,
                attachments,
                entry.getChronicleFields(),
                entry.getInstanceLines(),
                approvalLines,
                entry.TemplateName,
                entry.Category,
                entry.StudentParentVisibilitySecurityLevel,
                entry.PointsSecurityLevel,
                entry.RatingSecurityLevel,
                entry.SharingSecurityLevel,
                entry.Communications,
                entry.CommunicationLogs,
                entry.AppendedEntries,
                entry.ChronicleRoleGroups,
                entry.isMeetingEntry(),
                entry.isViewAndEditUserAccessOnly(),
                entry.isAncestryEntry(),
                entry.FacultyIds);
        return clone;
    }

    /**
     * Returns a new, unstored empty list when InstanceLines is null, so cloneEntry always passes a
     * non-null list.
     */
    private ArrayList<ChronicleEntryInstance> getInstanceLines() {

        if (InstanceLines == null)
            return new ArrayList<>();

        return InstanceLines;
    }

    /**
     * Maps 1 to Admin, 2 to Power and 3 to All. A null or any other value gives null rather than
     * an exception.
     */
    public static ChronicleSecurityLevel intToChronicleSecurityLevel(Integer i) {

        if (i == null)
            return null;

        switch (i) {
            case 1:
                return ChronicleSecurityLevel.Admin;
            case 2:
                return ChronicleSecurityLevel.Power;
            case 3:
                return ChronicleSecurityLevel.All;
            default:
                return null;
        }
    }

    private Date setDateTimeToTopOfHour(Date datePart, Integer hours) {

        if (datePart != null) {
            Calendar chooseDate = Calendar.getInstance();

            chooseDate.setTime(datePart);
            chooseDate.set(Calendar.HOUR_OF_DAY, hours);

            chooseDate.set(Calendar.MINUTE, 0);
            chooseDate.set(Calendar.SECOND, 0);

            return chooseDate.getTime();
        }

        return null;
    }

    private void setHasChanges(boolean value) {
        hasChanges = true;
    }

    /**
     * Combines the calendar day of datePart with the hour, minute and second of timePart. When
     * timePart is null it uses defaultHoursPart:00:00 instead, and a null datePart gives null
     * whatever the time. For example, a date at midnight with a time part of 14:30:15 yields that
     * day at 14:30:15, and with no time part and a default of 17 yields that day at 17:00:00.
     * Milliseconds come from datePart, and both parts are read in the device's default time zone.
     */
    private Date setTimeToDateTime(Date datePart, Date timePart, Integer defaultHoursPart) {

        if (datePart == null)
            return null;

        // Combine the dates and the times into one date or null as required.
        int hoursPart;
        int minutesPart;
        int secondsPart;
        Calendar chooseDate = Calendar.getInstance();

        if (timePart == null) {
            // defaultHoursPart is unboxed here, so a null default together with a null timePart
            // throws NullPointerException.
            hoursPart = defaultHoursPart;
            minutesPart = 0;
            secondsPart = 0;
        } else {

            chooseDate.setTime(timePart);
            hoursPart = chooseDate.get(Calendar.HOUR_OF_DAY);
            minutesPart = chooseDate.get(Calendar.MINUTE);
            secondsPart = chooseDate.get(Calendar.SECOND);
        }

        // The same Calendar is reused for the date, so the time fields must be captured in locals
        // before it is reset to datePart.
        chooseDate.clear();

        chooseDate.setTime(datePart);
        chooseDate.set(Calendar.HOUR_OF_DAY, hoursPart);
        chooseDate.set(Calendar.MINUTE, minutesPart);
        chooseDate.set(Calendar.SECOND, secondsPart);

        return chooseDate.getTime();

    }

    /**
     * Creates the attendee list on first use, so an entry built with the default constructor can
     * take attendees.
     */
    public void addChronicleAttendee(ChronicleAttendee attendee) {

        if (ChronicleAttendees == null) {
            ChronicleAttendees = new ArrayList<ChronicleAttendee>();
        }

        ChronicleAttendees.add(attendee);
    }

    /**
     * Same lazy creation for fields; getChronicleFields returns an unstored list when the field is
     * null, so additions must go through here.
     */
    public void addChronicleField(ChronicleField field) {

        if (ChronicleFields == null) {
            ChronicleFields = new ArrayList<ChronicleField>();
        }

        ChronicleFields.add(field);
    }

    /**
     * Same lazy creation for appended entries; getAppendedEntries returns an unstored list when
     * the field is null, so additions must go through here.
     */
    public void addToAppendedEntries(ChronicleEntry entry) {
        if (AppendedEntries == null) {
            AppendedEntries = new ArrayList<ChronicleEntry>();
        }

        AppendedEntries.add(entry);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares template name, points, security level, rating and occurred timestamp, then requires
     * the attendee, attachment and approval-line lists to have equal sizes. Visibility, fields,
     * category and the other fields are not compared. This overloads rather than overrides
     * Object.equals, so Java collections still use identity. A null argument throws
     * NullPointerException.
     */
    public boolean equals(ChronicleEntry entry) {

        if (!this.getTemplateName().equals(entry.getTemplateName()))
            return false;

        if ((this.getPoints() == null && entry.getPoints() != null)
                ||
                (this.getPoints() != null && !this.getPoints().equals(entry.getPoints())))
            return false;

        if (this.getSecurityLevel() != entry.getSecurityLevel())
            return false;

        if (this.getRating() != entry.getRating())
            return false;

        if (!this.getOccurredTimestamp().equals(entry.getOccurredTimestamp()))
            return false;

        // The lists come from getters that turn null into an empty list, so a null list on one
        // side matches an empty list on the other.
        if (this.getChronicleAttendees().size() != entry.getChronicleAttendees().size())
            return false;

        if (this.getAllChronicleAttachments().size() != entry.getAllChronicleAttachments().size())
            return false;

        if (this.getApprovalLines().size() != entry.getApprovalLines().size())
            return false;

        // Each element is paired through its own indexOf. An element with no counterpart (null
        // index) makes the entries unequal.
        for (ChronicleAttendee attendee : this.getChronicleAttendees()) {
            Integer indexOf = attendee.indexOf(entry.getChronicleAttendees());

            if (indexOf == null || !attendee.equals(entry.getChronicleAttendees().get(indexOf)))
                return false;
        }

        for (ChronicleAttachment attachment : this.getAllChronicleAttachments()) {
            Integer indexOf = attachment.indexOf(entry.getAllChronicleAttachments());

            if (indexOf == null || !attachment.equals(entry.getAllChronicleAttachments().get(indexOf)))
                return false;
        }

        for (ApprovalLine line : this.getApprovalLines()) {
            Integer indexOf = line.indexOf(entry.getApprovalLines());

            if (indexOf == null || !line.equals(entry.getApprovalLines().get(indexOf)))
                return false;
        }

        // entries are the same
        return true;
    }

    /**
     * Returns the stored list, or a new unstored empty list when the field is null. Adding to that
     * empty result attaches nothing, so use setChronicleAttachments instead.
     */
    public ArrayList<ChronicleAttachment> getAllChronicleAttachments() {

        if (ChronicleAttachments == null)
            return new ArrayList<>();

        return ChronicleAttachments;
    }

    public ArrayList<ChronicleEntry> getAppendedEntries() {

        if (AppendedEntries == null)
            return new ArrayList<>();

        return AppendedEntries;
    }

    /**
     * Unlike the attachment getter, this one stores the empty list it creates, so later additions
     * to the returned list stay on the entry.
     */
    public ArrayList<ApprovalLine> getApprovalLines() {
        if (ApprovalLines == null) {
            ApprovalLines = new ArrayList<>();
        }
        return ApprovalLines;
    }

    public int getAssociatedActivityId() {
        return AssociatedActivityId;
    }

    public Integer getCategoryId() {
        return Category;
    }

    /**
     * A missing category name comes back as an empty string, never null.
     */
    public String getCategoryName() {

        if (CategoryName == null)
            return "";

        return CategoryName;
    }

    /**
     * Collects each attendee's user id once, so two attendee rows for the same user yield a single
     * id. The attendee list is created if it was null, and an entry with no attendees gives an
     * empty set.
     */
    public HashSet<Integer> getChronicleAttendeeUserIds() {

        if (ChronicleAttendees == null) {
            ChronicleAttendees = new ArrayList<ChronicleAttendee>();
        }

        HashSet<Integer> ids = new HashSet<Integer>();

        for (ChronicleAttendee attendee : this.getChronicleAttendees()) {
            Integer id = attendee.getUserIdAttendee();

            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        return ids;
    }

    /**
     * Lazily creates and stores the list, so the returned list is the entry's own and can be
     * changed directly.
     */
    public ArrayList<ChronicleAttendee> getChronicleAttendees() {

        if (ChronicleAttendees == null) {
            ChronicleAttendees = new ArrayList<ChronicleAttendee>();
        }
        return ChronicleAttendees;
    }

    public ThinUser getChronicleEntryAuthor() {
        return ChronicleEntryAuthor;
    }

    public Integer getChronicleEntryId() {
        return ChronicleEntryId;
    }

    /**
     * Returns a fresh empty list when the field is null, and that list is not stored.
     */
    public ArrayList<ChronicleField> getChronicleFields() {

        if (ChronicleFields == null)
            return new ArrayList<>();

        return ChronicleFields;
    }

    /**
     * Keeps attachments whose file id is neither null nor blank. An attachment that also has a
     * content URL appears both here and in the content-URL list below.
     */
    public ArrayList<ChronicleAttachment> getChronicleGenericFileAttachments() {
        ArrayList<ChronicleAttachment> attachments = new ArrayList<ChronicleAttachment>();

        if (ChronicleAttachments != null) {
            for (ChronicleAttachment attachment : ChronicleAttachments) {
                if (!StringHelper.IsNullOrWhitespace(attachment.getFileId())) {
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    /**
     * Same filter, applied to the content URL instead of the file id.
     */
    public ArrayList<ChronicleAttachment> getChronicleGoogleDriveAttachments() {
        ArrayList<ChronicleAttachment> attachments = new ArrayList<ChronicleAttachment>();

        if (ChronicleAttachments != null) {
            for (ChronicleAttachment attachment : ChronicleAttachments) {
                if (!StringHelper.IsNullOrWhitespace(attachment.getContentUrl())) {
                    attachments.add(attachment);
                }
            }
        }
        return attachments;
    }

    /**
     * Can return null, since it has no empty-list fallback.
     */
    public ArrayList<ChronicleRoleGroup> getChronicleRoleGroups() {
        return ChronicleRoleGroups;
    }

    /**
     * Returns a new, unstored empty list when there are no logs.
     */
    public ArrayList<ChronicleCommunicationLog> getCommunicationLog() {

        if (CommunicationLogs == null)
            return new ArrayList<>();

        return CommunicationLogs;
    }

    /**
     * Can also return null.
     */
    public ArrayList<ChronicleCommunication> getCommunications() {
        return Communications;
    }

    /**
     * Parses CreatedTimestamp through ChronicleDateTimeHelper and passes its result through
     * unchanged.
     */
    public Date getCreatedDate() {
        return ChronicleDateTimeHelper.tryGetDateFromString(CreatedTimestamp);
    }

    public String getCreatedTimestamp() {

        if (CreatedTimestamp == null)
            return "";

        return CreatedTimestamp;
    }

    public boolean getEnableRollTag() {
        return EnableRollTag;
    }

    public Boolean getEnableSuspensionNotes() {
        return EnableSuspensionNotes;
    }

    public ArrayList<Integer> getFacultyIds() {
        return FacultyIds;
    }

    /**
     * Returns an empty string rather than null when no occurred time is set; equals relies on this
     * when it calls equals on the result.
     */
    public String getOccurredTimestamp() {

        if (OccurredTimestamp == null)
            return "";

        return OccurredTimestamp;
    }

    public Integer getParentEntryId() {
        return ParentEntryId;
    }

    /**
     * Boxes the int field, so the result is never null.
     */
    public Integer getPoints() {

        return Points;
    }

    public Integer getPointsSecurityLevel() {
        return PointsSecurityLevel;
    }

    public int getRating() {
        return Rating;
    }

    public Integer getRatingSecurityLevel() {
        return RatingSecurityLevel;
    }

    public Integer getReasonForSuspensionNote() {
        return ReasonForSuspensionNote;
    }

    public String getRollTagUnicode() {
        return RollTagUnicode;
    }

    /**
     * Converts the stored int back to the enum through ChronicleSecurityLevel.getValue.
     */
    public ChronicleSecurityLevel getSecurityLevel() {
        return ChronicleSecurityLevel.getValue(SecurityLevel);
    }

    public int getSharing() {
        return Sharing;
    }

    public Integer getSharingSecurityLevel() {
        return SharingSecurityLevel;
    }

    public Integer getStudentParentVisibilitySecurityLevel() {
        return StudentParentVisibilitySecurityLevel;
    }

    /**
     * Builds the finish moment from the finish date and time, falling back to 17:00:00 when no
     * finish time is set, then formats it with ChronicleHelper. A missing finish date hands a null
     * Date to the formatter.
     */
    public String getSuspensionFinishDate() {
        Date finishDateTime = setTimeToDateTime(SuspensionFinishDate, SuspensionFinishTime, 17);
        return ChronicleHelper.toCompassUtcDateTime(finishDateTime);
    }

    public String getSuspensionFinishPlaceholder() {
        return SuspensionFinishPlaceholder;
    }

    public String getSuspensionFinishTimePlaceholder() {
        return SuspensionFinishTimePlaceholder;
    }

    /**
     * Same as the finish getter, but the fallback time is 08:00:00.
     */
    public String getSuspensionStartDate() {
        Date startDateTime = setTimeToDateTime(SuspensionStartDate, SuspensionStartTime, 8);
        return ChronicleHelper.toCompassUtcDateTime(startDateTime);
    }

    public String getSuspensionStartPlaceholder() {
        return SuspensionStartPlaceholder;
    }

    public String getSuspensionStartTimePlaceholder() {
        return SuspensionStartTimePlaceholder;
    }

    /**
     * Returns an empty string for a missing template name, which keeps equals and isComment from
     * failing on null.
     */
    public String getTemplateName() {

        if (TemplateName == null)
            return "";

        return TemplateName;

    }

    /**
     * Looks up the enum from the integer code built below.
     */
    public ChronicleVisibilityType getVisibilityType() {

        return ChronicleVisibilityType.getValue(getVisibilityTypeInteger());
    }

    /**
     * Encodes visibility as 2 for parents and 4 for students, summing to 6 when both are set and
     * giving 1 when neither is. For example, parents only gives 2 and students only gives 4.
     */
    public int getVisibilityTypeInteger() {
        if (VisibleToParents && VisibleToStudents)
            return 6;

        else if (VisibleToStudents)
            return 4;

        else if (VisibleToParents)
            return 2;

        else
            return 1;
    }

    /**
     * Returns the same code as getVisibilityTypeInteger.
     */
    public int getVisibilityValue() {

        return getVisibilityTypeInteger();
    }

    public boolean isAncestryEntry() {
        return IsAncestryEntry;
    }

    /**
     * True only when the template name equals "comment" ignoring case and no category is set. For
     * example, "Comment" with a null category gives true, while "COMMENT" with category 5 gives
     * false.
     */
    public boolean isComment() {

        String templateName = getTemplateName();
        Integer categoryId = getCategoryId();

        if (StringHelper.IsNullOrWhitespace(templateName))
            return false;

        if (!templateName.equalsIgnoreCase("comment"))
            return false;

        if (categoryId != null)
            return false;

        return true;

    }

    public boolean isMeetingEntry() {
        return IsMeetingEntry;
    }

    public boolean isReadOnly() {
        return IsReadOnly;
    }

    public boolean isSickBayEntry() {
        return IsSickBayEntry;
    }

    public boolean isSystemEntry() {
        return IsSystemEntry;
    }

    public boolean isTriggeredEntry() {
        return IsTriggeredEntry;
    }

    public boolean isViewAndEditUserAccessOnly() {
        return ViewAndEditUserAccessOnly;
    }

    /**
     * Like most content setters, marks the entry as changed after storing the value.
     */
    public void setApprovalLines(ArrayList<ApprovalLine> approvalLines) {
        ApprovalLines = approvalLines;
        setHasChanges(true);
    }

    public void setAssociatedActivityId(int associatedActivityId) {
        AssociatedActivityId = associatedActivityId;
        setHasChanges(true);
    }

    public void setChronicleAttachments(ArrayList<ChronicleAttachment> ChronicleAttachments) {
        this.ChronicleAttachments = ChronicleAttachments;
        setHasChanges(true);
    }

    public void setChronicleAttendees(ArrayList<ChronicleAttendee> ChronicleAttendees) {
        this.ChronicleAttendees = ChronicleAttendees;
        setHasChanges(true);
    }

    public void setChronicleEntryId(int chronicleEntryId) {
        ChronicleEntryId = chronicleEntryId;
        setHasChanges(true);
    }

    public void setChronicleFields(ArrayList<ChronicleField> fields) {
        ChronicleFields = fields;
        setHasChanges(true);
    }

    /**
     * This setter, setParentEntryId, setReadOnly, setSharing, setTemplateName and
     * setViewAndEditUserAccessOnly leave the change flag untouched.
     */
    public void setChronicleRoleGroups(ArrayList<ChronicleRoleGroup> chronicleRoleGroups) {
        ChronicleRoleGroups = chronicleRoleGroups;
    }

    public void setFacultyIds(ArrayList<Integer> facultyIds) {
        FacultyIds = facultyIds;
        setHasChanges(true);
    }

    /**
     * Stores the date as a string through DateManager, so later reads come back as text through
     * getOccurredTimestamp.
     */
    public void setOccurredTimestamp(Date date) {
        OccurredTimestamp = DateManager.ParseJavaDateToCompassDateTimeString(date);
        setHasChanges(true);
    }

    public void setParentEntryId(Integer parentEntryId) {
        ParentEntryId = parentEntryId;
    }

    public void setPoints(int points) {

        Points = points;

        setHasChanges(true);
    }

    /**
     * Stores the enum as its integer value.
     */
    public void setRating(ChronicleRating rating) {

        Rating = ChronicleRating.getValue(rating);

        setHasChanges(true);
    }

    public void setReadOnly(boolean readOnly) {
        this.IsReadOnly = readOnly;
    }

    public void setSecurityLevel(ChronicleSecurityLevel securityLevel) {
        SecurityLevel = ChronicleSecurityLevel.getValue(securityLevel);
        setHasChanges(true);
    }

    public void setSharing(int sharing) {
        Sharing = sharing;
    }

    /**
     * The four suspension setters only store their Date; date and time are combined in the
     * suspension getters.
     */
    public void setSuspensionFinishDate(Date suspensionFinishDate) {
        SuspensionFinishDate = suspensionFinishDate;
        setHasChanges(true);
    }

    public void setSuspensionFinishTime(Date suspensionFinishTime) {
        SuspensionFinishTime = suspensionFinishTime;
        setHasChanges(true);
    }

    public void setSuspensionStartDate(Date suspensionStartDate) {
        SuspensionStartDate = suspensionStartDate;
        setHasChanges(true);
    }

    public void setSuspensionStartTime(Date suspensionStartTime) {
        SuspensionStartTime = suspensionStartTime;
        setHasChanges(true);
    }

    /**
     * Copies name, category, the four security levels, communications, suspension note settings,
     * points and role groups from the template, replacing any existing values. Visibility, rating,
     * attendees and fields are kept. Communications and role groups are shared with the template
     * by reference. A null template throws NullPointerException.
     */
    public void setTemplateInfo(ChronicleTemplate template) {

        TemplateName = template.Name;
        Category = template.Category;

        PointsSecurityLevel = template.PointsSecurityLevel;
        RatingSecurityLevel = template.RatingSecurityLevel;
        SharingSecurityLevel = template.SharingSecurityLevel;
        StudentParentVisibilitySecurityLevel = template.StudentParentVisibilitySecurityLevel;

        Communications = template.Communications;

        // Set the suspension note details.
        EnableSuspensionNotes = template.EnableSuspensionNotes;
        ReasonForSuspensionNote = template.ReasonForSuspensionNote;
        SuspensionStartPlaceholder = template.SuspensionStartPlaceholder;
        SuspensionStartTimePlaceholder = template.SuspensionStartTimePlaceholder;
        SuspensionFinishPlaceholder = template.SuspensionFinishPlaceholder;
        SuspensionFinishTimePlaceholder = template.SuspensionFinishTimePlaceholder;
        Points = template.Points;

        setHasChanges(true);

        // Set the role group details.
        ChronicleRoleGroups = template.ChronicleRoleGroups;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public void setViewAndEditUserAccessOnly(boolean viewAndEditUserAccessOnly) {
        ViewAndEditUserAccessOnly = viewAndEditUserAccessOnly;
    }

    /**
     * Sets both flags from the enum. Any constant other than Parent, Student and ParentAndStudent
     * clears both, which getVisibilityTypeInteger reports as 1. A null type throws
     * NullPointerException from the switch.
     */
    public void setVisibilityType(ChronicleVisibilityType type) {
        switch (type) {
            case Parent:
                VisibleToParents = true;
                VisibleToStudents = false;
                break;
            case Student:
                VisibleToParents = false;
                VisibleToStudents = true;
                break;
            case ParentAndStudent:
                VisibleToParents = true;
                VisibleToStudents = true;
                break;
            default:
                VisibleToParents = false;
                VisibleToStudents = false;
                break;
        }
        setHasChanges(true);
    }

    /**
     * Writes fields in the order the Parcel constructor reads them, with a presence byte of 0 or 1
     * before each nullable Integer. Suspension dates and times and the author are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        if (ChronicleEntryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ChronicleEntryId);
        }
        if (ParentEntryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ParentEntryId);
        }
        dest.writeString(TemplateName);
        dest.writeInt(Points);
        dest.writeInt(SecurityLevel);
        dest.writeByte((byte) (VisibleToParents ? 1 : 0));
        dest.writeByte((byte) (VisibleToStudents ? 1 : 0));
        dest.writeInt(AssociatedActivityId);
        if (Category == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(Category);
        }
        dest.writeString(CategoryName);
        dest.writeString(OccurredTimestamp);
        dest.writeString(CreatedTimestamp);
        dest.writeInt(Rating);
        // A null list is written as a null marker, and the reader turns it back into null.
        dest.writeTypedList(ChronicleAttendees);
        dest.writeTypedList(ChronicleFields);
        dest.writeTypedList(ChronicleAttachments);
        dest.writeByte((byte) (IsSickBayEntry ? 1 : 0));
        dest.writeByte((byte) (IsReadOnly ? 1 : 0));
        dest.writeByte((byte) (IsSystemEntry ? 1 : 0));
        dest.writeByte((byte) (IsTriggeredEntry ? 1 : 0));
        dest.writeTypedList(InstanceLines);
        dest.writeTypedList(ApprovalLines);
        if (StudentParentVisibilitySecurityLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(StudentParentVisibilitySecurityLevel);
        }
        if (PointsSecurityLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(PointsSecurityLevel);
        }
        if (RatingSecurityLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(RatingSecurityLevel);
        }
        if (SharingSecurityLevel == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(SharingSecurityLevel);
        }
        dest.writeTypedList(Communications);
        dest.writeTypedList(CommunicationLogs);
        // Writes 0 for null, 1 for true and 2 for false, so the reader can tell an unset flag from
        // false.
        dest.writeByte((byte) (EnableSuspensionNotes == null ? 0 : EnableSuspensionNotes ? 1 : 2));
        if (ReasonForSuspensionNote == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ReasonForSuspensionNote);
        }
        dest.writeString(SuspensionStartPlaceholder);
        dest.writeString(SuspensionStartTimePlaceholder);
        dest.writeString(SuspensionFinishPlaceholder);
        dest.writeString(SuspensionFinishTimePlaceholder);
        // Each appended entry is written through this same method, recursively.
        dest.writeTypedList(AppendedEntries);
        dest.writeByte((byte) (hasChanges ? 1 : 0));
        dest.writeTypedList(ChronicleRoleGroups);
        dest.writeByte((byte) (IsMeetingEntry ? 1 : 0));
        dest.writeByte((byte) (ViewAndEditUserAccessOnly ? 1 : 0));
        dest.writeByte((byte) (IsAncestryEntry ? 1 : 0));
        // Written as a Serializable, and the reader casts it back to ArrayList<Integer>.
        dest.writeSerializable(FacultyIds);
        dest.writeInt(Sharing);
        dest.writeByte((byte) (EnableRollTag ? 1 : 0));
        dest.writeString(RollTagUnicode);
    }
}
