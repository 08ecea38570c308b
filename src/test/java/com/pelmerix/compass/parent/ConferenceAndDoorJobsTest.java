/*
 * Robolectric tests of parent-teacher conference booking and door control, run against the rule's
 * server. pickCycle signs in as a parent, taps the cycle on PstCycleActivity, confirms it, and
 * waits until the booking screen's intent has been recorded. openCycle launches that recorded
 * intent, and pickChild answers the child picker that the booking screen then shows. The door
 * tests instead sign in as staff and open DoorActivity. They poll the screen text until a door's
 * state or log entries appear.
 */
package com.pelmerix.compass.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.door.DoorActivity;
import com.pelmerix.compass.ui.activities.pst.PstCycleActivity;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.customDialogs.pst.PstBookingDialog;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Parent-teacher conferences (cycles, contexts, booking, my bookings) and doors with their logs. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceAndDoorJobsTest {

    /**
     * JUnit wraps each test in this rule; the sign-ins and server-data edits below act on the
     * server it holds.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** Signs in as a parent of two, opens the conferences (as the deep link does) and picks the cycle; returns
     * the cycles screen once it has asked for the booking screen. */
    private Activity pickCycle() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        Activity cycles = AppRun.start(new Intent(AppRun.context(), PstCycleActivity.class));
        Screens.tap(cycles, "Term 2 Parent-Teacher Interviews");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued, so openCycle can still launch it through AppRun.follow,
        // or a test can take it with getNextStartedActivity.
        AppRun.waitUntil(() -> org.robolectric.Shadows.shadowOf(cycles).peekNextStartedActivity() != null);
        return cycles;
    }

    private PstMainActivity openCycle() {
        return (PstMainActivity) AppRun.follow(pickCycle());
    }

    private void pickChild(String name) {
        // The child picker opens asynchronously, so the test waits until the latest dialog exists
        // and is showing.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog children = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so the name is looked up under its decor view, not in the
        // activity's views.
        Screens.tap(Screens.find(children.getWindow().getDecorView(), name));
    }

    @Test
    public void parentOpensConferenceCycle() {
        PstMainActivity main = openCycle();
        assertTrue(main.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void parentPicksChildAndSeesBookingContexts() {
        PstMainActivity main = openCycle();
        pickChild("Sam");
        // The teachers' names show only after a child is picked and that child's contexts load.
        Screens.waitFor(main, "Hannah Nguyen");
        assertTrue(Screens.shows(main, "Tom Brown"));
    }

    /** Turning the device rebuilds the screen from the same cycle: the child picker comes back and the contexts load. */
    @Test
    public void conferenceScreenKeepsItsCycleWhenTurned() {
        Activity cycles = pickCycle();
        // Building through a controller, rather than AppRun.follow, keeps a handle that can
        // recreate the activity. setup takes the activity through create, start and resume.
        ActivityController<PstMainActivity> main = Robolectric.buildActivity(PstMainActivity.class,
                org.robolectric.Shadows.shadowOf(cycles).getNextStartedActivity()).setup();
        pickChild("Sam");
        Screens.waitFor(main.get(), "Hannah Nguyen");
        // After recreation the picker has to appear again and the contexts have to load again.
        main.recreate();
        pickChild("Sam");
        Screens.waitFor(main.get(), "Hannah Nguyen");
    }

    /** A parent with no children finds no student to book for; pulling to refresh reloads the screen as it is. */
    @Test
    public void parentWithoutChildrenPullsToRefresh() throws Exception {
        // Every user named "dparker" gets an empty "_children" array before sign-in, so the
        // signed-in parent has no children.
        AppRun.serverData(local.server, data -> {
            data.getAsJsonArray("users").asList().stream().map(u -> u.getAsJsonObject())
                    .filter(u -> "dparker".equals(u.get("username").getAsString()))
                    .forEach(u -> u.add("_children", new JsonArray()));
            return null;
        });
        PstMainActivity main = openCycle();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout has no public getter for its listener. The private field is read so
        // that a refresh can be triggered without a swipe gesture.
        Field listener = swipe.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first, so the wait below only ends when the screen's own
        // refresh handling turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void parentBooksASlot() {
        PstMainActivity main = openCycle();
        pickChild("Mia");
        Screens.tap(main, "Tom Brown");
        // waitFor returns the view that shows the text, so the same slot view can be tapped.
        TextView slot = Screens.waitFor(main, "4:00");
        Screens.tap(slot);
        PstBookingDialog booking = (PstBookingDialog) ShadowDialog.getLatestDialog();
        // The dialog must offer saving but no removal, because the slot is not yet booked.
        assertEquals(View.GONE, booking.findViewById(R.id.removeButton).getVisibility()); // a new booking has nothing to remove
        booking.findViewById(R.id.saveUpdateButton).performClick();
        AppRun.waitUntil(() -> !booking.isShowing());
        // Going back returns to the contexts list, where Tom Brown's row must now show a booking
        // status.
        main.onBackPressed();
        Screens.waitFor(main, "Tom Brown");
        AppRun.waitUntil(() -> !((TextView) main.findViewById(R.id.interviewBookingStatus)).getText().toString().isEmpty());
    }

    @Test
    public void parentSeesMyBookingsWithLocation() {
        PstMainActivity main = openCycle();
        pickChild("Sam");
        Screens.waitFor(main, "Hannah Nguyen");
        // This toolbar button opens the parent's bookings, which must list the location "B12".
        main.findViewById(R.id.toolbar_custom_right_no_search).performClick();
        Screens.waitFor(main, "B12");
    }

    private FragmentActivity openDoors() {
        // Doors are opened as the staff account; aParentCannotOpenADoor shows that the parent is
        // refused.
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        return (FragmentActivity) AppRun.start(new Intent(AppRun.context(), DoorActivity.class));
    }

    @Test
    public void staffOpensADoor() {
        FragmentActivity doors = openDoors();
        Screens.tap(doors, "Staff Room");
        // The open label alone is not enough: "Opening" must also be gone before the door counts
        // as opened.
        AppRun.waitUntil(() -> Screens.shows(doors, doors.getString(R.string.open)) && !Screens.shows(doors, "Opening"));
    }

    @Test
    public void staffSeesLatestAccessLogs() {
        FragmentActivity first = openDoors();
        // Opening a door first, before going to the logs, means the log has an entry from this
        // run.
        Screens.tap(first, "Main Entrance");
        AppRun.waitUntil(() -> Screens.shows(first, first.getString(R.string.open)) && !Screens.shows(first, "Opening"));
        first.onBackPressed();
        FragmentActivity doors = (FragmentActivity) AppRun.start(new Intent(AppRun.context(), DoorActivity.class));
        ((ViewPager) doors.findViewById(R.id.pager_content)).setCurrentItem(1);
        Screens.waitFor(doors, "0004517823");
        // Exactly two views on the log page must show Tom Brown's name.
        assertEquals(2, Screens.count(doors, "Tom Brown"));
    }
}
