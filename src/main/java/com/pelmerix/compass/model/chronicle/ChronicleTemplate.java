/*
 * Gson-mapped entry template describing the settings, fields, role groups, communications and
 * approval lines an entry starts from. fromEntry builds a partial template back from an existing
 * entry by copying a subset of its values, and leaves every other field at its default. Two
 * derived getters translate stored values: getRating turns a nullable code into a ChronicleRating,
 * with SelectRating as the fallback, and getVisibilityType folds the parent and student flags into
 * one numeric code.
 */
package com.pelmerix.compass.model.chronicle;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.model.chronicle.enums.ChronicleRating;

import java.util.ArrayList;

public class ChronicleTemplate {
    @SerializedName("approvalLines")
    public ArrayList<ApprovalLine> ApprovalLines;

    @SerializedName("associatedActivityId")
    public Integer AssociatedActivityId;

    @SerializedName("associatedActivityName")
    public String AssociatedActivityName;

    @SerializedName("autoAddNextSession")
    public boolean AutoAddNextSession;

    @SerializedName("category")
    public Integer Category;

    @SerializedName("categoryName")
    public String CategoryName;

    /**
     * The JSON key inputFields maps to this array, which fromEntry fills from the entry's field
     * list.
     */
    @SerializedName("inputFields")
    public ChronicleField[]  ChronicleFields;

    @SerializedName("chronicleRoleGroups")
    public ArrayList<ChronicleRoleGroup> ChronicleRoleGroups;

    /**
     * The JSON key id maps to this template id.
     */
    @SerializedName("id")
    public Integer ChronicleTemplateId;

    @SerializedName("communications")
    public ArrayList<ChronicleCommunication> Communications;

    @SerializedName("defaultTemplate")
    public boolean DefaultTemplate;
    public boolean showCategoryName;

    @SerializedName("description")
    public String Description;

    @SerializedName("enableRollTag")
    public boolean EnableRollTag;

    /**
     * Boxed Boolean, so it reads as null when the key is absent. The primitive boolean fields
     * instead default to false.
     */
    @SerializedName("enableSuspensionNotes")
    public Boolean EnableSuspensionNotes;

    @SerializedName("facultyId")
    public Integer FacultyId;

    @SerializedName("hasNotificationChain")
    public boolean HasNotificationChain;

    @SerializedName("name")
    public String Name;

    @SerializedName("points")
    public int Points;

    @SerializedName("pointsEditable")
    public boolean PointsEditable;

    @SerializedName("pointsSecurityLevel")
    public Integer PointsSecurityLevel;

    @SerializedName("rating")
    public Integer Rating;

    @SerializedName("ratingEditable")
    public boolean RatingEditable;

    @SerializedName("ratingSecurityLevel")
    public Integer RatingSecurityLevel;

    @SerializedName("reasonForSuspensionNote")
    public Integer ReasonForSuspensionNote;

    @SerializedName("requiresFacultyApproval")
    public boolean RequiresFacultyApproval;

    @SerializedName("rollTagUnicode")
    public String RollTagUnicode;

    @SerializedName("securityLevel")
    public Integer SecurityLevel;

    @SerializedName("sessionAddDelayHours")
    public Integer SessionAddDelayHours;

    /**
     * Private, and exposed only through getSharing. A missing key leaves 0.
     */
    @SerializedName("sharing")
    private int Sharing;

    @SerializedName("sharingSecurityLevel")
    public Integer SharingSecurityLevel;

    @SerializedName("studentParentVisibilityEditable")
    public boolean StudentParentVisibilityEditable;

    @SerializedName("studentParentVisibilitySecurityLevel")
    public Integer StudentParentVisibilitySecurityLevel;

    @SerializedName("suspensionFinishPlaceholder")
    public String SuspensionFinishPlaceholder;

    @SerializedName("suspensionFinishTimePlaceholder")
    public String SuspensionFinishTimePlaceholder;

    @SerializedName("suspensionStartPlaceholder")
    public String SuspensionStartPlaceholder;

    @SerializedName("suspensionStartTimePlaceholder")
    public String SuspensionStartTimePlaceholder;

    /**
     * Private, and read only through isViewAndEditUserAccessOnly.
     */
    @SerializedName("viewAndEditUserAccessOnly")
    private boolean ViewAndEditUserAccessOnly;

    @SerializedName("visibleToParents")
    public boolean VisibleToParents;

    @SerializedName("visibleToStudents")
    public boolean VisibleToStudents;

    @SerializedName("createSeparateEntryPerStudent")
    public Boolean createSeparateEntryPerStudent;

    @SerializedName("pinnedByDefault")
    public Boolean pinnedByDefault;

    @SerializedName("pinnedByDefaultDays")
    public Integer pinnedByDefaultDays;

    @SerializedName("pinnedByDefaultHours")
    public Integer pinnedByDefaultHours;


    /**
     * A null entry yields an empty template rather than null. Otherwise only name, category,
     * activity id, four security levels, communications, fields, role groups and roll tag settings
     * are taken from the entry. Everything else keeps its default, so for example Rating stays
     * null and getRating returns SelectRating.
     */
    public static ChronicleTemplate fromEntry(ChronicleEntry entry) {
        ChronicleTemplate t = new ChronicleTemplate();
        if (entry == null)
            return t;

        t.Name = entry.getTemplateName();
        t.Category = entry.getCategoryId();
        t.AssociatedActivityId = entry.getAssociatedActivityId();
        t.PointsSecurityLevel = entry.getPointsSecurityLevel();
        t.RatingSecurityLevel = entry.getRatingSecurityLevel();
        t.SharingSecurityLevel = entry.getSharingSecurityLevel();
        t.StudentParentVisibilitySecurityLevel = entry.getStudentParentVisibilitySecurityLevel();
        // The communications and role group lists are stored as the entry's getters return them,
        // with no copy made here.
        t.Communications = entry.getCommunications();

        // The array is sized to the list, so toArray fills it and returns it.
        // entry.getChronicleFields() must return a non-null list, because it is dereferenced
        // twice.
        ChronicleField[] arr = new ChronicleField[entry.getChronicleFields().size()];
        t.ChronicleFields = entry.getChronicleFields().toArray(arr);

        t.ChronicleRoleGroups = entry.getChronicleRoleGroups();

        t.EnableRollTag = entry.getEnableRollTag();
        t.RollTagUnicode = entry.getRollTagUnicode();


        return t;
    }

    public ArrayList<ApprovalLine> getApprovalLines() {
        return ApprovalLines;
    }

    public Integer getAssociatedActivityId() {
        return AssociatedActivityId;
    }

    public String getAssociatedActivityName() {
        return AssociatedActivityName;
    }

    /**
     * Boxes a primitive field, so it returns TRUE or FALSE and never null. getEnableRollTag
     * behaves the same way.
     */
    public Boolean getAutoAddNextSession() {
        return AutoAddNextSession;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public ArrayList<ChronicleRoleGroup> getChronicleRoleGroups() {
        return ChronicleRoleGroups;
    }

    public Integer getChronicleTemplateId() {
        return ChronicleTemplateId;
    }

    public Boolean getCreateSeparateEntryPerStudent() {
        return createSeparateEntryPerStudent;
    }

    public Boolean getEnableRollTag() {
        return EnableRollTag;
    }

    public Boolean getEnableSuspensionNotes() {
        return EnableSuspensionNotes;
    }

    public Integer getFacultyId() {
        return FacultyId;
    }

    public String getName() {
        return Name;
    }

    public Boolean getPinnedByDefault() {
        return pinnedByDefault;
    }

    public Integer getPinnedByDefaultDays() {
        return pinnedByDefaultDays;
    }

    public Integer getPinnedByDefaultHours() {
        return pinnedByDefaultHours;
    }

    /**
     * A missing rating code maps to SelectRating instead of passing null to
     * ChronicleRating.getValue.
     */
    public ChronicleRating getRating() {
        if (Rating == null)
            return ChronicleRating.SelectRating;

        return ChronicleRating.getValue(Rating);
    }

    public Integer getReasonForSuspensionNote() {
        return ReasonForSuspensionNote;
    }

    public String getRollTagUnicode() {
        return RollTagUnicode;
    }

    public Integer getSessionAddDelayHours() {
        return SessionAddDelayHours;
    }

    public int getSharing() {
        return Sharing;
    }

    public String getSuspensionFinishPlaceholder() {
        return SuspensionFinishPlaceholder;
    }

    public String getSuspensionFinishTimePlaceholder() {
        return SuspensionFinishTimePlaceholder;
    }

    public String getSuspensionStartPlaceholder() {
        return SuspensionStartPlaceholder;
    }

    public String getSuspensionStartTimePlaceholder() {
        return SuspensionStartTimePlaceholder;
    }

    /**
     * Both flags give 6, students only gives 4, parents only gives 2, and neither gives 1. The
     * combined code 6 is the sum of the two single-audience codes. For example, VisibleToParents
     * true with VisibleToStudents false skips the first two checks and returns 2.
     */
    public Integer getVisibilityType() {
        if (VisibleToParents && VisibleToStudents) {
            return 6;
        }

        if (VisibleToStudents) {
            return 4;
        }
        if (VisibleToParents) {
            return 2;
        }

        return 1;
    }

    public boolean isRequiresFacultyApproval() {
        return RequiresFacultyApproval;
    }

    public boolean isViewAndEditUserAccessOnly() {
        return ViewAndEditUserAccessOnly;
    }
}
