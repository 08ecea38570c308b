package com.pelmerix.compass.util.helpers;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.account.UserAppGroups;
import com.pelmerix.compass.model.instance.CalendarEvent;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.util.enums.ActivityType;
import com.pelmerix.compass.util.enums.RunningStatus;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helper class for analysing capabilities and views surrounding the schedule model objects
 */
@SuppressWarnings("WeakerAccess")
public class ScheduleHelper {

    /**
     * Determines whether the details of a {@link CalendarEvent} may be viewed by a particular {@link User} based
     * upon that user's base role
     *
     * @param event the event to assert can be opened
     * @param user  the user to assert can open this event
     * @return true if the event can be viewed by a user with this base role given the activity type
     * of the event object
     */
    public static boolean assertCanOpenEvent(CalendarEvent event, User user) {
        // A null event can never be opened. The user must be non-null, since its base role is read
        // without a guard.
        if (event == null) return false;
        // Base roles follow UserHelper.getBaseRoleText: 1 is student, 2 is staff, 3 is parent. Any
        // other role can open nothing.
        switch (user.getBaseRole()) {
            // Students and parents share one allow-list of activity types.
            case User.BASEROLE_STUDENT:
            case User.BASEROLE_PARENT:
                return event.getActivityType() == ActivityType.STANDARD_CLASS
                        || event.getActivityType() == ActivityType.EVENT
                        || event.getActivityType() == ActivityType.CLUB
                        || event.getActivityType() == ActivityType.ASSEMBLY
                        || event.getActivityType() == ActivityType.GENERIC
                        || event.getActivityType() == ActivityType.GENERIC_GROUP;

            // Staff may open a wider set: duty, professional development and exam on top of those
            // allowed for students and parents.
            case User.BASEROLE_STAFF:

                return event.getActivityType() == ActivityType.STANDARD_CLASS ||
                        event.getActivityType() == ActivityType.EVENT ||
                        event.getActivityType() == ActivityType.ASSEMBLY ||
                        event.getActivityType() == ActivityType.GENERIC ||
                        event.getActivityType() == ActivityType.DUTY ||
                        event.getActivityType() == ActivityType.GENERIC_GROUP ||
                        event.getActivityType() == ActivityType.PROFESSIONAL_DEVELOPMENT ||
                        event.getActivityType() == ActivityType.EXAM ||
                        event.getActivityType() == ActivityType.CLUB;

            default:
                return false;
        }
    }

    /**
     * Analyses whether a given entry in a schedule in the view of a particular user may have an
     * initial roll outcome
     *
     * @param event the event to analyse
     * @param user  the user who is viewing, for which the roll outcome is to be displayed
     * @return true if the user might ever have roll outcome displayed as an indicator in a schedule
     */
    private boolean couldHaveRoll(CalendarEvent event, User user) {

        // Only staff can ever show a roll indicator. These types are the staff open-list without duty
        // and club.
        switch (user.getBaseRole()) {
            case User.BASEROLE_STAFF:
                return event.getActivityType() == ActivityType.STANDARD_CLASS ||
                        event.getActivityType() == ActivityType.EVENT ||
                        event.getActivityType() == ActivityType.ASSEMBLY ||
                        event.getActivityType() == ActivityType.GENERIC ||
                        event.getActivityType() == ActivityType.GENERIC_GROUP ||
                        event.getActivityType() == ActivityType.PROFESSIONAL_DEVELOPMENT ||
                        event.getActivityType() == ActivityType.EXAM;
        }

        return false;
    }


    /**
     * Formats a date string into user readable date format (very short)
     *
     * @param inputTimestamp the preprocessed date in java
     * @return a formatted date in the form "Mon, 28 Aug" or "Mon, 28 Aug 2017"
     */
    public static String formatShortDateString(String inputTimestamp) {
        try {
            // Day and month names follow the device locale. The year is printed only when it
            // differs from the current year.
            int yearForDisplay = Calendar.getInstance().get(Calendar.YEAR);

            Date d = DateManager.ParseJavaDateStringToDate(inputTimestamp);
            Calendar dates = Calendar.getInstance();
            dates.setTime(d);

            if (yearForDisplay == dates.get(Calendar.YEAR)) {
                // matching year, skip the year
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());

                return sdf.format(d);
            } else {
                // not matching year, include the year
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault());

                return sdf.format(d);
            }

        } catch (ParseException pe) {
            // If parsing fails, the raw input is returned unchanged instead of throwing.
            return inputTimestamp;
        }
    }

    /**
     * Navigates the viewer to the view of  specific instance, dealing with the workflow dependent upon the feature set
     * utilised by the current school
     *
     * @param user                 the user to go to the instance for
     * @param calendarEvent        the instance to view
     * @param containingActivity   the activity from which the navigation workflow should start
     */
    public static void goToInstanceDetailActivity(final FragmentActivity containingActivity, User user, CalendarEvent calendarEvent) {
        // get the stored user to check roles
        User theUser = PreferencesManager.getInstance(containingActivity).getUserFromPrefs();
        // preflight check for user properties, null or a staff user without the activity profile group
        if (theUser == null || (theUser.getBaseRole() == User.BASEROLE_STAFF && !theUser.hasRole(UserAppGroups.ActivityProfileBase)))
            return;

        // these activity types navigate into ActionCentrePage for users who are not staff
        if ((calendarEvent.getActivityType() == ActivityType.EVENT || calendarEvent.getActivityType() == ActivityType.CLUB) && theUser.getBaseRole() != User.BASEROLE_STAFF) {

            // Non-staff users opening a type 2 or 14 event go to ActionCentrePage, and no event
            // details are passed.
            Intent intent = LoginReactActivity.createReactContainerIntentWithExtras(containingActivity,
                    "ActionCentrePage",
                    null);
            containingActivity.startActivity(intent);
        } else {

            // if we have a feedMobileUiEnabled open the task detail screen in react native
            if (theUser.getSchool().getAttributes() != null && theUser.getSchool().getAttributes().feedMobileUiEnabled) {
                // instanceId is sent as a String here, but as a number to
                // InstanceContainerActivity.
                Bundle initialProperties = new Bundle();

                initialProperties.putString("title", calendarEvent.getBottomTitleLine());
                initialProperties.putString("initialRoute", "ClassPage");
                // The target is the user argument (the viewed user). It may differ from the stored
                // user that the role checks above used.
                initialProperties.putInt("targetUserId", user.getUserId());
                initialProperties.putString("instanceId", String.valueOf(calendarEvent.getInstanceId()));
                initialProperties.putInt("activityId", calendarEvent.getActivityId());

                final Intent rnIntent = new Intent(containingActivity, LoginReactActivity.class);
                rnIntent.putExtra("componentId", "TaskDetailScreen");
                rnIntent.putExtras(initialProperties);
                containingActivity.startActivity(rnIntent);
            } else {
                // otherwise open the InstanceContainerActivity
                Intent intent = new Intent(containingActivity, InstanceContainerActivity.class);
                // This compiles only because User is a type putExtra accepts (Parcelable or
                // Serializable).
                intent.putExtra("viewedUser", user);
                intent.putExtra("instanceId", calendarEvent.getInstanceId());
                containingActivity.startActivity(intent);
            }
        }
    }

    /**
     * Analyses whether a specified color as a background color is 'bright' using human perception converted
     * to a mathematical distance in RGB space
     *
     * @param color the background color to analyse
     * @return true if the specified background color is 'bright' and a dark font color is required
     */
    private boolean isBackgroundBright(int color) {
        // Full transparency counts as bright, so dark text is drawn over whatever shows through.
        if (Color.TRANSPARENT == color)
            return true;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // The weights sum to 1.0, so the result runs from 0 to 255. Pure red (255,0,0) gives about
        // 125 and is not bright; white gives 255.
        double brightness = Math.sqrt(red * red * .241 + green * green * .691 + blue * blue * .068);

        // The brightness is truncated, not rounded, before it is compared with 150.
        return (int) brightness >= 150;
    }

    /**
     * Reformats a Date object from a string timestamp to a display friendly timestamp by all users
     *
     * @param inputTimestamp the preprocessed date
     * @return a formatted date
     */
    public static String parseAndFormatTime(String inputTimestamp) {
        try {
            Date d = DateManager.ParseLocalDate(inputTimestamp);

            // The English locale keeps the marker as "AM"/"PM", for example "9:05 AM".
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm aa", Locale.ENGLISH);
            return sdf.format(d);
        } catch (Exception e) {
            // Any exception returns the input unchanged.
            return inputTimestamp;
        }
    }

    /**
     * Creates a view for an event in a schedule
     *
     * @param view         the parent view
     * @param instance     the instance for which we are creating a view
     * @param contextUser  the user under the context of which the instance lives
     * @return the view object which has been updated to a view of an instance in a schedule
     */
    public View createScheduleItemView(View view, CalendarEvent instance, User contextUser) {

        // The view must contain all of these ids. Only textCancel is null-checked below.
        LinearLayout lilo = view.findViewById(R.id.linear_card_layout);
        ImageView imageMarked = view.findViewById(R.id.image_roll_indicator);
        TextView textTopLine = view.findViewById(R.id.text_schedule_top_line);
        TextView textBottomLine = view.findViewById(R.id.text_schedule_bottom_line);
        TextView textCancel = view.findViewById(R.id.schedule_line_cancelled);

        try {
            // Only the NullPointerException from a missing colour is absorbed, and the layout then
            // keeps its existing background.
            lilo.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
        } catch (NullPointerException e) {
            // no background colour set for this event
        }

        // A running status of 0 marks a cancelled event (see the cancel label below), and a
        // cancelled event never shows a roll icon.
        if (couldHaveRoll(instance, contextUser) && instance.getRunningStatus() != RunningStatus.CANCELLED) {
            if (instance.isRollMarked()) {
                imageMarked.setImageResource(R.drawable.marked_green);
            } else {
                imageMarked.setImageResource(R.drawable.unmarked);
            }
            // The roll icon sits on an opaque white square.
            imageMarked.setBackgroundColor(Color.parseColor("#ffffffff"));
        } else {
            // With no roll icon, the indicator takes the event colour so it blends into the card.
            try {
                imageMarked.setBackgroundColor(Color.parseColor(instance.getBackgroundColor()));
            } catch (NullPointerException e) {
                // no background colour set for this event
            }
            imageMarked.setImageDrawable(null);
        }

        // Uses the combined line when present, otherwise the top title line.
        String topLine = instance.getTopAndBottomLine();
        if (topLine == null) topLine = instance.getTopTitleLine();

        if (instance.isAllDay()) {
            // use a substring method to keep only the text from the first "- " onwards
            if (topLine.indexOf("- ") >= 0) topLine = topLine.substring(topLine.indexOf("- "));
            // Example: "Period 1 - Excursion" is cut to "- Excursion" and becomes "All Day -
            // Excursion".
            topLine = String.format("All Day %s", topLine);
            textTopLine.setText(Html.fromHtml(topLine, null,
                    new SpanStrikeHelper()));
            textBottomLine.setVisibility(View.GONE);
        } else {
            // do regular handling of dates times for display
            String startTime = parseAndFormatTime(instance.getStartDateTime());
            // append the end time if we have a finish date
            if (!StringHelper.IsNullOrWhitespace(instance.getFinishDateTime())) {
                // Example result: "9:00 AM - 10:00 AM".
                startTime = startTime + " - " + parseAndFormatTime(instance.getFinishDateTime());
            }
            textTopLine.setText(startTime);

            textBottomLine.setText(Html.fromHtml(instance.getBottomTitleLine(), null, new SpanStrikeHelper()));
        }

        // black and white fonts for bright vs not bright foreground colours
        textTopLine.setTextColor(Color.BLACK);
        textBottomLine.setTextColor(Color.BLACK);

        // The colour is read back from the layout, so it reflects whatever background was actually
        // applied. The cast requires that background to be a ColorDrawable.
        if (!isBackgroundBright(((ColorDrawable) lilo.getBackground()).getColor())) {
            textTopLine.setTextColor(Color.WHITE);
            textBottomLine.setTextColor(Color.WHITE);
        }

        // determine if item is cancelled
        if (textCancel != null && instance.getRunningStatus() == RunningStatus.CANCELLED) {
            textCancel.setVisibility(View.VISIBLE);
        } else if (textCancel != null) {
            textCancel.setVisibility(View.GONE);
        }

        return view;
    }
}
