package com.pelmerix.compass.util.enums;

/**
 * Byte codes for the kind of an autosuggest result, numbered 1 to 11 with no gaps. They are plain
 * constants, so nothing checks that a received value is one of them.
 */
public class AutoSuggestResultType {
    private AutoSuggestResultType() {
    }
    /**
     * A staff member
     */
    public static final byte STAFF = 1;
    /**
     * A student
     */
    public static final byte STUDENT = 2;
    /**
     * An activity
     */
    public static final byte ACTIVITY = 3;
    /**
     * A location
     */
    public static final byte LOCATION = 4;
    /**
     * A form
     */
    public static final byte FORM = 5;
    /**
     * A year
     */
    @SuppressWarnings("WeakerAccess")
    public static final byte YEAR = 6;
    /**
     * A calendar event
     */
    public static final byte EVENT = 7;
    /**
     * A knowledge base article
     */
    @SuppressWarnings("unused")
    public static final byte KBARTICLE = 8;
    /**
     * A calendar activity
     */
    public static final byte CALENDAR_ACTIVITY = 9;
    /**
     * A parent
     */
    @SuppressWarnings("unused")
    public static final byte PARENT = 10;
    /**
     * An organisation
     */
    public static final byte ORGANISATION = 11;
}
