package com.pelmerix.compass.util.helpers;

import android.content.Context;

import com.pelmerix.compass.model.account.ThinAuthUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a User list into ThinAuthUser entries and folds together accounts that share one session
 * cookie.
 */
public class AccountHelper {

    public static ArrayList<ThinAuthUser> convertUserToThinAuthUser(Context context, final List<User> users) {
        ArrayList<ThinAuthUser> thinAuthUsers = new ArrayList<>();
        // A null list gives an empty result instead of a null one.
        if (users == null) {
            return thinAuthUsers;
        }

        for (User user: users) {
            thinAuthUsers.add(ThinAuthUser.fromUser(context, user));
        }

        // Step one makes exactly one ThinAuthUser per User, and mergeUsers may then fold pairs
        // together.
        return mergeUsers(users, thinAuthUsers);
    }

    /**
     *
     * @param authUser - ThinAuthUser object whose CurrentOrgUserId and SchoolName, or whose user roles, identify the users to return
     * @param users - list of users to search
     * @return with at most one role: the first user in users whose userId equals CurrentOrgUserId and whose school has the same name as SchoolName;
     *         otherwise, for each role, the first user whose userId equals the role's OrganisationUserId and whose school has the role's Fqdn
     */
    public static ArrayList<User> findUserbyMatchingThinAuthUser(final ThinAuthUser authUser, final List<User> users) {
        // users must be non-null, because both branches iterate over it directly.
        ArrayList<AuthenticationUserRole> thinUserRoles = authUser.UserRoles;
        ArrayList<User> localUsers = new ArrayList<>();

        // Processing accounts
        // First try to identify the current selected user based on Orguserid = CurrentOrgUserId
        if (thinUserRoles == null || thinUserRoles.size() <= 1) {
            for(User u : users) {
                if (u.userId == authUser.CurrentOrgUserId) {
                    if (u.getSchool() != null && u.getSchool().getName().equals(authUser.SchoolName)) {
                        localUsers.add(u);
                        // Stops at the first match, so this branch returns at most one user.
                        return localUsers;
                    }
                }
            }
        } else {
            for (AuthenticationUserRole userRole : thinUserRoles) {
                for (User u : users) {
                    if (u.userId == userRole.OrganisationUserId) {
                        if (u.getSchool() != null && u.getSchool().getFqdn().equals(userRole.Fqdn)) {
                            localUsers.add(u);
                            // Only the first match per role is taken, but two roles can still pick
                            // the same user.
                            break;
                        }
                    }
                }
            }
            return localUsers;
        }

        return localUsers;
    }

    /**
     * On a match this changes the User in the list itself, setting its base role and userId from
     * the matching role. Returns null when no user matches.
     */
    public static User matchUserByOrgIdAndSchoolFqdn(final int orgUserId, final String schoolFqdn, final List<User> users) {

        for (User user : users) {
            if (user.getSchool() != null && user.getSchool().getFqdn().equals(schoolFqdn)) {
                for (AuthenticationUserRole role : user.getUserRoles()) {
                    if (role.OrganisationUserId == orgUserId) {
                        user.setBaseRole((byte) role.getBaseRole());
                        user.setUserId(role.OrganisationUserId);
                        return user;
                    }
                }
            }
        }

        return null;
    }

    private static ArrayList<ThinAuthUser> mergeUsers(final List<User> users, final ArrayList<ThinAuthUser> thinUsers) {

        ArrayList<ThinAuthUser> thinAuthUsers = new ArrayList<>();

        ArrayList<Integer> userIds = new ArrayList<>();
        HashMap<String, User[]> sessionCookiesMap = new HashMap<>();

        if (users == null || thinUsers == null)
            return thinAuthUsers;

        // 1. Find out common session cookie pairs
        for (User user : users) {
            for (User signedInUser : users) {
                if (UserHelper.isSameUserWithDiffentContext(user, signedInUser)) {
                    if (!userIds.contains(signedInUser.userId) && !userIds.contains(user.userId)) {
                        // Keyed by signedInUser's cookie, so a later pair with the same cookie
                        // replaces an earlier one. userIds keeps any user from joining a second
                        // pair.
                        sessionCookiesMap.put(signedInUser.getSessionCookie(), new User[]{user, signedInUser});
                        userIds.add(signedInUser.userId);
                        userIds.add(user.userId);
                    }
                }
            }
        }

        // 2. Match up ThinAuthUser and User based on same session cookie, add the other account as AuthenticationUserRole
        for (String key : sessionCookiesMap.keySet()) {
            User[] sessionUsers = sessionCookiesMap.get(key);

            if (sessionUsers[0] == null)
                continue;

            for (ThinAuthUser thinAuthUser : thinUsers) {
                if (thinAuthUser.SessionCookie == null) // without a session cookie the user cannot be matched
                    continue;

                if (thinAuthUser.SessionCookie.equals(sessionUsers[0].getSessionCookie())) {
                    if (sessionUsers[1] == null)
                        continue;

                    // This changes the ThinAuthUser taken from thinUsers itself, so the same
                    // object can end up in both lists.
                    thinAuthUser.UserRoles.add(AuthenticationUserRole.fromUser(sessionUsers[1]));
                    thinAuthUsers.add(thinAuthUser);
                    break;
                }
            }
        }

        // 3. Find user accounts that did not match up and add back as thin auth user
        for (ThinAuthUser thinAuthuser : thinUsers) {
            // Skips every thin user whose id was paired in step one, including a paired thin user
            // that found no cookie match in step two.
            if (userIds.contains(thinAuthuser.CurrentOrgUserId))
                continue;

            thinAuthUsers.add(thinAuthuser);
        }

        // When nothing survives the merge, the unmerged input list is returned instead.
        if (!thinAuthUsers.isEmpty())
            return thinAuthUsers;

        return thinUsers;
    }
}
