/*
 * Decides whether a user may mark the roll of the Instance given at construction; only staff may,
 * and only when the instance allows roll marking.
 */
package com.pelmerix.compass.util.securityProviders;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.instance.Instance;

public class InstanceSecurityProvider {

    private Instance instance;

    public InstanceSecurityProvider(Instance instance) {
        this.instance = instance;
    }

    public boolean userCanMakeRoll(User user) {

        boolean canMark = false;

        if (user.getBaseRole() == User.BASEROLE_STAFF && instance.getCanMarkRoll()) {

            // AttendanceBase alone covers only rolls the user manages, AttendanceMarkOtherRolls
            // alone only rolls someone else manages; both together or AttendanceAdmin cover every
            // roll.
            boolean ownRollOnly = user.hasRole(UserAppGroups.AttendanceBase) && !user.hasRole(UserAppGroups.AttendanceMarkOtherRolls) &&
                    instance.getActivityManagerId() == user.getUserId();
            boolean otherRollMarkerOnly = !user.hasRole(UserAppGroups.AttendanceBase) && user.hasRole(UserAppGroups.AttendanceMarkOtherRolls) &&
                    instance.getActivityManagerId() != user.getUserId();
            boolean allRolls = user.hasAllRoles(UserAppGroups.AttendanceBase, UserAppGroups.AttendanceMarkOtherRolls);
            boolean isAdmin = user.hasRole(UserAppGroups.AttendanceAdmin);

            canMark = isAdmin || allRolls || ownRollOnly || otherRollMarkerOnly;
        }

        return canMark;
    }
}
