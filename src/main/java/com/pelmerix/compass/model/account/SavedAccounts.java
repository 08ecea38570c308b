/*
 * Keeps the list of saved user accounts together with per-user preference entries holding unread
 * message counts; both lists are serialised by Gson. Users are matched through LoginHelper, not by
 * reference, so adding a user already present removes the old copy first. Preference entries are
 * matched by userId alone, and removing a user also removes that user's preference entry. The
 * lists returned by the getters are the live lists, so changes made through them affect this
 * object.
 */
package com.pelmerix.compass.model.account;

import com.google.gson.annotations.SerializedName;
import com.pelmerix.compass.util.helpers.LoginHelper;

import java.util.ArrayList;

public class SavedAccounts {

    @SerializedName("users")
    private final ArrayList<User> users;

    @SerializedName("usersPreferences")
    private ArrayList<UserPreference> usersPreferences;

    public SavedAccounts() {
        users = new ArrayList<>();
        usersPreferences = new ArrayList<>();
    }

    public SavedAccounts(ArrayList<User> users) {
        this.users = users;
        usersPreferences = new ArrayList<>();
    }

    /**
     * Returns the first position whose user LoginHelper.usersEqual matches, or -1 when the user is
     * absent.
     */
    private int getUserIndex(User user) {
        if (LoginHelper.userExistsInSavedAccounts(this, user)) {
            for (int i = 0; i < users.size(); i++) {
                if (LoginHelper.usersEqual(user, users.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Re-adding moves the user to the end and drops its preference entry. Example: users [A, B]
     * plus A again gives [B, A], and A's unread counts are gone.
     */
    public void addUserToSavedAccounts(User user) {
        if (LoginHelper.userExistsInSavedAccounts(this, user)) {
            removeUserFromAcounts(user);
        }
        users.add(user);
    }

    /**
     * Linear scan by userId; returns the first match or -1.
     */
    public int getIndexFromUserPreference(int userId) {
        for (int i = 0; i < usersPreferences.size(); i++) {
            if (usersPreferences.get(i).userId == userId) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<User> getUsers() {
        return users;
    }

    public ArrayList<UserPreference> getUsersPreferences() {
        return usersPreferences;
    }

    public void removeUserFromAcounts(User user) {
        if (LoginHelper.userExistsInSavedAccounts(this, user)) {
            int index = getUserIndex(user);
            if (index != -1) {
                removeUserFromSavedAccount(index);
            }
            removeUserPreferenceFromList(user.getUserId());
        }
    }

    /**
     * ArrayList.remove throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeUserFromSavedAccount(int index) {
        users.remove(index);
    }

    public void removeUserPreferenceFromList(int userId) {
        int index = getIndexFromUserPreference(userId);
        // The bounds check means an absent userId (index -1) removes nothing.
        if (index < usersPreferences.size() && index >= 0) {
            usersPreferences.remove(index);
        }
    }

    /**
     * With no entry for the user, a new entry is added with this count and the other count set to
     * 0. Example: userId 7 with no entry gets UserPreference(7, 0, number).
     */
    public void setNumberOfUnreadConnectMessageForUserId(int userId, int number) {
        int index = getIndexFromUserPreference(userId);
        if (index >= usersPreferences.size()) return;
        if (index < 0) {
            UserPreference userPreference = new UserPreference(userId, 0, number);
            usersPreferences.add(userPreference);
        } else {
            usersPreferences.get(index).numberOfUnreadConnectMessage = number;
        }
    }

    /**
     * Same as the connect-message setter, but this count goes in the other position, so a new
     * entry is UserPreference(userId, number, 0).
     */
    public void setNumberOfUnreadMessageForUserId(int userId, int number) {
        int index = getIndexFromUserPreference(userId);
        if (index >= usersPreferences.size()) return;
        if (index < 0) {
            UserPreference userPreference = new UserPreference(userId, number, 0);
            usersPreferences.add(userPreference);
        } else {
            usersPreferences.get(index).numberOfUnreadMessage = number;
        }
    }
}
