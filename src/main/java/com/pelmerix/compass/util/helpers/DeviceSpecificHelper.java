package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * A helper class that returns device specific
 * information
 *
 */

public class DeviceSpecificHelper {
    private DeviceSpecificHelper() {
        // Private constructor to prevent instantiation
    }

    /**
     * Fetches the model of the device
     *
     * @return The model of the current device,
     * prefixed with its manufacturer if the model
     * does not already start with it
     */
    public static String getDeviceModel() {
        try
        {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // The case-insensitive prefix check stops the manufacturer being repeated.
            // Manufacturer "abc" with model "ABC 1" gives "ABC 1"; with model "Z9" it gives "abc
            // Z9".
            if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
                return model;
            } else {
                return manufacturer + " " + model;
            }
        }
        catch(Exception ex)
        {
            // Any failure, such as a null model, yields "".
            return "";
        }
    }

    /**
     * Fetch the user agent for requests
     *
     * @param AndroidContext the
     *                       application's
     *                       context
     * @return the user agent
     */
    public static String getUserAgent(Context AndroidContext) {
        // Stays "Unknown" if the package lookup fails.
        String result = "Unknown";
        try
        {
            result =
                    "" +
                            AndroidContext
                                    .getPackageManager()
                                    .getPackageInfo(
                                            AndroidContext.getPackageName(),
                                            0)
                                    .versionCode;

        }
        catch(Exception ex)
        {}
        // The default WebView user agent followed by the version code: code 123 gives "...
        // Android/123" plus the fixed suffix.
        return String.format("%s Android/%s (Compass Education)", WebSettings.getDefaultUserAgent(AndroidContext), result);
    }

    /**
     * Checks for Samsung devices on the
     * following versions of Android:
     * Lollipop (API 21)
     * Lollipop MR1 (API 22)
     * but NOT Marshmallow (API 23)
     * @return true or false
     */
    public static boolean isBrokenSamsungDevice() {
        // True only for a "samsung" manufacturer, matched case-insensitively, on API 21 or 22.
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    /**
     * Both bounds are inclusive: (21, 22) matches 21 and 22 but not 23.
     */
    public static boolean isBetweenAndroidVersions(int min, int max) {
        return
                Build.VERSION.SDK_INT >= min &&
                        Build.VERSION.SDK_INT <= max;
    }

    /**
     * Fetches the version name of the app
     *
     * @param AndroidContext the
     *                       application's
     *                       context
     * @return a version name
     */
    public static String getVersionName(Context AndroidContext) {
        try
        {
            String versionName = AndroidContext
                    .getPackageManager()
                    .getPackageInfo(
                            AndroidContext.getPackageName(),
                            0)
                    .versionName;
            // A package without a version name gives "" instead of null.
            return (versionName == null) ? "" : versionName;
        }
        catch(Exception ex)
        {
            return "";
        }
    }

    /**
     * Retrieves the RELEASE
     * of the current version
     * of the OS
     *
     * @return the release version string
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }
}
