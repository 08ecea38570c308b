/*
 * Converts between Date values and the Compass server's UTC timestamp text, formats those
 * timestamps for display, and enables or greys out a points NumberPicker. Parsing and formatting
 * share getCompassDateFormat, which builds a fresh UTC formatter on each call. The toCompassUtc
 * methods adjust fields in a Calendar and then pass the result to toCompassUtcDateTime.
 */
package com.pelmerix.compass.util.helpers;

import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.util.managers.DateManager;
import com.travijuu.numberpicker.library.NumberPicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.travijuu.numberpicker.library.Enums.ActionEnum;

public class ChronicleHelper {

    /**
     * Parsing goes through DateManager. A ParseException or a null result gives an empty string
     * instead of an error, so callers can show the result directly.
     */
    public static String formatDateTimeDisplay(String compassDateString)
    {
        Date parsedDate = null;
        try
        {
            parsedDate = DateManager.ParseCompassDateString(compassDateString);

        }
        catch (ParseException px)
        {
            // An unparseable date is displayed as an empty string
        }
        if(parsedDate != null)
        {
            return DateFormatHelper.getChronicleDateTimeDisplay(parsedDate);
        }
        else
        {
            return "";
        }
    }

    private static DateFormat getCompassDateFormat()
    {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // In this pattern, 00.000 are literal characters, not fields. Formatting always writes
        // :00.000, and parsing accepts only text with those exact characters at that position.
        String dateFormat = "yyyy-MM-dd'T'HH:mm:00.000'Z'"; // Quoted "Z" to indicate UTC, no timezone offset
        DateFormat df = new SimpleDateFormat(dateFormat, java.util.Locale.ENGLISH);
        df.setTimeZone(tz);
        return df;
    }

    /**
     * Returns null when the text is null or does not match the pattern, for example when the
     * seconds are not 00, because every exception from parse is swallowed.
     */
    public static Date getDateFromCompassDateString(String compassDateString)
    {
        Date result = null;
        try
        {
            result = getCompassDateFormat().parse(compassDateString);
        }
        catch(Exception ex)
        {

        }
        return result;
    }

    public static String toCompassUtcDate(Date date)
    {
        if (date == null) {
            return null;
        } else {
            // Calendar.getInstance uses the device's default time zone, so the zeroed fields give
            // local midnight, which is then written in UTC. On a UTC+10 device, local midnight is
            // written as 14:00 on the previous day.
            Calendar compassDate = Calendar.getInstance();
            compassDate.setTime(date);

            compassDate.set(Calendar.HOUR_OF_DAY, 0);
            compassDate.set(Calendar.MINUTE, 0);
            compassDate.set(Calendar.MILLISECOND, 0); // Seconds are ignored, since they're not in the format

            return toCompassUtcDateTime(compassDate.getTime());
        }
    }

    public static String toCompassUtcDateTime(Date date)
    {
        if (date != null) {
            return getCompassDateFormat().format(date);
        }

        return null;
    }

    public static String toCompassUtcTime(Date date)
    {
        if (date != null) {
            Calendar compassDate = Calendar.getInstance();
            compassDate.setTime(date);
            // Keeps the time of day but moves the date to the fixed day set here (month 0 is
            // January in Calendar), so only the HH:mm part of the result carries meaning.
            compassDate.set(2008, 0, 1);
            return toCompassUtcDateTime(compassDate.getTime());
        }

        return null;
    }
    /**
     * Changes both the picker's own increment and decrement actions and the look of its child
     * views. Views not found by id are skipped; text is black when enabled and grey when disabled.
     */
    public static void togglePointsPicker(NumberPicker picker, boolean enabled)
    {
        picker.setActionEnabled(ActionEnum.DECREMENT, enabled);
        picker.setActionEnabled(ActionEnum.INCREMENT, enabled);
        LinearLayout pointsContainer = (LinearLayout) picker
                .findViewById(AppResources.id.number_picker_layout);

        Button pointsDecrement = (Button) pointsContainer
                .findViewById(AppResources.id.decrement);

        Button pointsIncrement = (Button) pointsContainer
                .findViewById(AppResources.id.increment);

        EditText pointsDisplay = (EditText) pointsContainer
                .findViewById(AppResources.id.display);

        if(pointsDisplay != null)
        {
            pointsDisplay.setTextColor(enabled ? Color.BLACK : Color.GRAY);
        }
        if(pointsDecrement != null)
        {
            pointsDecrement.setEnabled(enabled);
            pointsDecrement.setTextColor(enabled ? Color.BLACK : Color.GRAY);
        }
        if(pointsIncrement != null)
        {
            pointsIncrement.setEnabled(enabled);
            pointsIncrement.setTextColor(enabled ? Color.BLACK : Color.GRAY);
        }
    }
}
