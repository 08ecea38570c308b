package com.pelmerix.compass.util.helpers;

import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleField;
import com.pelmerix.compass.model.door.AccessLog;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.model.instance.Instance;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.util.managers.DateManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

/**
 * Various helper methods which make sorting using the Comparator easier and more reusable
 */
@SuppressWarnings("Convert2Diamond")
public class SortingHelper {

    // private constructor since a sorting helper has only static methods and thus is not useful to instantiate
    private SortingHelper() {
    }

    /**
     * Sorting comparator to sort AccessLogs by date
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<AccessLog> sortAccessLogsByDate() {
        // Sorts newest first. If either timestamp fails to parse, the raw strings are compared
        // instead, also newest first.
        return (AccessLog a1, AccessLog a2) -> {

            try {
                Date date1 = DateManager.ParseCompassDateString(a1.getTimestamp());
                Date date2 = DateManager.ParseCompassDateString(a2.getTimestamp());

                // descending (swap parameter order for opposite)
                return date2.compareTo(date1);
            } catch (ParseException pe) {
                return a2.getTimestamp().compareTo(a1.getTimestamp());
            }
        };
    }

    /**
     * Sorting comparator to sort Chronicle Fields so they are sortable by their numeric Ordinal
     *
     * @return instance for sorting using Collections.sort
     */
    public static Comparator<ChronicleField> sortChronicleFields() {
        // Sorts ascending by the natural order of Ordinal.
        return (ChronicleField c1, ChronicleField c2) -> c1.Ordinal.compareTo(c2.Ordinal);
    }

    /**
     * Sorting comparator to sort Calendar events by all-day-ness. <br>
     * All-day events should be prioritised by this method in a list
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<CalendarEvent> sortEventsByAllDay() {
        return (CalendarEvent a1, CalendarEvent a2) -> {
            // The values are boxed so Boolean.compareTo can be used. It ranks true after false,
            // and the swapped order below puts all-day events first.
            Boolean d1 = a1.isAllDay();
            Boolean d2 = a2.isAllDay();
            // descending (swap parameter order for opposite)
            return d2.compareTo(d1);
        };
    }

    /**
     * Sorting comparator to sort Calendar events by date. <br>
     * Dates which are earlier should come first and will come first in an enhanced for loop
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<CalendarEvent> sortEventsByStartDate() {
        return (CalendarEvent e1, CalendarEvent e2) -> {
            try {
                // Parsed dates sort ascending, and the unparsable fallback compares the raw
                // strings in ascending order too.
                Date date1 = DateManager.ParseUtcDate(e1.getStart());
                Date date2 = DateManager.ParseUtcDate(e2.getStart());

                return date1.compareTo(date2);

            } catch (ParseException pe) {
                return e1.getStart().compareTo(e2.getStart());
            }

        };
    }

    /**
     * Sorting comparator to sort Calendar events by time. <br>
     * Times which are earlier should come first and will come first in an enhanced for loop
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<CalendarEvent> sortEventsByStartTime() {
        return (CalendarEvent e1, CalendarEvent e2) -> {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            try {
                Date date1 = DateManager.ParseLocalDate(e1.getStartDateTime());
                Date date2 = DateManager.ParseLocalDate(e2.getStartDateTime());
                
                c1.setTime(date1);
                c2.setTime(date2);
            } catch (ParseException pe) {
                // This fallback compares the raw getStart values, ascending.
                return e1.getStart().compareTo(e2.getStart());
            }

            // Both calendars are pinned to the same date, so only time of day is compared. Events
            // on different days then sort by clock time alone. MONTH is zero-based, so 1 is
            // February; any fixed date would work.
            c1.set(Calendar.YEAR, 1990);
            c1.set(Calendar.MONTH, 1);
            c1.set(Calendar.DAY_OF_MONTH, 1);

            c2.set(Calendar.YEAR, 1990);
            c2.set(Calendar.MONTH, 1);
            c2.set(Calendar.DAY_OF_MONTH, 1);

            return c1.getTime().compareTo(c2.getTime());

        };
    }

    /**
     * Sorting comparator to sort {@link Instance} objects in the list in order of their occurrence <br>
     * Start times which are earlier should come first and will be the first result in an enhanced for loop
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<Instance> sortInstancesByStartTime() {
        return (Instance i1, Instance i2) -> {
            try {
                // Sorts ascending, and the raw-string fallback is ascending too.
                Date date1 = DateManager.ParseCompassDateString(i1.getStart());
                Date date2 = DateManager.ParseCompassDateString(i2.getStart());

                return date1.compareTo(date2);
            } catch (ParseException pe) {
                return i1.getStart().compareTo(i2.getStart());
            }
        };
    }

    /**
     * Sorting comparator to sort {@link LearningTask} objects in the list in order of their due date <br>
     * earlier due dates come first and tasks without a parsable due date come last
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<LearningTask> sortLearningTasksByDueDate() {
        return (LearningTask l1, LearningTask l2) -> {

            // An unparsable due date stays null and sorts after every dated task. Two undated
            // tasks compare as equal.
            Date d1 = null;
            Date d2 = null;

            try {
                d1 = DateManager.ParseCompassDateOnlyStringToDate(l1.getDueDateTimestamp());
            } catch (ParseException pe) {
            }

            try {
                d2 = DateManager.ParseCompassDateOnlyStringToDate(l2.getDueDateTimestamp());
            } catch (ParseException pe) {
            }

            if (d1 == null && d2 == null) {
                return 0;
            } else if (d1 == null) {
                return 1;
            } else if (d2 == null) {
                return -1;
            } else {
                return d1.compareTo(d2);
            }
        };
    }

    /**
     * Sorting comparator to sort lists of {@link LearningTask} objects by subject
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<ArrayList<LearningTask>> sortLearningTasksBySubject() {
        // Each inner list is ordered by its first task's subject, so every list must be non-empty.
        return (ArrayList<LearningTask> t1, ArrayList<LearningTask> t2) -> t1.get(0).getSubjectName().compareTo(t2.get(0).getSubjectName());
    }

    /**
     * Sorting comparator to sort {@link User} objects by last name
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<User> sortUsersByLastName() {
        // Uses case-sensitive String order, so capitals sort before lowercase letters.
        return (User u1, User u2) -> u1.getLastName().compareTo(u2.getLastName());
    }

    /**
     * Sorting comparator to sort Users by: <br>
     * School name --> Last Name --> First name in ascending order
     *
     * @return sorting logic for the Collections.sort method
     */
    public static Comparator<User> sortUsersBySchoolSurnameFirstName() {
        // Every user needs a school. The final tie-break is getPreferredName, and all three
        // comparisons are case-sensitive.
        return (User u1, User u2) -> {
            if (u1.getSchool().getName().equals(u2.getSchool().getName())) {
                if (u1.getLastName().equals(u2.getLastName())) {
                    return u1.getPreferredName().compareTo(u2.getPreferredName());
                } else
                    return u1.getLastName().compareTo(u2.getLastName());
            } else {
                return u1.getSchool().getName().compareTo(u2.getSchool().getName());
            }
        };
    }


}
