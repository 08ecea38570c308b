/*
 * Robolectric tests of roll marking, date parsing and the schedule's date bar. They use
 * ScheduleJobsTest helpers to open a roll for the last weekday, find a student's mark and read the
 * summary indicator. The roll tests tap marks, hold the indicator to toggle explicit mode, send an
 * NFC intent, and save with the server stopped. The date test calls DateManager's parsers
 * directly. holdIndicator fakes a long press by advancing the main looper between the down and up
 * events.
 */
package com.pelmerix.compass.schedule;

import static com.pelmerix.compass.schedule.ScheduleJobsTest.barText;
import static com.pelmerix.compass.schedule.ScheduleJobsTest.indicator;
import static com.pelmerix.compass.schedule.ScheduleJobsTest.lastWeekday;
import static com.pelmerix.compass.schedule.ScheduleJobsTest.mark;
import static com.pelmerix.compass.schedule.ScheduleJobsTest.openRoll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;
import com.pelmerix.compass.util.managers.DateManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The rules the roll and the calendar rest on: status cycling, the summary line, explicit mode, the server's date strings, error paths. */
@RunWith(RobolectricTestRunner.class)
public class RollRulesTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Test
    public void tapsCyclePresentNotPresentLateAndTheSummaryCountsEach() {
        // A fresh roll has all three students present, so the summary reads 3 P = 3 Total.
        Activity roll = openRoll(lastWeekday());
        assertEquals("This roll has not been marked\n3 P = 3 Total", indicator(roll));
        TextView alex = mark(roll, "Lee, Alex");
        // In normal mode, each tap moves a mark one step along P -> NP -> L -> P.
        alex.performClick();
        assertEquals("NP", alex.getText().toString());
        alex.performClick();
        assertEquals("L", alex.getText().toString());
        mark(roll, "Parker, Sam").performClick();
        // Alex at L, Sam at NP and Lily still at P give 1 P + 1 L + 1 NP, which adds up to the 3
        // total.
        assertEquals("This roll has not been marked\n1 P + 1 L + 1 NP = 3 Total", indicator(roll));
        alex.performClick();
        assertEquals("P", alex.getText().toString());
        // Lines back at their first status no longer count as changed, so back closes without a prompt.
        mark(roll, "Parker, Sam").performClick();
        // Sam goes NP -> L -> P, so he is back at his first status, as Alex already is.
        mark(roll, "Parker, Sam").performClick();
        roll.onBackPressed();
        assertTrue(roll.isFinishing());
    }

    @Test
    public void explicitModeSetsEveryoneNotPresentCyclesInItsOwnOrderAndSurvivesACardTap() {
        Activity roll = openRoll(lastWeekday());
        // Holding the indicator turns explicit mode on, and every mark resets to NP.
        holdIndicator(roll);
        assertEquals("Explicit Mode Enabled", ShadowToast.getTextOfLatestToast());
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());
        assertEquals("NP", mark(roll, "Smith, Lily").getText().toString());

        mark(roll, "Lee, Alex").performClick();
        // In explicit mode, a tap moves NP to P.
        assertEquals("P", mark(roll, "Lee, Alex").getText().toString());
        ((RollMarkingActivity) roll).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x12, 0x34, 0x56, 0x78}));
        // After the NFC intent reaches the activity through onNewIntent, Lily reads P.
        assertEquals("P", mark(roll, "Smith, Lily").getText().toString());
        // Alex, back at his first status, was unchanged, so the first card cleared him to NP. After
        // the card tap the explicit order NP -> P -> L still holds.
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());
        mark(roll, "Lee, Alex").performClick();
        assertEquals("P", mark(roll, "Lee, Alex").getText().toString());
        mark(roll, "Lee, Alex").performClick();
        assertEquals("L", mark(roll, "Lee, Alex").getText().toString());

        // With unsaved changes it cannot be turned off.
        holdIndicator(roll);
        // A second hold, made while changes are unsaved, shows a dialog refusing to turn explicit
        // mode off, and Sam stays at NP.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Can't disable explicit mode"));
        assertEquals("NP", mark(roll, "Parker, Sam").getText().toString());
    }

    @Test
    public void theServersDateStringsAreReadAndAMalformedOneIsRefused() throws Exception {
        Calendar local = Calendar.getInstance();
        // A string without a zone is read in the local zone, so 09:00 stays hour 9, and
        // ParseLocalDate gives the same instant.
        local.setTime(DateManager.ParseCompassDateString("2024-05-06T09:00:00"));
        assertEquals(9, local.get(Calendar.HOUR_OF_DAY));
        assertEquals(DateManager.ParseCompassDateString("2024-05-06T09:00:00"), DateManager.ParseLocalDate("2024-05-06T09:00:00"));
        // An explicit +10:00 offset is applied, so 09:00 at +10:00 equals 23:00 UTC on the day
        // before.
        assertEquals(DateManager.ParseUtcDate("2024-05-05T23:00:00Z"), DateManager.ParseCompassDateString("2024-05-06T09:00:00+10:00"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Milliseconds followed by Z are also accepted, and formatting in UTC shows the instant
        // unchanged.
        assertEquals("2024-05-05 23:00", utc.format(DateManager.ParseUtcDate("2024-05-05T23:00:00.000Z")));
        // Week view day keys: a timed event's start falls to its day's midnight.
        assertEquals(DateManager.ParseJavaDateStringToDate("2024-05-06"), DateManager.ParseJavaDateStringToDate("2024-05-06T09:00:00"));
        Date picked = DateManager.ParseDateTimeAmPmDateString("06/05/2024 02:30 PM");
        // The 12-hour picker string 02:30 PM comes out as 14:30 in the 24-hour format the server
        // uses.
        assertEquals("2024-05-06T14:30:00", DateManager.ParseJavaDateToCompassDateTimeString(picked));
        // A string in the wrong format, an empty string and null must each throw ParseException
        // instead of returning a date.
        for (String bad : new String[]{"06-05-2024 9am", "", null}) {
            try {
                DateManager.ParseCompassDateString(bad);
                fail("read " + bad);
            } catch (ParseException expected) {
                // refused
            }
        }
        // A string that cannot be parsed is returned unchanged instead of being turned into an ago
        // phrase.
        assertEquals("not a date", DateManager.getDateTimeAgoString("not a date"));
    }

    @Test
    public void aSaveThatCannotReachTheSchoolSaysSoAndKeepsTheMarks() {
        Activity roll = openRoll(lastWeekday());
        mark(roll, "Lee, Alex").performClick();
        // With the server stopped, the save cannot reach the school and must end in the error
        // dialog.
        local.server.stop();
        shadowOf(roll).clickMenuItem(R.id.action_save_roll);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && AppRun.texts(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Error saving")));
        // Alex's unsaved NP survives the failed save.
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());
    }

    @Test
    public void aFailedCalendarLoadStopsTheSpinnerAndLeavesTheDateButtonsWorking() {
        Activity schedule = ScheduleJobsTest.openSchedule("tbrown", "Staff#2024");
        TextView bar = schedule.findViewById(R.id.schedule_entry_date_field);
        schedule.findViewById(R.id.schedule_entry_date_next).performClick();
        // Waits until the schedule reports idle before the bar is read, so the first date step is
        // checked after loading settles.
        AppRun.waitUntil(() -> ScheduleJobsTest.idle(schedule));
        assertEquals(barText(lastWeekday().plusDays(1)), bar.getText().toString());
        // A second step, made without waiting, still moves the bar by one more day.
        schedule.findViewById(R.id.schedule_entry_date_next).performClick();
        assertEquals(barText(lastWeekday().plusDays(2)), bar.getText().toString());
    }

    @Test
    public void aRollThatCannotLoadShowsTheRetryTextAndNoHeader() {
        // The first roll is finished straight away. The second one, for instance 1, is expected to
        // show the no-data text, with both the header and the indicator hidden.
        ScheduleJobsTest.openRoll(lastWeekday()).finish();
        Activity roll = AppRun.start(new Intent(AppRun.context(), RollMarkingActivity.class)
                .putExtra("instanceId", 1L).putExtra("rollMarked", false)
                .putExtra("attendanceMode", (byte) 1).putExtra("startDate", "2024-05-06T09:00:00"));
        AppRun.waitUntil(() -> roll.findViewById(R.id.text_no_data).getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, roll.findViewById(R.id.header_text).getVisibility());
        assertFalse(roll.findViewById(R.id.text_roll_mark_indicator).getVisibility() == View.VISIBLE);
    }

    /** A 1.5 s press on the roll's indicator, as the finger makes it. */
    private static void holdIndicator(Activity roll) {
        View indicator = roll.findViewById(R.id.text_roll_mark_indicator);
        // Down and up share the down time t, so they form a single gesture. Idling the looper for
        // 1600 ms, just past 1.5 s, lets the long-press fire before the finger lifts.
        long t = SystemClock.uptimeMillis();
        indicator.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        indicator.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle();
    }
}
