/*
 * Pairs each entry permission with its string code, the form held in the editing screen's
 * entryPermissions list, and decides which parts of that screen are disabled. Each check either
 * looks for an exact code in that list or, in the non-disable branch, defers to the screen's
 * canEditField with a security level stored on the entry.
 */
package com.pelmerix.compass.model.chronicle.enums;

import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;

import java.util.ArrayList;

public enum EntryPermission
{
    CAN_EDIT("CanEdit"),
    CAN_EDIT_SECURITY("CanEditSecurity"),
    CAN_CHANGE_POINTS("CanChangePoints"),
    CAN_CHANGE_RATING("CanChangeRating"),
    CAN_CHANGE_PARENT_STUDENT_VISIBILITY("CanChangeParentStudentVisibility"),
    CAN_CHANGE_SHARING("CanChangeSharing");

    private final String permission;

    EntryPermission(String permission)
    {
        this.permission = permission;
    }

    /**
     * True in create mode, or when canEdit is false, or when the list holds "CanEdit"; a null list
     * counts as not holding it.
     */
    public static boolean canEditField(ChronicleCreateEntryActivityV2 activity, boolean canEdit)
    {
        return activity.isInCreateMode() || !canEdit || (
                activity.entryPermissions != null &&
                        activity.entryPermissions.contains(EntryPermission.CAN_EDIT.getPermission()));
    }

    /**
     * When disable is true, sharing is disabled whenever "CanChangeSharing" is missing. When it is
     * false, the result negates activity.canEditField for the entry's sharing security level, so
     * chronicleEntry must be set.
     */
    public static boolean disableSharing(ChronicleCreateEntryActivityV2 activity, boolean disable)
    {
        return disable ? !hasPermission(activity.entryPermissions, EntryPermission.CAN_CHANGE_SHARING)
                : !activity.canEditField(ChronicleEntry.intToChronicleSecurityLevel(activity.chronicleEntry.getSharingSecurityLevel()));
    }

    /**
     * Same pattern as disableSharing, using "CanChangeParentStudentVisibility" and the entry's
     * parent/student visibility security level.
     */
    public static boolean disableVisibility(ChronicleCreateEntryActivityV2 activity, boolean disable)
    {
        return disable ? !hasPermission(activity.entryPermissions, EntryPermission.CAN_CHANGE_PARENT_STUDENT_VISIBILITY)
                : !activity.canEditField(ChronicleEntry.intToChronicleSecurityLevel(activity.chronicleEntry.getStudentParentVisibilitySecurityLevel()));
    }

    /**
     * Create mode needs "CanEdit" while edit mode needs "CanEditSecurity"; for example, editing
     * with only ["CanEdit"] returns true (disabled).
     */
    public static boolean disableSecurity(ChronicleCreateEntryActivityV2 activity)
    {
        return !activity.canEditEntry() || !hasPermission(activity.entryPermissions,
                activity.isInCreateMode() ? EntryPermission.CAN_EDIT : EntryPermission.CAN_EDIT_SECURITY);
    }

    /**
     * Same pattern as disableSharing, using "CanChangePoints" and the entry's points security
     * level.
     */
    public static boolean disablePoints(ChronicleCreateEntryActivityV2 activity, boolean disable)
    {
        return disable ? !hasPermission(activity.entryPermissions, EntryPermission.CAN_CHANGE_POINTS)
                : !activity.canEditField(ChronicleEntry.intToChronicleSecurityLevel(activity.chronicleEntry.getPointsSecurityLevel()));
    }

    /**
     * Same pattern as disableSharing, using "CanChangeRating" and the entry's rating security
     * level.
     */
    public static boolean disableRating(ChronicleCreateEntryActivityV2 activity, boolean disable)
    {
        return disable ? !hasPermission(activity.entryPermissions, EntryPermission.CAN_CHANGE_RATING)
                : !activity.canEditField(ChronicleEntry.intToChronicleSecurityLevel(activity.chronicleEntry.getRatingSecurityLevel()));
    }

    /**
     * True only when the list is non-null and contains the permission's code; a null list or a
     * missing code both give false.
     */
    public static boolean hasPermission(ArrayList<String> entryPermissions, EntryPermission permission)
    {
        return !(entryPermissions == null || !entryPermissions.contains(permission.getPermission()));
    }

    public String getPermission()
    {
        return permission;
    }
}
