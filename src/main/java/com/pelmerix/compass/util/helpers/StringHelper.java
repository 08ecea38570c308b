/*
 * Static string utilities: a case-insensitive list lookup, an empty test, and removals of
 * non-alphanumeric or whitespace characters that return "" for null or empty input.
 */
package com.pelmerix.compass.util.helpers;

import java.util.ArrayList;

/**
 * Various helper methods for analysing and manipulating {@link String} objects
 */
public class StringHelper {

    public static boolean ContainsIgnoreCase(ArrayList<String> list, String soughtTerm) {
        for (String item : list)
            if (item.equalsIgnoreCase(soughtTerm))
                return true;
        return false;
    }

    public static boolean IsNullOrWhitespace(String valueToTest) {
        // Returns true only for null or zero length; a blank string such as " " counts as
        // non-empty.
        return valueToTest == null || valueToTest.length() == 0 || valueToTest.equals("");

    }

    public static String RemoveNonAphaNumeric(String input) {
        if (!IsNullOrWhitespace(input)) {
            return input.replaceAll("[^a-zA-Z0-9]", "");
        } else {
            return "";
        }
    }

    public static String StripWhiteSpaceFromString(String input) {
        if (!IsNullOrWhitespace(input)) {
            return input.replaceAll("\\s+", "");
        } else {
            return "";
        }
    }
}
