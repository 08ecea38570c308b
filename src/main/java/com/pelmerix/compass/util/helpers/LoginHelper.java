/*
 * Handles account sessions on the device. It finds saved users in preferences, re-establishes a
 * user's server context at login, keeps the saved-account list and launches the home screens. It
 * also registers devices for push notifications through RegistrationIntentService, which it starts
 * only while the app's process is in the foreground and, for a full registration, only when Play
 * Services is available. All persistence goes through the shared PreferencesManager, except
 * getExistingAccountsFromPreferences, which also reads the default SharedPreferences directly.
 * Logout removes the user from the saved list, deregisters push and returns the remaining
 * accounts.
 */
package com.pelmerix.compass.util.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.SavedAccounts;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.enums.RegisteredDevice;
import com.pelmerix.compass.util.managers.FeatureFlags;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.LoginApi;
import com.pelmerix.compass.util.managers.api.PushNotificationsApi;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;
import com.pelmerix.compass.util.pushnotifications.RegistrationIntentService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class LoginHelper implements LifecycleObserver {

    private final Context context;
    private final PreferencesManager prefs;

    public interface UserLogin {
        void onUserLoggedIn(User user);
        void userLoginFailed();
    }

    public LoginHelper(Context context) {
        this.context = context;
        prefs = new PreferencesManager(context);
    }

    /**
     * Shows a toast and returns false when Play Services reports anything other than SUCCESS;
     * registerDevice uses this result to decide whether to start push registration.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            //TODO show proper error for not having play services here
            Toast.makeText(context, R.string.play_store_not_found_for_push_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * On success the listener finishes the given activity before starting HomeActivity. The
     * HomeActivity intent carries the user passed in here, not the data from the response. Both
     * error callbacks do nothing, so on failure the activity stays open.
     */
    public static UserDetailsApi.UserDetailsListener createUserDetailsListener(final Activity activityToFinish, final Context context, final User user) {
        return new UserDetailsApi.UserDetailsListener() {
            @Override
            public void onSuccess(GenericMobileResponse<User> userDetails) {
                Intent intent = new Intent(context, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("user", user);
                activityToFinish.finish();
                context.startActivity(intent);

            }

            @Override
            public void onRetrofitError(RetrofitError error) {

            }

            @Override
            public void onCompassError(GenericMobileResponse userDetails) {

            }
        };
    }

    /**
     * Only users with the same userId are compared, and the first one whose school id matches is
     * returned; null means no saved user matched.
     */
    private User findUserInPref(int userId, String schoolId) {
        ArrayList<User> preSavedUsers = getExistingAccountsFromPreferences().getUsers();
        for (User preSaved : preSavedUsers) {
            if(userId == preSaved.userId) {
                if(schoolId.equals(preSaved.getSchool().getSchoolId())) {
                    return preSaved;
                }
                // Also match saved school ids whose '.' appears as '-' in the given id
                if(!schoolId.contains(".")){
                    // For example, a saved school id "abc.def" matches a given "abc-def", but a
                    // given id containing a dot must match exactly.
                    if(schoolId.equals(preSaved.getSchool().getSchoolId().replace(".","-"))) {
                        return preSaved;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Header names are matched case-insensitively, and the whole value of the first Set-Cookie
     * header starting with "ASP" is returned. An empty string means no such header was found.
     */
    public static String getCookie(Response response) {
        for (Header header : response.getHeaders()) {
            if (header.getName().equalsIgnoreCase("Set-Cookie")) {
                if(header.getValue().startsWith("ASP")) {
                    return header.getValue();
                }
            }
        }
        return "";
    }

    private SavedAccounts getExistingAccountsFromPreferences() {
        // The raw string is checked first, so a missing or empty "savedAccounts" entry yields a
        // new empty SavedAccounts instead of going through the PreferencesManager parser.
        String savedAccounts = PreferenceManager.getDefaultSharedPreferences(context).getString("savedAccounts","");
        if(!savedAccounts.equals("")){
            return prefs.getSavedAccountsFromPrefs();
        }
        return new SavedAccounts();
    }

    /**
     * Returns true only when a running process named like this package has foreground importance;
     * a null process list counts as background.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Differs from startPushRegistration only by also passing the token already stored for the
     * user.
     */
    private void pushRegisterDeviceIfTokenIsNew(User user, String token){
        Intent startService = new Intent(context, RegistrationIntentService.class);
        startService.putExtra("currentUser", user);
        startService.putExtra("currentToken", token);
        //This stops the service from attempting to start if the app isn't open
        if(isAppOnForeground(context)){
            context.startService(startService);
        }
    }

    private void setSavedAccountListInPrefs(SavedAccounts savedAccounts) {
        prefs.saveSavedAccountsToPrefs(savedAccounts);
    }

    private void startPushRegistration(User user) {
        Intent startService = new Intent(context, RegistrationIntentService.class);
        startService.putExtra("currentUser", user);
        //This stops the service from attempting to start if the app isn't open
        if(isAppOnForeground(context)){
            context.startService(startService);
        }
    }

    /**
     * Stops at the first saved user that usersEqual accepts.
     */
    public static boolean userExistsInSavedAccounts(SavedAccounts savedAccounts, User userToAdd) {
        boolean userExists = false;
        for (User preSaved : savedAccounts.getUsers()) {
            if(usersEqual(userToAdd, preSaved)) {
                userExists = true;
                break;
            }
        }
        return userExists;
    }

    /**
     * Two users are equal when their usernames match and their school fqdns match ignoring case,
     * or failing that, when their CompassPersonIds match and their fqdns match. For example,
     * "jdoe" at "SCHOOL1" and "jdoe" at "school1" are equal.
     */
    public static boolean usersEqual(User currentUser, User userToCompare) {
        boolean userExists = false;
        if(currentUser != null && userToCompare != null) {
            if(!currentUser.getUsername().isEmpty() && !userToCompare.getUsername().isEmpty()) {
                if (currentUser.getUsername().equals(userToCompare.getUsername()) && userToCompare.getSchool() != null && currentUser.getSchool() != null) {
                    if (userToCompare.getSchool().getFqdn().equalsIgnoreCase(currentUser.getSchool().getFqdn())) {
                        return true;
                    }
                }
            }
        }
        // Otherwise the users are equal when their CompassPersonId and school match
        if(!StringHelper.IsNullOrWhitespace(currentUser.getCompassPersonId()) && !StringHelper.IsNullOrWhitespace(userToCompare.getCompassPersonId())) {
            if (currentUser.getCompassPersonId().equals(userToCompare.getCompassPersonId()) && currentUser.getSchool() != null && userToCompare.getSchool() != null) {
                if (currentUser.getSchool().getFqdn().equalsIgnoreCase(userToCompare.getSchool().getFqdn())) {
                    return true;
                }
            }
        }

        return userExists;
    }

    public void attemptRegisterDevice(User user, Boolean forceRegister) {
        if(context == null) {
            return;
        }

        boolean enableRegisterDevice = FeatureFlags.getAsBoolean("enable_register_device");

        PreferencesManager preferencesManager = new PreferencesManager(context);
        // The stored registration record for this user decides the branch below; null means the
        // device was never recorded for them.
        RegisteredDevice registeredDevice = preferencesManager.getSavedRegisteredDevicesFromPrefs().getRegisteredDeviceForUser(user);
        // The order of checks matters. forceRegister always re-registers. Otherwise registration
        // runs when there is no record, when the record is unregistered with fewer than 10
        // attempts, or when it has expired. For example, an unregistered record at attempt 10 that
        // has not expired falls through to the feature-flag branch and only refreshes the token.
        if (forceRegister) {
            registerDevice(user);
        } else if (registeredDevice == null || (!registeredDevice.isRegistered() && registeredDevice.getAttempt() < 10) || registeredDevice.isRegisteredExpired() ) {
            registerDevice(user);
        } else if (enableRegisterDevice) {
            //update the token
            pushRegisterDeviceIfTokenIsNew(user, registeredDevice.getToken());
        }
    }

    /**
     * Sets the session cookie, fills the school, saves the user and tags Crashlytics.
     * Returns the same instance it was given.
     */
    public User createUserAccount(User currentUser, String sessionCookie) {
        currentUser.setSessionCookie(sessionCookie);

        // Fall back to the pre-auth school when the user has none
        if(currentUser.getSchool() == null) {
            School school = prefs.getPreAuthSchoolFromPrefs();
            currentUser.setSchool(school);
        }

        // The user is saved to preferences before the Crashlytics tagging below, and after the
        // session cookie and school are set.
        prefs.saveUserToPrefs(currentUser);


        // Tags later crash reports with the school fqdn, the username as user id and the text of
        // the user's base role.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("school", currentUser.getSchool().getFqdn());
        crashlytics.setUserId(currentUser.getUsername());
        crashlytics.setCustomKey("baseRole",  UserHelper.getBaseRoleText(currentUser.getBaseRole()));

        return currentUser;
    }

    public boolean hasBrowserSupport() {

        boolean supportsTabs = false;

        PackageManager pm = context.getPackageManager();

        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://school-portal.example"));

        // Lists every activity that can open an https URL. Tabs are supported when any of those
        // packages also resolves the Custom Tabs service action, and the loop stops at the first
        // such package.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(openUrlIntent, 0);
        for(ResolveInfo info : resolveInfoList) {

            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);

            if(pm.resolveService(serviceIntent, 0) != null) {
                supportsTabs = true;
                break;
            }
        }

        return supportsTabs;
    }

    public ArrayList<User> logOutUser(User user) {
        ArrayList<User> accounts = new ArrayList<>();
        try {
            // The account list is saved before push deregistration, so if deregistration throws,
            // the user is already removed from preferences.
            SavedAccounts savedAccounts = getExistingAccountsFromPreferences();
            savedAccounts.removeUserFromAcounts(user);
            prefs.saveSavedAccountsToPrefs(savedAccounts);
            PushNotificationsApi pushApi = new PushNotificationsApi(context);
            pushApi.deregisterDeviceFromPushNotificationService(user);
            accounts = savedAccounts.getUsers();
        } catch (Exception ex) {
            // Any exception in the block is logged as an analytics event with the school fqdn and
            // user id. The method then returns the empty list created above, because accounts is
            // only reassigned on the block's last line.
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("school", user.getSchool().getFqdn());
            params.putInt("userid", user.userId);
            firebaseAnalytics.logEvent("Account_logout_error", params);
        }
        return accounts;
    }

    public void loginUser(int userId, String schoolId, final UserLogin userLogin) {
        // The three early returns exit without calling either UserLogin callback, so the caller
        // gets no signal for a null listener, an empty school id or an unknown user.
        if (userLogin == null) {
            return;
        }
        if (schoolId.isEmpty()) {
            return;
        }

        final User userToLogin = findUserInPref(userId, schoolId);
        if (userToLogin == null) {
            return;
        }
        // Device status and the saved user are updated before the network call, so they persist
        // even if the login request later fails.
        userToLogin.setDeviceStatus(1);
        prefs.saveUserToPrefs(userToLogin);

        new UserDetailsApi(context).setUser(userToLogin);
        final UserDetailsApi userApi = new UserDetailsApi(context);
        userApi.setUser(userToLogin);
        // Sends the school fqdn, user id and stored session cookie to the server. A success stores
        // the returned user through userApi and reports it; either error kind reports
        // userLoginFailed.
        new LoginApi(context, true).updateUserContext(userToLogin.getSchool().getFqdn(), userToLogin.userId, userToLogin.getSessionCookie(), new LoginApi.UserDetailsListener() {

            @Override
            public void onSuccess(GenericMobileResponse<User> userDetails) {
                User user = userDetails.getData();
                if (userToLogin != null) {
                    userApi.updateUserInformation(user);
                    userLogin.onUserLoggedIn(user);
                } else {
                    userLogin.userLoginFailed();
                }
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                userLogin.userLoginFailed();
            }

            @Override
            public void onCompassError(GenericMobileResponse userDetails) {
                userLogin.userLoginFailed();
            }
        });
    }

    /**
     * Marks the device status and saves the user before the Play Services check. Because of that
     * order, the saved status changes even when the push service is not started, and
     * startPushRegistration still requires the app to be in the foreground.
     */
    public void registerDevice(User saveUser) {
        if(context == null) {
            return;
        }
        saveUser.setDeviceStatus(1);
        PreferencesManager preferencesManager = new PreferencesManager(context);
        preferencesManager.saveUserToPrefs(saveUser);
        if (checkPlayServices()) {
            startPushRegistration(saveUser);
        }
    }

    /**
     * Adds the user to the saved accounts first, then registers the device through a fresh
     * LoginHelper on the same context.
     */
    public void saveAccount(User saveUser) {
        saveSelectedUserAccount(saveUser);
        new LoginHelper(context).registerDevice(saveUser);
    }

    /**
     * A read-modify-write of the saved-account list: it loads the list, adds the user, writes it
     * back, then stores the user's image to a file.
     */
    public void saveAccountIntoPreferences(User userToAdd) {
        SavedAccounts existingAccounts = getExistingAccountsFromPreferences();
        existingAccounts.addUserToSavedAccounts(userToAdd);
        setSavedAccountListInPrefs(existingAccounts);
        UserDetailsApi userDetailsApi = new UserDetailsApi(context);
        userDetailsApi.saveUserImageToFile(userToAdd);
    }

    public void saveSelectedUserAccount(User userToAdd) {
        SavedAccounts existingAccounts = getExistingAccountsFromPreferences();
        existingAccounts.addUserToSavedAccounts(userToAdd);
        setSavedAccountListInPrefs(existingAccounts);
        UserDetailsApi userDetailsApi = new UserDetailsApi(context);
        userDetailsApi.saveUserImageToFile(userToAdd);
    }

    /**
     * The extra "shouldResetApolloClient" is passed to the React container "BottomNavigation". The
     * NEW_TASK and CLEAR_TASK flags clear the existing task, so earlier activities are not left on
     * the back stack.
     */
    public void startMainActivity(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldResetApolloClient", true);

        Intent homeIntent = ReactBaseActivity.createReactContainerIntentWithExtras(activity, "BottomNavigation", bundle);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.startActivity(homeIntent);
    }
}
