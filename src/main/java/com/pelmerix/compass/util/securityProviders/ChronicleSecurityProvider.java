/*
 * Decides from the roles of the user stored in preferences whether Chronicle fields and entries
 * may be edited, deleted, created, appended or commented on. Each check is a static method with no
 * shared state; the public ones open with a null, base-role or admin test and fall through to
 * narrower role and ownership tests. canUserEditOrDelete also consults the school's role-group
 * mode and the entry's CompassStaff role group.
 */
package com.pelmerix.compass.util.securityProviders;

import android.content.Context;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.chronicle.ApprovalLine;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.model.chronicle.enums.ChronicleSecurityLevel;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class ChronicleSecurityProvider {

    /**
     * Admin or L3 may edit any field, and SickBayAdmin any field of a sick-bay entry; otherwise
     * All admits User or L1, Power admits L2 or Power, and any other level denies. A null entry
     * only skips the sick-bay shortcut.
     */
    public static boolean canEditField(Context context, ChronicleSecurityLevel securityLevel, ChronicleEntry chronicleEntry) {
            if (context == null || securityLevel == null) {
                return false;
            }

        // The stored user is dereferenced directly, so one must exist whenever a context is given.
        User currentUser = PreferencesManager.getInstance(context).getUserFromPrefs();
        if (currentUser.hasRole(UserAppGroups.ChronicleAdmin) || currentUser.hasRole(UserAppGroups.ChronicleL3)) {
            return true;
        }

        if (currentUser.hasRole(UserAppGroups.SickBayAdmin) && chronicleEntry != null && chronicleEntry.isSickBayEntry()) {
            return true;
        }

        switch (securityLevel) {
            case All:
                return (currentUser.hasRole(UserAppGroups.ChronicleUser) || currentUser.hasRole(UserAppGroups.ChronicleL1));
            case Power:
                return (currentUser.hasRole(UserAppGroups.ChronicleL2) || currentUser.hasRole(UserAppGroups.ChroniclePower));
            default:
                return false;
        }
    }

    /**
     * Needs a staff user whose school has attributes and a non-null, non-meeting entry; the rules
     * then run in order and the first match wins. Example: an L2 user on someone else's comment
     * fails the L3 and Power tests and is left to the support-user test at the end.
     */
    public static boolean canUserEditOrDelete(Context context, ChronicleEntry chronicleEntry) {

        if (context == null) {
            return false;
        }

        User currentUser = PreferencesManager.getInstance(context).getUserFromPrefs();

        School userSchool = currentUser.getSchool();
        if (userSchool == null || userSchool.getAttributes() == null) {
            return false;
        }

        if (chronicleEntry == null) {
            return false;
        } else if (chronicleEntry.isMeetingEntry()) {
            return false;
        } else if (chronicleEntry.isSickBayEntry()) {
            // Past this point a sick-bay entry is only reachable by SickBayAdmin, ChronicleAdmin
            // or L3 holders.
            if (!currentUser.hasRole(UserAppGroups.SickBayAdmin) && !currentUser.hasRole(UserAppGroups.ChronicleAdmin) && !currentUser.hasRole(UserAppGroups.ChronicleL3)){
                return false;
            }
        }

        if (currentUser.getBaseRole() != User.BASEROLE_STAFF) {
            return false;
        }
        boolean isCurrentUserL3Admin = (currentUser.hasRole(UserAppGroups.ChronicleAdmin) || currentUser.hasRole(UserAppGroups.ChronicleL3));
        // Ownership compares the author's UserId with the current user's id; a missing author
        // counts as not own.
        boolean isOwnEntry = chronicleEntry.getChronicleEntryAuthor() != null && chronicleEntry.getChronicleEntryAuthor().UserId == currentUser.userId;

        // Admin or L3 may edit any non-comment entry; their comments fall through to the
        // role-specific rules below.
        if (isCurrentUserL3Admin && !chronicleEntry.isComment()) {
            return true;
        }

        boolean isL3Viewer = currentUser.hasRole(UserAppGroups.ChronicleL3View);
        if (isL3Viewer && chronicleEntry.isComment() && isOwnEntry) {
            return true;
        }

        boolean isPower = (currentUser.hasRole(UserAppGroups.ChronicleL2) || currentUser.hasRole(UserAppGroups.ChroniclePower));
        // Power users may edit non-comment entries at Power or All level or their own at any
        // level, and comments only when their own.
        if (isPower && !chronicleEntry.isComment() && (
                chronicleEntry.getSecurityLevel() == ChronicleSecurityLevel.Power || chronicleEntry.getSecurityLevel() == ChronicleSecurityLevel.All || isOwnEntry
        )) {
            return true;
        }
        if (isPower && chronicleEntry.isComment() && isOwnEntry) {
            return true;
        }

        boolean isSupportUser = (currentUser.hasRole(UserAppGroups.ChronicleUser) || currentUser.hasRole(UserAppGroups.ChronicleL1));
        // The base-role check above already guarantees staff, so isStaffUser turns only on the
        // CRT-or-reserved flag.
        boolean isStaffUser = currentUser.getBaseRole() == User.BASEROLE_STAFF && !currentUser.isCrtOrReservedAccount;
        boolean chronicleUseRoleGroups = userSchool.getAttributes().chronicleUseRoleGroupMode;
        boolean isUserRoleGroupAuthor = false;

        if (isStaffUser && chronicleUseRoleGroups) {

            //If we are allowing the editing in a 'new entry' mode then we simply return the value as true.
            if (chronicleEntry.getChronicleEntryId() == null){
                // An entry with no id is still being created, so in role-group mode non-CRT staff
                // may edit it even without a support role.
                return true;
            }

            // Only the role group with id CompassStaff is consulted; if it is absent,
            // isUserRoleGroupAuthor stays false.
            ChronicleRoleGroup compassStaffRoleGroup = chronicleEntry.getChronicleRoleGroups().stream()
                    .filter(g -> g.getRoleGroupId() != null && g.getRoleGroupId().equals("CompassStaff"))
                    .findFirst()
                    .orElse(null);

            if (compassStaffRoleGroup != null) {

                isUserRoleGroupAuthor = compassStaffRoleGroup.isCanEditEntries();
            }
        }

        // Support users (User or L1) may edit their own entries, unsaved entries, or entries whose
        // CompassStaff group allows editing.
        return (isSupportUser && (isOwnEntry || chronicleEntry.getChronicleEntryId() == null || isUserRoleGroupAuthor));
    }

    /**
     * Scans every approval line and reports whether any targets the current user's id; the loop
     * keeps going after a match.
     */
    private static boolean isInApprovalLines(ChronicleEntry chronicleEntry, User currentUser) {
        boolean found = false;
        for (ApprovalLine line : chronicleEntry.getApprovalLines()) {
            if (line.getUserIdTarget() == currentUser.getUserId()) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Staff holding any of the six edit-level Chronicle roles may create an entry;
     * canUserAppendEntry applies the same test.
     */
    public static boolean canUserCreateNewEntry(User currentUser) {

        if (currentUser.getBaseRole() != User.BASEROLE_STAFF)
            return false;

        return currentUser.hasRole(UserAppGroups.ChronicleAdmin) ||
                currentUser.hasRole(UserAppGroups.ChroniclePower) ||
                currentUser.hasRole(UserAppGroups.ChronicleUser) ||
                currentUser.hasRole(UserAppGroups.ChronicleL3) ||
                currentUser.hasRole(UserAppGroups.ChronicleL2) ||
                currentUser.hasRole(UserAppGroups.ChronicleL1);
    }

    public static boolean canUserAppendEntry(User currentUser) {

        if (currentUser.getBaseRole() != User.BASEROLE_STAFF)
            return false;

        return currentUser.hasRole(UserAppGroups.ChronicleAdmin) ||
                currentUser.hasRole(UserAppGroups.ChroniclePower) ||
                currentUser.hasRole(UserAppGroups.ChronicleUser) ||
                currentUser.hasRole(UserAppGroups.ChronicleL3) ||
                currentUser.hasRole(UserAppGroups.ChronicleL2) ||
                currentUser.hasRole(UserAppGroups.ChronicleL1);
    }

    /**
     * Same roles as creation, plus the three View roles.
     */
    public static boolean canUserAddComment(User currentUser) {

        if (currentUser.getBaseRole() != User.BASEROLE_STAFF) {
            return false;
        }

        return currentUser.hasRole(UserAppGroups.ChronicleAdmin) ||
                currentUser.hasRole(UserAppGroups.ChroniclePower) ||
                currentUser.hasRole(UserAppGroups.ChronicleUser) ||
                currentUser.hasRole(UserAppGroups.ChronicleL3) ||
                currentUser.hasRole(UserAppGroups.ChronicleL2) ||
                currentUser.hasRole(UserAppGroups.ChronicleL1) ||
                currentUser.hasRole(UserAppGroups.ChronicleL3View) ||
                currentUser.hasRole(UserAppGroups.ChronicleL2View) ||
                currentUser.hasRole(UserAppGroups.ChronicleL1View);
    }
}
