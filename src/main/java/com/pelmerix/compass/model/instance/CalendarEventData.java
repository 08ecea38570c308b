/*
 * Wraps one list row, which is an empty placeholder, a header, or an entry holding a
 * CalendarEvent, chosen by the constructor used.
 */
package com.pelmerix.compass.model.instance;

public class CalendarEventData {
    private boolean empty;
    private String text;
    private boolean header;
    private CalendarEvent event;

    /**
     * Leaves event null and header false, so getEvent must not be dereferenced for empty rows.
     */
    public CalendarEventData(boolean empty, String text) {
        this.empty = empty;
        this.text = text;
    }

    /**
     * Gives header rows a blank CalendarEvent, so getEvent is non-null with every field at its
     * default.
     */
    public CalendarEventData(String text, boolean header) {
        this.text = text;
        this.header = header;
        this.event = new CalendarEvent();
    }

    public CalendarEventData(String text, boolean header, CalendarEvent event) {
        this.text = text;
        this.header = header;
        this.event = event;
    }

    public CalendarEvent getEvent() {
        return event;
    }

    public String getText() {
        return text;
    }

    public boolean isEmpty() {
        return empty;
    }

    public boolean isHeader() {
        return header;
    }
}
