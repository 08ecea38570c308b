package com.pelmerix.compass.util.helpers;

import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.Date;

/**
 * Reads chronicle timestamps from the server.
 */
public class ChronicleDateTimeHelper {

    /**
     * Returns null when the string is null or cannot be read.
     */
    public static Date tryGetDateFromString(String timestamp) {
        try {
            return DateManager.ParseCompassDateString(timestamp);
        } catch (ParseException e) {
            return null;
        }
    }
}
