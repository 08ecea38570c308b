package com.pelmerix.compass.model.account;

import android.content.Context;

import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.twoFactorAuth.AuthenticationUserRole;
import com.pelmerix.compass.model.util.School;

import java.util.ArrayList;

/**
 * Lightweight copy of a User holding only the session cookie, display details and roles.
 */
public class ThinAuthUser {
    public int CurrentOrgUserId;
    public String SessionCookie;
    public String SchoolName;
    public String UserName;
    public String UserImageStorageName;
    public String UserImageUrl;
    public ArrayList<AuthenticationUserRole> UserRoles;

    /**
     * Constructor used internally to create a thin user from the full details
     *
     * @param currentOrgUserId Current user id for the selected org
     * @param sessionCookie Session Cookie Token
     * @param schoolName School name
     * @param userName User display name
     * @param userImageStorageName user image storage name
     * @param userImageUrl user image url
     * @param userRoles list of the user roles
     */
    private ThinAuthUser(int currentOrgUserId, String sessionCookie, String schoolName,
                         String userName, String userImageStorageName, String userImageUrl,
                         ArrayList<AuthenticationUserRole> userRoles) {
        this.CurrentOrgUserId = currentOrgUserId;
        this.SessionCookie = sessionCookie;
        this.SchoolName = schoolName;
        this.UserName = userName;
        this.UserImageStorageName = userImageStorageName;
        this.UserImageUrl = userImageUrl;
        this.UserRoles = userRoles;
    }

    /**
     * Constructor to create a thin user with only the essentials.
     *
     * @param currentOrgUserId Current user id for the selected org
     * @param sessionCookie Session Cookie Token
     * @param userRoles list of the user roles
     */
    public ThinAuthUser(int currentOrgUserId, String sessionCookie, ArrayList<AuthenticationUserRole> userRoles) {
        // Leaves SchoolName, UserName and both image fields null, whereas fromUser sets them to ""
        // when data is missing.
        this.CurrentOrgUserId = currentOrgUserId;
        this.SessionCookie = sessionCookie;
        this.UserRoles = userRoles;
    }

    /**
     * Given a full user, will create a thin user based on required fields.
     *
     * @param context Context to retrieve details
     * @param user User to pull values from
     * @return ThinAuthUser based on the details of the user
     */
    public static ThinAuthUser fromUser(Context context, User user) {
        // Returns null rather than an empty user, so callers must check.
        if (user == null) {
            return null;
        }
        School school = user.getSchool();
        // A missing school also yields empty strings for the image storage name and image URL
        // below.
        String schoolName = school != null ? school.getName() : "";
        int currentOrgUserId = user.userId;
        String sessionCookie = user.getSessionCookie();
        String userName = getUserNameFromUser(user);
        String userImageStorageName = getUserImageStorageNameFromUser(school, user);
        String userImageUrl = getUserImageUrlFromUserAndSchool(context, school, user);
        return new ThinAuthUser(currentOrgUserId, sessionCookie, schoolName, userName,
                userImageStorageName, userImageUrl, user.getUserRoles());
    }

    /**
     * Generates a storage name for a user
     *
     * @param school School to use for generating storage name
     * @param user User to generate storage name for
     * @return String storageName of a user
     */
    private static String getUserImageStorageNameFromUser(School school, User user) {
        if (school == null || user == null) {
            return "";
        }
        // Plain concatenation with no separator. For example, username "abc" and school "XYZ" give
        // "abcXYZ.jpg".
        return user.getUsername() + school.getName() + ".jpg";
    }

    /**
     * Generates a URL to the image of a user
     *
     * @param context Context to retrieve secure setting
     * @param school School of user
     * @param user User to generate the URL for
     * @return String URL to the user's image
     */
    private static String getUserImageUrlFromUserAndSchool(Context context, School school, User user) {
        if (context == null || school == null || user == null) {
            return "";
        }
        // The scheme prefix comes from SoftwareEnvironments. The FQDN, the "squarehigh" image path
        // and the GUID are then joined with no separators added here.
        String userImageUrl = SoftwareEnvironments.getHttpOrHttps(context);
        userImageUrl += school.getFqdn() + school.getImagePath("squarehigh") + user.getImageGuid();
        return userImageUrl;
    }

    /**
     * Given a user, is able to determine the username that should be displayed at all times for them
     *
     * @param user user to analyse
     * @return String representing the user name
     */
    private static String getUserNameFromUser(User user) {
        if (user == null) {
            return "";
        }
        String username = user.getReportName();
        // getUserRoles() is iterated without a null check. The first role with base role 1 or 2
        // switches the display to the full name; otherwise the report name is used.
        for (AuthenticationUserRole userRole : user.getUserRoles()) {
            if (userRole.getBaseRole() == User.BASEROLE_STAFF || userRole.getBaseRole() == User.BASEROLE_STUDENT) {
                return user.getFullName();
            }
        }
        return username;
    }

}
