/*
 * Turns Date values into display strings. Each method builds its own SimpleDateFormat with a fixed
 * pattern, so no formatter is shared between threads.
 */
package com.pelmerix.compass.util.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class that exposes all the date formatting to meet different requirements
 *
 */

public class DateFormatHelper {
    public static String getFormattedDisplayDateTime(Date date)
    {
        // Locale.ENGLISH keeps day names, month names and the AM/PM marker in English whatever the
        // device language. Times use the device's time zone.
        SimpleDateFormat fmt = new SimpleDateFormat("EEEE dd/MM hh:mm aa", Locale.ENGLISH);
        return fmt.format(date);
    }

    public static String getFormattedDisplayDateTimeNoDayOfWeek(Date date)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM hh:mm aa", Locale.ENGLISH);
        return fmt.format(date);
    }

    public static String getMiniVerboseFormattedDisplayDateTime(Date date)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
        return fmt.format(date);
    }

    public static  String getFormattedDisplayDate(Date date)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("EEEE, MMMM, dd", Locale.ENGLISH);
        return fmt.format(date);
    }

    public static  String getFormattedDisplayDateNoDayOfWeek(Date date)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        return fmt.format(date);
    }

    public static  String getFormattedDisplayTime(Date date)
    {
        SimpleDateFormat fmt = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
        return fmt.format(date);
    }

    /**
     * Accepts any SimpleDateFormat pattern from the caller; an invalid pattern makes the
     * constructor throw IllegalArgumentException.
     */
    public static  String getTimeAgoAsSpecificPattern(Date date, String pattern)
    {
        SimpleDateFormat fmt = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return fmt.format(date);
    }

    /**
     * Returns a chronicle style date
     * @param date the date to display
     * @return a formatted string
     */
    public static String getChronicleDateTimeDisplay(Date date)
    {
        // No locale is given here, so the month name and AM/PM marker follow the device's default
        // locale. In English, a result looks like "Mar 5 at 02:07 PM".
        SimpleDateFormat fmt = new SimpleDateFormat("MMM d 'at' hh:mm aa");
        return fmt.format(date);
    }
}
