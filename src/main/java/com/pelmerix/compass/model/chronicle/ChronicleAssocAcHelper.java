/*
 * Static helpers for enrolling a selected attendee into an activity's sessions.
 * autoEnrolNextSession asks getNextInstanceAfterDelay for the first instance in list order that
 * the attendee is not already in, that still has room and that starts after now plus the delay. A
 * hit replaces the attendee's activities with a single new, unsaved enrolment and marks the
 * instance checked for that user.
 */
package com.pelmerix.compass.model.chronicle;

import com.pelmerix.compass.util.managers.DateManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class ChronicleAssocAcHelper {

    private ChronicleAssocAcHelper()
    {

    }


    /**
     * Returns true after enrolling and false when no instance qualifies; a null attendee id is
     * stored as 0.
     */
    public static boolean autoEnrolNextSession(ChronicleAttendee selected, Integer delayEnrolHours, ArrayList<ChronicleEntryInstance> instances)
    {
        ArrayList<ChronicleActivityAttendee> sessionsEnrolled = new ArrayList<>();

        int attendeeId = selected.getAttendeeId() != null ? selected.getAttendeeId().intValue() : 0;
        ChronicleEntryInstance instance = getNextInstanceAfterDelay(delayEnrolHours, selected, instances);

        if(instance != null) {
            ChronicleActivityAttendee next = new ChronicleActivityAttendee(0, attendeeId, instance.getActivityId(), instance.getInstanceId(), false, selected.getUserIdAttendee());
            sessionsEnrolled.add(next);
            // Replaces any activities already on the attendee with this one-element list.
            selected.setActivities(sessionsEnrolled);
            instance.setChecked(selected.getUserIdAttendee(), true);
            return true;
        }

        return false;
    }


    /**
     * Returns the first qualifying instance in list order, not the earliest by start, e.g. with
     * delay 24 at 09:00 Monday the first listed session starting after 09:00 Tuesday; a null delay
     * means now.
     */
    private static ChronicleEntryInstance getNextInstanceAfterDelay(Integer enrolDelayHours, ChronicleAttendee selected, ArrayList<ChronicleEntryInstance> instances)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, enrolDelayHours == null ? 0 : enrolDelayHours.intValue());
        for (ChronicleEntryInstance current : instances
                ) {

            if(current.alreadyEnrolled(selected.getUserIdAttendee()))
                continue;

            // An instance whose checked count has reached its limit is full, e.g. 10 checked with
            // limit 10 is skipped.
            if(current.getAttendeeLimit() != null && (current.getCheckedCount() >= current.getAttendeeLimit()))
                continue;

            try {
                Date instanceDate = DateManager.ParseCompassDateString(current.getStart());


                if(instanceDate == null)
                {
                    continue;
                }

                if(instanceDate.after(calendar.getTime()))
                {
                    return current;
                }
            }
            catch (Exception e)
            {
               continue;
            }
        }

        return null;
    }
}
