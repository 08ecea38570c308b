/*
 * Lists the input kinds a chronicle form field can take, each with a numeric id, a short display
 * name and a one-line description. getValue converts between ids and constants, and unknown ids
 * fall back to TextField instead of null.
 */
package com.pelmerix.compass.model.chronicle.enums;

public enum ChronicleFieldType {
    TextField(1), TextArea(2), Date(3), Time(4), Checkbox(5), Location(6), Dropdown(7),
    GroupCheckbox(8), DisplayField(9), TeachingStaffField(10);

    int id;

    ChronicleFieldType(int id) {
        this.id = id;
    }

    /**
     * Display names are not taken from the constant names; for example, Date shows as "DateField"
     * and Location as "On-Campus LocationField". A null argument throws, because a switch on a
     * null enum throws.
     */
    public static String getEnumName(ChronicleFieldType cvt) {
        switch (cvt) {
            case TextField:
                return "Text";
            case TextArea:
                return "Text Area";
            case Date:
                return "DateField";
            case Time:
                return "TimeField";
            case Checkbox:
                return "CheckboxField";
            case Location:
                return "On-Campus LocationField";
            case Dropdown:
                return "DropdownField List";
            case GroupCheckbox:
                return "Grouped CheckboxField";
            case DisplayField:
                return "Display Field";
            case TeachingStaffField:
                return "Teaching Staff Field";
        }

        return "";
    }

    /**
     * Covers all ten constants, so the trailing empty string is reached only if a constant is
     * added without a case here.
     */
    public static String getEnumDescription(ChronicleFieldType chronicleFieldType)
    {
        switch(chronicleFieldType) {
            case TextField:
                return "An input used for a line of text";
            case TextArea:
                return "An input used for multiple lines of text";
            case Date:
                return "An input used for capturing dates";
            case Time:
                return "An input used for capturing time in HH:MM format";
            case Checkbox:
                return "An optional input used for capturing yes/no conditions";
            case Location:
                return "An input used for selecting a location on campus";
            case Dropdown:
                return "An input used to select a single option from a list";
            case GroupCheckbox:
                return "An input used to capture multiple yes/no options from a list";
            case DisplayField:
                return "An input area for capturing formatted HTML content";
            case TeachingStaffField:
                return "An input area allowing users to select a single teaching staff member";
        }

        return "";
    }

    /**
     * An id with no constant, such as 0 or 11, yields TextField rather than null, so callers need
     * no null check but cannot tell an unknown id from 1.
     */
    public static ChronicleFieldType getValue(int id) {
        for(ChronicleFieldType src : ChronicleFieldType.values()) {
            if(src.id == id)
                return src;
        }

        return TextField;
    }

    /**
     * The argument is always one of the constants, so this returns its own id; for example,
     * Dropdown gives 7.
     */
    public static int getValue(ChronicleFieldType chronicleFieldType)
    {
        for(ChronicleFieldType src : ChronicleFieldType.values()) {
            if(src.id == chronicleFieldType.id)
                return src.id;
        }

        return 0;
    }
}
