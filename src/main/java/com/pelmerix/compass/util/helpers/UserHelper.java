package com.pelmerix.compass.util.helpers;

import com.facebook.react.bridge.ReadableArray;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.util.enums.UserStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Helper class for various operations surrounding User objects
 */
public class UserHelper {

    /**
     * Based on an input string of a birth date, calculates the age based on the difference
     * between the date of birth and today's date
     *
     * @param strDateOfBirth String formatted using "dd/MM/yyyy" to create a date using SimpleDateFormat
     * @return a String containing an age in years, e.g. "15 years"
     */
    public static String calculateAge(String strDateOfBirth) {

        // Uses the default locale and time zone. Parsing is lenient, so "32/01/2010" rolls over to
        // 1 February.
        SimpleDateFormat formattedDate = new SimpleDateFormat("dd/MM/yyyy");

        String age = "";

        try {
            Date dobAsDate = formattedDate.parse(strDateOfBirth);

            Date today = new Date();

            Calendar bornCal = Calendar.getInstance();
            Calendar nowCal = Calendar.getInstance();

            bornCal.setTime(dobAsDate);
            nowCal.setTime(today);

            // The year difference drops by one until this year's birthday arrives. Born 15
            // September, today 14 September, with a year difference of 15: the age is 14.
            int ageInYears = nowCal.get(Calendar.YEAR) - bornCal.get(Calendar.YEAR);

            if (nowCal.get(Calendar.MONTH) < bornCal.get(Calendar.MONTH)) {
                ageInYears = ageInYears - 1;
            } else if (nowCal.get(Calendar.MONTH) == bornCal.get(Calendar.MONTH) &&
                    nowCal.get(Calendar.DAY_OF_MONTH) < bornCal.get(Calendar.DAY_OF_MONTH)) {
                ageInYears = ageInYears - 1;
            }

            return ageInYears + " years";


        } catch (ParseException pe) {
            // Unparsable input yields an empty string.
            return age;
        }
    }

    /**
     * Mutates inputList in place and returns that same list. Ids are matched as strings, so
     * schoolIdsJson must hold string ids.
     */
    public static ArrayList<User> getActiveChildren(ReadableArray schoolIdsJson, ArrayList<User> inputList) {

        // Remove users who are not active or whose user id is not in the given array
        inputList.removeIf(user -> {
            // The array is converted again for every user in the list.
            boolean containsUser = schoolIdsJson.toArrayList().contains(String.valueOf(user.getUserId()));
            return !(user.getUserStatus() == UserStatus.Active.getValue() && containsUser);
        });

        return inputList;

    }

    /**
     * Uses the same role codes as ScheduleHelper: 1 student, 2 staff, 3 parent. Unknown codes give
     * "".
     */
    public static String getBaseRoleText(byte role) {
        switch (role) {
            case 2:
                return "Staff";
            case 3:
                return "Parent";
            case 1:
                return "Student";
            default:
                return "";
        }
    }

    /**
     * Asserts if Connect application is available/enabled for a user
     *
     * @param currentUser the input user to assess
     * @return true if the user has access to Connect
     */
    public static boolean isConnectEnabled(User currentUser) {

        if (currentUser.getSchool() == null) {
            return false;
        }

        // Once a school exists, its features and attributes must be non-null.
        boolean isSchoolUsingConnect = currentUser.getSchool().getFeatures().contains("Connect");
        boolean schoolEnabledConnect = currentUser.getSchool().getAttributes().enableConnectForStaff;
        // schoolEnabledConnect reads the staff flag. Students and parents therefore also need
        // enableConnectForStaff set, in addition to their own flag.
        boolean staffCanUseConnect = currentUser.getSchool().getAttributes().enableConnectForStaff && currentUser.getBaseRole() == User.BASEROLE_STAFF;
        boolean studentCanUseConnect = currentUser.getSchool().getAttributes().enableConnectForStudents && currentUser.getBaseRole() == User.BASEROLE_STUDENT;
        boolean parentCanUseConnect = currentUser.getSchool().getAttributes().enableConnectForParents && currentUser.getBaseRole() == User.BASEROLE_PARENT;
        boolean connectRestrictedForUser = currentUser.isConnectChatRestricted;

        return isSchoolUsingConnect && !connectRestrictedForUser && schoolEnabledConnect && (staffCanUseConnect || studentCanUseConnect || parentCanUseConnect);
    }

    /**
     * Should determine if the context user is the same as the target user, matching the username and the
     * school's fqdn
     *
     * @param context the first user to compare
     * @param target a second user to compare with the user object methods
     * @return true if the users appear to be the same user
     */
    private static boolean isSameUser(User context, User target) {

        // Usernames match case-sensitively and FQDNs case-insensitively. If either user has no
        // school, the result is false.
        boolean usernamesMatch = context.getUsername().equals(target.getUsername());

        return usernamesMatch && context.getSchool() != null
                && target.getSchool() != null
                && context.getSchool().getFqdn().equalsIgnoreCase(target.getSchool().getFqdn());
    }

    /**
     * Should determine if the context user is the same as the target user but with a different user id
     *
     * @param context the first user to compare
     * @param target a second user to compare with the user object methods
     * @return true if the users appear to be the same user but with different user ids
     */
    public static boolean isSameUserWithDiffentContext(User context, User target) {

        // The users must also hold different userId values.
        return isSameUser(context, target)
                && context.userId != target.userId;
    }
}
