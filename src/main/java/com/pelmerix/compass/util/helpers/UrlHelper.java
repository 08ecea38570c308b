package com.pelmerix.compass.util.helpers;

/**
 * Various methods for formatting and using Urls
 */
public class UrlHelper {

    /**
     * Converts a website url to a Google Drive compatible app-specific url
     *
     * @param inputUrl the input url to convert from https to googledrive
     * @return a converted url
     */
    public static String ConvertToGoogleDriveAppUrl(String inputUrl) {
        return inputUrl.replace("https://", "googledrive://");
    }

    /**
     * Converts a website url to a OneDrive compatible app-specific url
     *
     * @param inputUrl the input url to convert from https to ms-onedrive
     * @return a converted url
     */
    public static String ConvertToOneDriveAppUrl(String inputUrl) {
        return inputUrl.replace("https://", "ms-onedrive://");
    }

    /**
     * Analyses if an input url is found to be linked to a Google app
     *
     * @param inputUrl the url to assert in
     * @return true if the url appears to be a google app link
     */
    public static boolean IsGoogleDriveUrl(String inputUrl) {
        // This is a substring match anywhere in the URL, so a query string that mentions the host
        // also matches.
        return (inputUrl.contains("drive.google.com") || inputUrl.contains("drivesdk"));
    }

    /**
     * Analyses if an input url is found to be linked to a One Drive app
     *
     * @param inputUrl the url to assert in
     * @return true if the url appears to be a One Drive app link
     */
    public static boolean IsOneDriveUrl(String inputUrl) {
        // This is a substring match anywhere in the URL, so any URL containing one of these hosts
        // matches.
        return (inputUrl.contains("onedrive.live.com") ||
                inputUrl.contains("1drv.ms") ||
                inputUrl.contains("sharepoint.com"));
    }
}
