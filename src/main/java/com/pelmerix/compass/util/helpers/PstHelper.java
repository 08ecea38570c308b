/*
 * Static helpers for the Pst interview booking screens. They read the current user and that user's
 * children from stored preferences, work out which hosts are free for a slot, turn requirement and
 * booking states into strings and colours, and format date strings, falling back to "None" when
 * parsing fails. The date helpers compare by calendar day and ignore the time of day. DateWrapper
 * uses them so that Dates on the same day compare, test equal and hash alike, for example when
 * grouping by day.
 */
package com.pelmerix.compass.util.helpers;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.primitives.Ints;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContextDetail;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.util.enums.PstRequirementsStatus;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PstHelper {
    /**
     * Parent status depends only on the base role matching BASEROLE_PARENT.
     */
    public static boolean isParent(User user) {
        return user.getBaseRole() == User.BASEROLE_PARENT;
    }

    public static ArrayList<User> getChildrenOfUser(User parent) {

        return parent.getChildren();
    }

    /**
     * Builds a new PreferencesManager on each call and returns the user stored in preferences.
     */
    public static User getCurrentUser(Context context) {

        PreferencesManager pm = new PreferencesManager(context);
        return pm.getUserFromPrefs();
    }

    /**
     * Users who are not parents get a new empty list rather than null.
     */
    public static ArrayList<User> getCurrentUsersChildren(Context context) {
        User parent = getCurrentUser(context);

        if (isParent(parent)) {
            return getChildrenOfUser(parent);
        } else {
            return new ArrayList<User>();
        }
    }

    /**
     * A host is kept when the slot is in neither its booked nor its unavailable ids. The host of
     * ignoreBooking is kept for any slot, so a booking being edited can keep its own host. For
     * example, a host with slot 7 booked is left out for slot 7 unless ignoreBooking has that
     * host's id. A null host list or null slot gives an empty list.
     */
    public static ArrayList<PstHost> getAvailableHostsForTimeSlot(ArrayList<PstHost> hosts, PstSlot timeSlot, PstBooking ignoreBooking) {
        ArrayList<PstHost> availableHosts = new ArrayList<PstHost>();

        if (hosts != null && timeSlot != null) {
            for (PstHost host : hosts) {
                // Ints.asList wraps the int arrays so contains() can test the boxed slot id. A
                // null array counts as no ids.
                List<Integer> bookedSlotIds = host.BookedSlotIds != null ? Ints.asList(host.BookedSlotIds) : new ArrayList<Integer>();
                List<Integer> unavailableSlotIds = host.UnavailableSlotIds != null ? Ints.asList(host.UnavailableSlotIds) : new ArrayList<Integer>();

                // If the host is available (not booked either in other appointments or as unavailable), add to the list
                if (!(bookedSlotIds.contains(timeSlot.SlotId) || unavailableSlotIds.contains(timeSlot.SlotId)) ||
                        (ignoreBooking != null && ignoreBooking.HostId == host.HostId)) {
                    availableHosts.add(host);
                }
            }
        }

        return availableHosts;
    }

    /**
     * Returns the users friendly name based on number of available hosts
     *
     * @Param hosts The ThinUser data relating to the users that hold interviews.
     */
    public static String getFriendlyName(ArrayList<ThinUser> hosts) {
        // A single host shows the preferred name (or the first name if there is none) followed by
        // the last name. Any other count gives "N hosts", so an empty list gives "0 hosts".
        String name;
        if (hosts.size() == 1) {
            ThinUser ti = hosts.get(0);
            name = ti.PreferredName != null ? ti.PreferredName : ti.FirstName;
            name += " ";
            name += ti.LastName;
        } else {
            name = String.format("%s hosts", hosts.size());
        }

        return name;
    }

    /**
     * Gets the appropriate string to the relevant booking status text
     *
     * @param context The resources to use.
     * @param status  The status for the message.
     */
    public static String getInterviewStringForStatus(Context context, PstContextDetail status) {
        // Returns an empty string when resources or status are missing, or when the requirement
        // code maps to no known PstRequirementsStatus.
        Resources res = context.getResources();
        if (res == null || status == null)
            return "";

        PstRequirementsStatus requirementStatus = PstRequirementsStatus.getValue(status.Requirement);
        if (requirementStatus == null)
            return "";

        switch (requirementStatus) {
            case Welcome:
                return res.getString(R.string.interview_requirement_welcome);

            case Required:
                return res.getString(R.string.interview_requirement_required);

            case NotNecessary:
                return res.getString(R.string.interview_requirement_not_necessary);

            default:
                return "";
        }
    }

    /**
     * Gets the booking status text, or the start of the booked slot.
     */
    public static String getInterviewBookingStatusFromBooking(Context context, PstBooking booking, PstSlot availability) {
        // No booking gives the "not booked" text. A booking without a slot gives the generic
        // booked text, and a booking with a slot gives its formatted start time.
        Resources res = context.getResources();
        if (res == null)
            return "";

        if (booking == null) {
            return (res.getString(R.string.interview_no_booked));
        } else {
            if (availability == null) {
                return (res.getString(R.string.interview_booked));
            } else {
                return getFormattedPstDisplayDateTime(availability.Start);
            }
        }
    }

    /**
     * White text for no booking and green for a booking. Returns null only when there are no
     * resources.
     */
    public static Integer getInterviewBookingStatusColourFromBooking(Context context, boolean hasBooking) {
        Resources res = context.getResources();
        if (res == null)
            return null;

        if (hasBooking == false) {
            return res.getColor(R.color.text_white);
        } else {
            return res.getColor(R.color.pst_green);
        }
    }

    /**
     * The date, time and date-time formatters below share this parse step; a string that cannot be
     * parsed is logged and shown as "None".
     */
    public static String getFormattedPstDisplayDate(String pstDateString) {

        try {
            Date date = DateManager.ParseCompassDateString(pstDateString);
            return DateFormatHelper.getFormattedDisplayDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "None";
        }
    }

    public static String getFormattedPstDisplayTime(String pstDateString) {

        try {
            Date date = DateManager.ParseCompassDateString(pstDateString);
            return DateFormatHelper.getFormattedDisplayTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "None";
        }
    }

    public static String getFormattedPstDisplayDateTime(String pstDateString) {

        try {
            Date date = DateManager.ParseCompassDateString(pstDateString);
            return DateFormatHelper.getFormattedDisplayDateTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "None";
        }
    }

    /**
     * True only when year, month and day of month all match in the default calendar. The time of
     * day is ignored, and either date being null gives false.
     */
    public static boolean isSameDay(Date day1, Date day2) {
        boolean isSameDay = false;

        if (day1 != null && day2 != null) {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            c1.setTime(day1);
            c2.setTime(day2);

            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                isSameDay = true;
            }
        }

        return isSameDay;
    }

    /**
     * A null date sorts before any date, and two nulls are equal. Otherwise year, then month, then
     * day decide the result, so two times on the same day give 0.
     */
    public static int compareDateDay(Date date, Date date2) {

        if (date == null && date2 == null) {
            return 0;
        } else if (date == null) {
            return -1;
        } else if (date2 == null) {
            return 1;
        } else {

            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();

            c1.setTime(date);
            c2.setTime(date2);

            if (c1.get(Calendar.YEAR) > c2.get(Calendar.YEAR)) {
                return 1;
            }

            if (c1.get(Calendar.YEAR) < c2.get(Calendar.YEAR)) {
                return -1;
            }

            if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
                return 1;
            }

            if (c1.get(Calendar.MONTH) < c2.get(Calendar.MONTH)) {
                return -1;
            }

            if (c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
                return 1;
            }

            if (c1.get(Calendar.DAY_OF_MONTH) < c2.get(Calendar.DAY_OF_MONTH)) {
                return -1;
            }

            return 0;
        }
    }

    /**
     * Joins year, zero-based month and day as unpadded decimal digits. Different days can
     * therefore share a value: month index 1 with day 11 and month index 11 with day 1 give the
     * same digits. This only affects hash collisions, since equality goes through compareTo. A
     * null date hashes to 0.
     */
    public static int getDateDayHash(Date date) {

        if (date == null) {
            return 0;
        } else {

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            return Integer.parseInt(String.valueOf(c.get(Calendar.YEAR)) + c.get(Calendar.MONTH) + c.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Gives a Date day-level equality, ordering and hashing. Two dates on the same day always
     * produce the same digits and so the same hash, which keeps hashCode consistent with equals.
     */
    public static class DateWrapper implements Comparable<DateWrapper> {

        private Date date;

        public DateWrapper(Date date) {
            this.date = date;
        }

        @Override
        public boolean equals(Object obj) {

            // Null and objects of any other type are never equal to a DateWrapper.
            if (obj instanceof DateWrapper == false) {
                return false;
            }

            DateWrapper dw = (DateWrapper) obj;

            return (this.compareTo(dw) == 0) ? true : false;
        }

        @Override
        public int compareTo(DateWrapper dw) {
            return PstHelper.compareDateDay(this.date, dw.date);
        }

        @Override
        public int hashCode() {
            return PstHelper.getDateDayHash(this.date);
        }

        public Date getDate() {
            return this.date;
        }
    }
}
