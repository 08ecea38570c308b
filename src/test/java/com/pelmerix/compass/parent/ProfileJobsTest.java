/*
 * Robolectric tests that sign in as a staff account against a local server, open
 * UserProfileActivity for a student chosen by id, and check what the profile shows and where its
 * controls lead. Each test takes the staff user that signIn read back from preferences and hands
 * it to openProfile. It then clicks views, waits through AppRun and Screens, and inspects the
 * activity or intent that each tap starts.
 */
package com.pelmerix.compass.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.instance.StaffAddApprovalActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserDetailsActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.ui.customDialogs.UserContactInformationDialogFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Staff viewing a student's profile, contacting the family, the personal record, adding an approval. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    /**
     * Read back after sign-in, so openProfile passes the user object that the app itself stored.
     */
    private User staff;

    @Before
    public void signIn() throws Exception {
        Activity home = AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        // The user read from preferences is the parcelable User that the profile intent carries
        // under loggedInUser.
        staff = new PreferencesManager(home).getUserFromPrefs();
    }

    /** As the app's "open user profile" link does: the viewer and the id of the one viewed. */
    private FragmentActivity openProfile(int userId) {
        Intent i = new Intent(AppRun.context(), UserProfileActivity.class);
        i.putExtra("loggedInUser", staff);
        i.putExtra("viewedUserId", userId);
        FragmentActivity a = (FragmentActivity) AppRun.start(i);
        // Every caller starts from a loaded profile; if Dashboard never appears, waitFor fails and
        // lists the texts that were on screen.
        Screens.waitFor(a, "Dashboard");
        return a;
    }

    @Test
    public void staffViewsStudentProfile() {
        FragmentActivity a = openProfile(2001);
        Screens.waitFor(a, "Alex Lee");
        assertTrue(Screens.shows(a, "Attendance"));
        // The view must also be shown, not just present, because isShown is false when the view or
        // any of its ancestors is hidden.
        AppRun.waitUntil(() -> a.findViewById(R.id.roll_stripe_layout) != null && a.findViewById(R.id.roll_stripe_layout).isShown());
    }

    @Test
    public void staffEmailsStudentsFamily() {
        FragmentActivity a = openProfile(2001);
        // The icon is awaited before the click, because clicking a view that is not yet there
        // would throw.
        AppRun.waitUntil(() -> AppRun.shown(a, R.id.user_details_email_icon));
        a.findViewById(R.id.user_details_email_icon).performClick();
        UserContactInformationDialogFragment chooser = Screens.fragment(a, UserContactInformationDialogFragment.class);
        AppRun.waitUntil(() -> Screens.find(chooser.getView(), "glee@example.com") != null);
        Screens.tap(Screens.find(chooser.getView(), "glee@example.com"));
        // The started intent carries the mail intent as EXTRA_INTENT, as a chooser intent does, so
        // the test unwraps it before checking the action and the address.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().contains("glee@example.com"));
    }

    @Test
    public void staffReadsStudentsPersonalRecord() {
        FragmentActivity a = openProfile(2001);
        AppRun.waitUntil(() -> AppRun.shown(a, R.id.personal_details));
        a.findViewById(R.id.personal_details).performClick();
        // The activity the profile started is taken, and its texts are awaited rather than read at
        // once.
        Activity record = AppRun.follow(a);
        assertTrue(record instanceof UserDetailsActivity);
        Screens.waitFor(record, "Mild asthma");
        assertTrue(Screens.shows(record, "Reliever puffer"));
        assertTrue(Screens.shows(record, "Grace Lee"));
    }

    @Test
    public void staffAddsApprovalForStudent() {
        // This test uses student id 2003, not the 2001 that the other tests use.
        FragmentActivity a = openProfile(2003);
        Screens.tap(a, "Attendance");
        // The approval button is looked for only after switching to the Attendance tab, and the
        // wait requires it to be shown as well as present.
        AppRun.waitUntil(() -> a.findViewById(R.id.fab_parent_approval) != null && a.findViewById(R.id.fab_parent_approval).isShown());
        a.findViewById(R.id.fab_parent_approval).performClick();
        Activity add = AppRun.follow(a);
        assertTrue(add instanceof StaffAddApprovalActivity);
    }
}
