/*
 * Builds Android Bundles of launch properties for React Native screens, one from a given school
 * and one from the user stored in preferences. Each sets a dev flag, the app version and the
 * device id, falling back to empty strings when the package lookup or the device id read fails.
 * School features and attributes go in as JSON strings made with Gson. The user bundle comes back
 * empty when no user is stored, and holds empty school values when the user has no school.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.util.enums.AuthMode;
import com.pelmerix.compass.util.managers.PreferencesManager;

public class ReactNativeHelper {

    /**
     * schoolContext must be non-null, since every school getter is called on it directly with no
     * fallback.
     */
    public static Bundle createSchoolPropsBundle(Context context, School schoolContext) {

        Gson gson = new GsonBuilder().create();

        Bundle initialProperties = new Bundle();

        initialProperties.putBoolean("isDev", SoftwareEnvironments.isDevMode());

        //add the info for the context school
        initialProperties.putString("schoolId", schoolContext.getSchoolId());
        // The scheme prefix chosen for this context is joined straight onto the bare fqdn, with no
        // separator added.
        initialProperties.putString("schoolFqdn", SoftwareEnvironments.getHttpOrHttps(context) + schoolContext.getFqdn());
        initialProperties.putString("schoolName", schoolContext.getName());
        // Features and attributes are passed as JSON text, so the React Native side receives
        // strings rather than nested bundles.
        initialProperties.putString("schoolFeatures", gson.toJson(schoolContext.getFeatures()));
        initialProperties.putString("schoolAttributes", gson.toJson(schoolContext.getAttributes()));

        initialProperties.putString("schoolLocale", schoolContext.getSchoolLocale());
        initialProperties.putString("schoolCurrencyCode", schoolContext.getSchoolCurrencyCode());

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            // A versionName equal to the literal text "null" is sent as an empty string rather
            // than that text.
            if (!version.equals("null")) {
                initialProperties.putString("appVersion", version);
            } else {
                initialProperties.putString("appVersion", "");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            initialProperties.putString("appVersion", "");
        }

        // Any exception while reading the device id is caught, so the deviceId key is always set,
        // empty on failure.
        try {
            initialProperties.putString("deviceId", PreferencesManager.getInstance(context).getDeviceIdFromPrefs());
        } catch (Exception e) {
            initialProperties.putString("deviceId", "");
        }

        //add the user-agent string
        initialProperties.putString("userAgent", DeviceSpecificHelper.getUserAgent(context));

        return initialProperties;
    }

    /**
     * Reads the user from preferences instead of taking a school, adds session and role data, and
     * unlike createSchoolPropsBundle sets no userAgent key.
     */
    public static Bundle createUserPropsBundle(Context context) {
        final Bundle initialProperties = new Bundle();
        Gson gson = new GsonBuilder().create();

        // A null stored user ends the method early, so callers get a bundle with no keys at all,
        // not even isDev or appVersion.
        final User theUser = PreferencesManager.getInstance(context).getUserFromPrefs();

        // no stored user, so there are no user properties to add
        if (theUser == null)
            return initialProperties;

        final School schoolContext = theUser.getSchool();

        initialProperties.putBoolean("isDev", SoftwareEnvironments.isDevMode());

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            if (!version.equals("null")) {
                initialProperties.putString("appVersion", version);
            } else {
                initialProperties.putString("appVersion", "");
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            initialProperties.putString("appVersion", "");
        }

        initialProperties.putString("cookie", theUser.getSessionCookie());
        initialProperties.putInt("userId", theUser.getUserId());
        initialProperties.putString("username", theUser.getUsername());
        // True only when the stored auth mode is AuthMode.Local; any other mode gives false.
        initialProperties.putBoolean("isAuthModeLocal", theUser.getAuthMode() == AuthMode.Local);

        // the user may have no school, so school properties default to empty strings
        initialProperties.putString("schoolId", schoolContext == null ? "" : schoolContext.getSchoolId());
        // Each school key falls back to an empty string when the user has no school, so the same
        // keys are present either way; schoolFeatures and schoolAttributes then hold "" instead of
        // JSON.
        initialProperties.putString("schoolFqdn", schoolContext == null ? "" : SoftwareEnvironments.getHttpOrHttps(context) + schoolContext.getFqdn());
        initialProperties.putString("schoolName", schoolContext == null ? "" : schoolContext.getName());
        initialProperties.putString("schoolFeatures", schoolContext == null ? "" : gson.toJson(schoolContext.getFeatures()));
        initialProperties.putString("schoolAttributes", schoolContext == null ? "" : gson.toJson(schoolContext.getAttributes()));
        // baseRole and userAppGroups come from the user, so they are set whether or not a school
        // exists.
        initialProperties.putInt("baseRole", theUser.getBaseRole());
        initialProperties.putString("schoolLocale", schoolContext == null ? "" : schoolContext.getSchoolLocale());
        initialProperties.putString("schoolCurrencyCode", schoolContext == null ? "" : schoolContext.getSchoolCurrencyCode());
        initialProperties.putString("userAppGroups", gson.toJson(theUser.getAppGroups()));
        initialProperties.putBoolean("isConnectChatRestricted", theUser.isConnectChatRestricted);
        try {
            initialProperties.putString("deviceId", PreferencesManager.getInstance(context).getDeviceIdFromPrefs());
        } catch (Exception e) {
            initialProperties.putString("deviceId", "");
        }

        return initialProperties;

    }
}
