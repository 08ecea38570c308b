package com.pelmerix.compass.util.managers;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses the server's date strings and writes dates in the forms the server reads. Every parser
 * throws ParseException, never a NullPointerException, for a null, empty or unknown string.
 */
public class DateManager {

    /** Server timestamps: ISO with optional millis, with a zone (Z or an offset) or device-local. */
    private static final String[] COMPASS_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    /** The same forms with the zone left off; the time zone comes from the caller. */
    private static final String[] UTC_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    private static final String[] LOCAL_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss"};

    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_ONLY_DISPLAY_FORMAT = "dd/MM/yyyy";
    private static final String DATE_TIME_AM_PM_FORMAT = "dd/MM/yyyy hh:mm a";

    public static Date ParseCompassDateString(String value) throws ParseException {
        return parseWhole(value, COMPASS_FORMATS, null);
    }

    public static Date ParseUtcDate(String value) throws ParseException {
        return parseWhole(value, UTC_FORMATS, TimeZone.getTimeZone("UTC"));
    }

    public static Date ParseUtcDateString(String value) throws ParseException {
        return ParseUtcDate(value);
    }

    public static Date ParseLocalDate(String value) throws ParseException {
        return parseWhole(value, LOCAL_FORMATS, null);
    }

    /**
     * Reads only the leading yyyy-MM-dd and returns local midnight of that day, so the week view
     * can place timed events on their days.
     */
    public static Date ParseJavaDateStringToDate(String value) throws ParseException {
        return parsePrefix(value, DATE_FORMAT);
    }

    public static String ParseJavaDateToCompassDateString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    /** Local time without a zone; ParseCompassDateString reads it back as local time. */
    public static String ParseJavaDateToCompassDateTimeString(Date date) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(date);
    }

    /** dd/MM/yyyy from the date pickers; server dates starting yyyy-MM-dd are read too. */
    public static Date ParseCompassDateOnlyStringToDate(String value) throws ParseException {
        try {
            return parseWhole(value, new String[]{DATE_ONLY_DISPLAY_FORMAT}, null);
        } catch (ParseException e) {
            return parsePrefix(value, DATE_FORMAT);
        }
    }

    public static Date ParseDateTimeAmPmDateString(String value) throws ParseException {
        return parseWhole(value, new String[]{DATE_TIME_AM_PM_FORMAT}, null);
    }

    /** Reads the server's ("transport") timestamp; the caller formats it for display. */
    public static Date getFormattedDisplayTransportDateTimeNoDayOfWeek(String value) throws ParseException {
        return ParseCompassDateString(value);
    }

    /** "Just now", "5 minutes ago", "2 days ago", ...; an unreadable string is returned as is. */
    public static String getDateTimeAgoString(String value) {
        try {
            Date date = ParseCompassDateString(value);
            return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS).toString();
        } catch (ParseException e) {
            return value == null ? "" : value;
        }
    }

    public static Date AddDaysToDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /** The first format that reads the whole string wins. */
    private static Date parseWhole(String value, String[] formats, TimeZone zone) throws ParseException {
        if (value != null) {
            for (String pattern : formats) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
                if (zone != null) {
                    format.setTimeZone(zone);
                }
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(value, position);
                if (date != null && position.getIndex() == value.length()) {
                    return date;
                }
            }
        }
        throw new ParseException("Unparseable date: " + value, 0);
    }

    private static Date parsePrefix(String value, String pattern) throws ParseException {
        if (value == null) {
            throw new ParseException("Unparseable date: null", 0);
        }
        return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(value);
    }
}
