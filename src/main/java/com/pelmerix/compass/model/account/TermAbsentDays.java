/*
 * Holds one term's absence totals, built from a loosely typed map such as a JSON object parsed
 * into Map<String, Object>. The constructor reads each key once and converts numeric values
 * through getIntValue, so a missing or non-numeric count becomes 0 instead of an error. The
 * setters let callers overwrite any value after construction.
 */
package com.pelmerix.compass.model.account;

import java.util.Map;

public class TermAbsentDays {
    private int fullDayAbsence;
    private int halfDayAbsence;
    private int partialCounted;
    private int partialNotCounted;
    private int termCount;
    private String termName;
    private String type;
    private int wholeCounted;
    private int wholeNotCounted;

    /**
     * termName and the "__type" value are cast straight to String. An absent key gives null, while
     * a value that is not a String throws ClassCastException here.
     */
    public TermAbsentDays(Map<String, Object> response) {
        type = (String) response.get("__type");
        fullDayAbsence = getIntValue(response.get("fullDayAbsence"));
        halfDayAbsence = getIntValue(response.get("halfDayAbsence"));
        partialCounted = getIntValue(response.get("partialCounted"));
        partialNotCounted = getIntValue(response.get("partialNotCounted"));
        termCount = getIntValue(response.get("termCount"));
        termName = (String) response.get("termName");
        wholeCounted = getIntValue(response.get("wholeCounted"));
        wholeNotCounted = getIntValue(response.get("wholeNotCounted"));
    }

    /**
     * Accepts any Number, so the Double that JSON parsers commonly produce works: 3.0 becomes 3,
     * and 1.5 is truncated to 1. Anything else, including null or the string "3", yields 0.
     */
    private int getIntValue(Object field) {
        if (field instanceof Number) {
            return ((Number) field).intValue();
        }
        return 0;
    }

    public int getFullDayAbsence() {
        return fullDayAbsence;
    }

    public int getHalfDayAbsence() {
        return halfDayAbsence;
    }

    public int getPartialCounted() {
        return partialCounted;
    }

    public int getPartialNotCounted() {
        return partialNotCounted;
    }

    public int getTermCount() {
        return termCount;
    }

    public String getTermName() {
        return termName;
    }

    public String getType() {
        return type;
    }

    public int getWholeCounted() {
        return wholeCounted;
    }

    public int getWholeNotCounted() {
        return wholeNotCounted;
    }

    public void setFullDayAbsence(int fullDayAbsence) {
        this.fullDayAbsence = fullDayAbsence;
    }

    public void setHalfDayAbsence(int halfDayAbsence) {
        this.halfDayAbsence = halfDayAbsence;
    }

    public void setPartialCounted(int partialCounted) {
        this.partialCounted = partialCounted;
    }

    public void setPartialNotCounted(int partialNotCounted) {
        this.partialNotCounted = partialNotCounted;
    }

    public void setTermCount(int termCount) {
        this.termCount = termCount;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWholeCounted(int wholeCounted) {
        this.wholeCounted = wholeCounted;
    }

    public void setWholeNotCounted(int wholeNotCounted) {
        this.wholeNotCounted = wholeNotCounted;
    }
}
