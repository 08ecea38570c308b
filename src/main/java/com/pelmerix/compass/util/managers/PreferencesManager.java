/*
 * Wraps three Android SharedPreferences stores behind typed getters and setters for cached session
 * data, settings and security values. Most model objects are turned into JSON through
 * CompassGsonConverter or plain Gson and stored under the string key constants declared here. Each
 * read parses the stored string back. The default store holds most keys, and a second named store
 * supplies the security type and PIN. A third named store is only cleared, never read, by this
 * class. Writes use apply(), so later reads see a value at once while the disk write finishes in
 * the background.
 */
package com.pelmerix.compass.util.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.appfeedback.AppRatingPreference;
import com.pelmerix.compass.model.files.FileAsset;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.news.NewsItem;
import com.pelmerix.compass.model.parentapprovals.ParentApprovalExtendedStatus;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.CompassGsonConverter;
import com.pelmerix.compass.util.enums.SavedRegisteredDevices;
import com.pelmerix.compass.util.helpers.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class PreferencesManager {

    public static final String CACHED_UNBLURRED_BACKGROUND_PATH = "cachedUnblurredBackgroundPath";
    public static final String CACHED_BLURRED_BACKGROUND_PATH = "cachedBlurredBackgroundPath";
    public static final String USER_KEY = "user";
    public static final String SCHOOL_KEY = "school";
    public static final String SCHEDULE_KEY = "schedule";
    public static final String VIEWED_SCHEDULE_KEY = "viewedSchedule";
    public static final String NEWS_KEY = "news";
    public static final String LEARNING_TASKS_KEY = "learningTasks";
    public static final String MY_FILES_KEY = "myFiles";
    /**
     * Minutes added to the saved session finish time before doesUserNeedToReAuth reports true.
     */
    private static final int TIMEOUT_DURATION = 15;
    private static final String CACHED_IMAGE_HASH = "cachedImageHash";
    private static final String VIEWED_CHILD_KEY = "viewedChild";
    private static final String APP_UPDATE = "appUpdate";
    public static final String SAVED_ACCOUNTS_KEY = "savedAccounts";
    private static final String PASSWORD_RESET = "passwordReset";
    private static final String SECURITY_TYPE_KEY = "securityType";
    private static final String APP_FOREGROUND = "appForeground";
    private static final String SECURITY_FINGERPRINT = "fingerPrint";
    private static final String SECURITY_NONE = "none";
    public static final String DEVICE_ID = "deviceId";
    private static final String COMPASS_API_KEY = "YOUR_COMPASS_API_KEY";
    private static final String PIN_KEY = "securityPin";
    private static final String SESSION_LENGTH = "sessionLength";
    public static final String TESTPORTAL_SETTINGS = "testPortalSearchSettings";
    public static final String DEV_SETTINGS = "devSettings";
    public static final String PUSH_NOTIFICATION_REGISTRATION_KEY = "pushRegistration";
    public static final String EXTENDED_STATUS_KEY = "extendedStatus";

    public static final String PARENT_APPROVAL_KEY = "parentApproval";
    public static final String SESSION_RELOAD_ATTEMPT_COUNT = "sessionReloadAttemptCount";
    public static final String SAVED_REGISTERED_DEVICE_KEY = "SavedRegisteredDevice";
    public static final String FEEDBACK = "AppRatingPreference";
    private static final String BACKGROUND_REV_NUMBER = "backgroundRevNumber";
    /**
     * Default store for the package; every key here except the security type and PIN lives in it.
     */
    private final SharedPreferences prefs;
    /**
     * Read only for the security type and PIN; this class writes to it only to clear it.
     */
    private final SharedPreferences securityPreferences;
    private final SharedPreferences encryptedPreferences;

    public PreferencesManager(Context context) {
        if (context == null) {
            FirebaseCrashlytics.getInstance().log("ERROR: context is null - PreferencesManager");
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        securityPreferences = context.getSharedPreferences("wit_player_shared_preferences", Context.MODE_PRIVATE);
        encryptedPreferences = context.getSharedPreferences("RN_KEYCHAIN", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new manager on every call instead of caching one. Every instance opens the same
     * named preference files, so a value written through one instance is seen by the others.
     */
    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    /**
     * An unset type reads as an empty string, so comparisons against it give false rather than
     * failing on null.
     */
    private String getSecurityString() {
        return securityPreferences.getString(SECURITY_TYPE_KEY, "");
    }

    private void saveDeviceIdToPrefs(String deviceId) {
        prefs.edit().putString(DEVICE_ID, deviceId).apply();
    }

    public SavedAccounts GetPasswordReset() {

        // Shares the saved-accounts converter, so this key holds the same JSON shape as
        // SAVED_ACCOUNTS_KEY.
        String savedAccountJson = prefs.getString(PASSWORD_RESET, "");
        return CompassGsonConverter.savedAccountsFromJson(savedAccountJson);
    }

    public void SetPasswordReset(SavedAccounts savedAccounts) {

        prefs.edit().remove((PASSWORD_RESET));
        // Overwrites any earlier value stored under PASSWORD_RESET.
        prefs.edit().putString(PASSWORD_RESET, CompassGsonConverter.savedAccountsToJson(savedAccounts)).apply();
    }

    /**
     * Storing 0 puts the finish time at the epoch, so the next doesUserNeedToReAuth call returns
     * true.
     */
    public void clearUserSessionFinish() {
        prefs.edit().putLong(SESSION_LENGTH, 0).apply();
    }

    /**
     * Adds TIMEOUT_DURATION minutes to the stored finish time and compares the result with now.
     * Example: a finish saved at 10:00 and checked at 10:14 gives 10:15, which is not before now,
     * so the result is false; at 10:16 it is true. A missing or cleared value reads as 0, so the
     * result is true.
     */
    public boolean doesUserNeedToReAuth() {
        Calendar sessionFinished = Calendar.getInstance();
        long sessionFinishedMillis = prefs.getLong(SESSION_LENGTH, 0);
        sessionFinished.setTime(new Date(sessionFinishedMillis));
        sessionFinished.add(Calendar.MINUTE, TIMEOUT_DURATION);

        if (sessionFinished.before(Calendar.getInstance())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a new default object when the FEEDBACK entry is blank or its JSON fails to parse, so
     * a corrupt entry resets rating state instead of throwing.
     */
    public AppRatingPreference getAppRatingPreference() {
        String feedback = prefs.getString(FEEDBACK, "");
        if (StringHelper.IsNullOrWhitespace(feedback)) {
            return new AppRatingPreference();
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(feedback, AppRatingPreference.class);
        } catch (Exception e) {
            return new AppRatingPreference();
        }
    }

    /**
     * Stays 0 until setBackgroundImageRevNumber stores a value.
     */
    public int getBackgroundRevNumber() {
        return prefs.getInt(BACKGROUND_REV_NUMBER, 0);
    }

    public String getDeregistrationKey() {
        return COMPASS_API_KEY;
    }

    public boolean getDevMode() {
        return prefs.getBoolean(DEV_SETTINGS, false);
    }

    /**
     * Generates a random UUID the first time and saves it, so later calls return the same ID. Once
     * the default store is cleared, for example by removeSecurityPreferences, the next call issues
     * a new ID.
     */
    public String getDeviceIdFromPrefs() {
        String device = prefs.getString(DEVICE_ID, "");

        if (device.equals("")) {
            device = UUID.randomUUID().toString();
            saveDeviceIdToPrefs(device);
        }

        return device;
    }

    public ArrayList<ParentApprovalExtendedStatus> getExtendedStatusesFromPrefs() {
        String extendedStatusJson = prefs.getString(EXTENDED_STATUS_KEY, "");
        return CompassGsonConverter.extendedStatusesFromJson(extendedStatusJson);
    }

    public ArrayList<FileAsset> getFileAssetsFromPrefs() {
        String fileAssetJson = prefs.getString(MY_FILES_KEY, "");
        return CompassGsonConverter.fileAssetsFromJson(fileAssetJson);
    }

    public Boolean getForeground() {
        return prefs.getBoolean(APP_FOREGROUND, false);
    }

    public ArrayList<LearningTask> getLearningTasksFromPrefs() {
        String taskJson = prefs.getString(LEARNING_TASKS_KEY, "");
        return CompassGsonConverter.learningTasksFromJson(taskJson);
    }

    public ArrayList<Instance> getLoggedInUserScheduleEntriesFromPrefs() {
        String scheduleJson = prefs.getString(SCHEDULE_KEY, "");
        return CompassGsonConverter.scheduleEntriesFromJson(scheduleJson);
    }

    public ArrayList<NewsItem> getNewsItemsFromPrefs() {
        String newsJson = prefs.getString(NEWS_KEY, "");
        return CompassGsonConverter.newsItemsFromJson(newsJson);
    }

    public School getPreAuthSchoolFromPrefs() {
        String school = prefs.getString(SCHOOL_KEY, "");
        return CompassGsonConverter.schoolFromJson(school);
    }

    public SavedAccounts getSavedAccountsFromPrefs() {
        String savedAccountJson = prefs.getString(SAVED_ACCOUNTS_KEY, "");
        return CompassGsonConverter.savedAccountsFromJson(savedAccountJson);
    }

    /**
     * Works like getAppRatingPreference: blank or unparseable JSON yields an empty
     * SavedRegisteredDevices.
     */
    public SavedRegisteredDevices getSavedRegisteredDevicesFromPrefs() {
        String savedRegisteredDeviceJson = prefs.getString(SAVED_REGISTERED_DEVICE_KEY, "");
        if (StringHelper.IsNullOrWhitespace(savedRegisteredDeviceJson)) {
            return new SavedRegisteredDevices();
        }

        Gson gson = new Gson();
        try {
            return gson.fromJson(savedRegisteredDeviceJson, SavedRegisteredDevices.class);
        } catch (Exception e) {
            return new SavedRegisteredDevices();
        }
    }

    /**
     * Parses the whole stored user only to read its school's image URL. It returns an empty string
     * when no user comes back or the user has no school.
     */
    public String getSchoolImageUrl() {
        User user = CompassGsonConverter.userFromJson(prefs.getString(USER_KEY, ""));
        if (user == null)
            return "";

        if (user.getSchool() == null)
            return "";

        return user.getSchool().getImageUrl();
    }

    /**
     * True only when the stored security type equals the fingerprint value; an unset type gives
     * false.
     */
    public boolean getSecurityFinger() {
        if (getSecurityString().equals(SECURITY_FINGERPRINT)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads from the security store, not the default one; the result is empty when no PIN is
     * saved.
     */
    public String getSecurityPin() {
        return securityPreferences.getString(PIN_KEY, "");
    }

    public boolean getTestPortalSearch() {
        return prefs.getBoolean(TESTPORTAL_SETTINGS, false);
    }

    /**
     * Epoch milliseconds last written by setUpdateDate, or 0 if it was never called.
     */
    public Long getUpdateDate() {
        return prefs.getLong(APP_UPDATE, 0);
    }

    public User getUserFromPrefs() {
        String user = prefs.getString(USER_KEY, "");
        return CompassGsonConverter.userFromJson(user);
    }

    /**
     * Uses the same User shape as the logged-in user but its own key, so changing the viewed child
     * leaves the logged-in user untouched.
     */
    public User getViewedChildFromPrefs() {
        String user = prefs.getString(VIEWED_CHILD_KEY, "");
        return CompassGsonConverter.userFromJson(user);
    }

    /**
     * Kept apart from the logged-in schedule under VIEWED_SCHEDULE_KEY, though both use the same
     * converter.
     */
    public ArrayList<Instance> getViewedUserScheduleEntriesFromPrefs() {
        String scheduleJson = prefs.getString(VIEWED_SCHEDULE_KEY, "");
        return CompassGsonConverter.scheduleEntriesFromJson(scheduleJson);
    }

    public boolean hasUserRegisteredForPush() {
        return prefs.getBoolean("sentTokenToServer", false);
    }

    public boolean noSecurityMode() {
        return true;
    }

    /**
     * Plain Gson here matches the plain Gson read in getSavedRegisteredDevicesFromPrefs, which
     * keeps the stored format readable.
     */
    public void  putSavedRegisteredDevicesToPrefs(SavedRegisteredDevices savedRegisteredDevices) {
        Gson gson = new Gson();
        String json = gson.toJson(savedRegisteredDevices);
        prefs.edit().putString(SAVED_REGISTERED_DEVICE_KEY, json).apply();
    }

    /**
     * Drops the cached content keys in one commit. It keeps the user, saved accounts, viewed
     * child, viewed schedule, extended statuses, device ID and the settings flags.
     */
    public void removeExistingPreferences() {
        prefs
                .edit()
                .remove(SCHEDULE_KEY)
                .remove(NEWS_KEY)
                .remove(LEARNING_TASKS_KEY)
                .remove(MY_FILES_KEY)
                .remove(SCHOOL_KEY)
                .remove(PARENT_APPROVAL_KEY)
                .apply();
    }

    /**
     * Clears all three stores completely, not only the security keys. The default store loses its
     * cached data, saved accounts, settings and device ID as well.
     */
    public void removeSecurityPreferences() {
        prefs.edit().clear().apply();
        securityPreferences.edit().clear().apply();
        encryptedPreferences.edit().clear().apply();
    }

    /**
     * Plain Gson keeps this JSON in the form that getAppRatingPreference parses back.
     */
    public void saveAppRatingPreference(AppRatingPreference appFeedback) {
        Gson gson = new Gson();
        String json = gson.toJson(appFeedback);
        prefs.edit().putString(FEEDBACK, json).apply();
    }

    /**
     * Stores only the path string; the image file itself is left untouched.
     */
    public void saveCurrentBlurredBackgroundImagePath(String path) {

        prefs.edit().putString(CACHED_BLURRED_BACKGROUND_PATH, path).apply();
    }

    public void saveCurrentUnblurredBackgroundImagePath(String path) {

        prefs.edit().putString(CACHED_UNBLURRED_BACKGROUND_PATH, path).apply();
    }

    public void saveExtendedStatusesToPrefs(ArrayList<ParentApprovalExtendedStatus> extendedStatuses) {
        prefs.edit().putString(EXTENDED_STATUS_KEY, CompassGsonConverter.extendedStatusesToJson(extendedStatuses)).apply();
    }

    public void saveFileAssetsToPrefs(ArrayList<FileAsset> fileAssets) {
        prefs.edit().putString(MY_FILES_KEY, CompassGsonConverter.fileAssetsToJson(fileAssets)).apply();
    }

    public void saveLearningTasksToPrefs(ArrayList<LearningTask> tasks) {
        prefs.edit().putString(LEARNING_TASKS_KEY, CompassGsonConverter.learningTasksToJson(tasks)).apply();
    }

    public void saveLoggedInUserScheduleEntiresToPrefs(ArrayList<Instance> scheduleEntries) {
        prefs.edit().putString(SCHEDULE_KEY, CompassGsonConverter.scheduleEntriesToJson(scheduleEntries)).apply();
    }

    public void saveNewsItemsToPrefs(ArrayList<NewsItem> newsItems) {
        prefs.edit().putString(NEWS_KEY, CompassGsonConverter.newsItemsToJson(newsItems)).apply();
    }

    public void savePreAuthSchoolToPrefs(School school) {
        prefs.edit().putString(SCHOOL_KEY, CompassGsonConverter.schoolToJson(school)).apply();
    }

    public void saveSavedAccountsToPrefs(SavedAccounts savedAccounts) {
        prefs.edit().putString(SAVED_ACCOUNTS_KEY, CompassGsonConverter.savedAccountsToJson(savedAccounts)).apply();
    }

    public void saveUserPushRegistrationToPrefs(boolean isRegistered) {
        prefs.edit().putBoolean(PUSH_NOTIFICATION_REGISTRATION_KEY, isRegistered).apply();
    }

    /**
     * Records the current time in epoch milliseconds, the point from which doesUserNeedToReAuth
     * measures the timeout.
     */
    public void saveUserSessionFinish() {
        prefs.edit().putLong(SESSION_LENGTH, new Date().getTime()).apply();
    }

    public void saveUserToPrefs(User user) {
        String json = CompassGsonConverter.userToJson(user);
        prefs.edit().putString(USER_KEY, json).apply();
    }

    public void saveViewedChildToPrefs(User user) {
        prefs.edit().putString(VIEWED_CHILD_KEY, CompassGsonConverter.userToJson(user)).apply();
    }

    public void saveViewedUserScheduleToPrefs(ArrayList<Instance> scheduleEntries) {
        prefs.edit().putString(VIEWED_SCHEDULE_KEY, CompassGsonConverter.scheduleEntriesToJson(scheduleEntries)).apply();
    }

    public void setBackgroundImageRevNumber(int revNumber) {
        prefs.edit().putInt(BACKGROUND_REV_NUMBER, revNumber).apply();
    }

    public void setDevMode(boolean enabled) {
        prefs.edit().putBoolean(DEV_SETTINGS, enabled).apply();
    }

    /**
     * The argument must be non-null, because putBoolean unboxes it into a primitive.
     */
    public void setForeground(Boolean inForeground) {
        prefs.edit().putBoolean(APP_FOREGROUND, inForeground).apply();
    }

    public void setTestPortalSearch(boolean enabled) {
        prefs.edit().putBoolean(TESTPORTAL_SETTINGS, enabled).apply();
    }

    /**
     * Stamps the current time, which getUpdateDate reads back.
     */
    public void setUpdateDate() {
        long currentTime = new Date().getTime();
        prefs.edit().putLong(APP_UPDATE, currentTime).apply();
    }

}
