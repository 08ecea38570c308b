/*
 * Describes one attendance reason, either read by Gson from the JSON keys named on each field or
 * built in code through the full constructor. The getters return the stored values unchanged. The
 * two include flags separate reasons offered to parents approving a student from those offered to
 * staff. toString supplies the text that lists show for a reason.
 */
package com.pelmerix.compass.model.parentapprovals;

import com.google.gson.annotations.SerializedName;

/**
 * An attendance reason (extended status) that a note can give, and who may choose it.
 */
public class ParentApprovalExtendedStatus {
    /**
     * The id that ParentApproval holds and SaveApproval sends as extendedStatusId when a note
     * gives this reason.
     */
    @SerializedName("extendedStatusId")
    private int extendedStatusId;
    @SerializedName("name")
    private String name;
    @SerializedName("isDefault")
    private boolean isDefault;
    @SerializedName("includeForParentsApprovingStudents")
    private boolean includeForParentsApprovingStudents;
    @SerializedName("includeForStaffApprovingStudents")
    private boolean includeForStaffApprovingStudents;
    @SerializedName("shortText")
    private String shortText;

    public ParentApprovalExtendedStatus(int extendedStatusId, String name, boolean isDefault,
                                        boolean includeForParentsApprovingStudents,
                                        boolean includeForStaffApprovingStudents, String shortText) {
        this.extendedStatusId = extendedStatusId;
        this.name = name;
        this.isDefault = isDefault;
        this.includeForParentsApprovingStudents = includeForParentsApprovingStudents;
        this.includeForStaffApprovingStudents = includeForStaffApprovingStudents;
        this.shortText = shortText;
    }

    public int getExtendedStatusId() {
        return extendedStatusId;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isIncludeForParentsApprovingStudents() {
        return includeForParentsApprovingStudents;
    }

    public boolean isIncludeForStaffApprovingStudents() {
        return includeForStaffApprovingStudents;
    }

    /**
     * Spinners show this text, and the selected item's text is matched against getName.
     */
    @Override
    public String toString() {
        // Returning the name rather than the id or shortText keeps the spinner text equal to
        // getName, which is what lets the text match find this reason again.
        return name;
    }
}
