/*
 * Robolectric tests of what a signed-in parent does for one child, run against the server the rule
 * provides. Before each test the parent signs in and the stored user is read back, so any test can
 * pass one of its children to ViewChildActivity in the "viewedUser" extra. The tests then press
 * views by id or find them by their text through Screens. They wait with AppRun.waitUntil or
 * Screens.waitFor wherever the screen fills from a server reply, because a check made before the
 * reply arrives would fail.
 */
package com.pelmerix.compass.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.ui.adapter.home.HomeParentRecyclerAdapter;
import com.pelmerix.compass.ui.customDialogs.AttendanceBottomSheetDialog;
import com.pelmerix.compass.ui.fragments.parent.UnexplainedApprovalFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDetailFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.UnexplainedApprovalDialogFragment;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDialogFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** A parent's view of one child: tabs, switching child, attendance notes. */
@RunWith(RobolectricTestRunner.class)
public class ChildJobsTest {

    /**
     * JUnit wraps every test in this rule, and the tests use the server fixture it holds.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    private User parent;
    private Activity home;

    @Before
    public void signIn() throws Exception {
        // The activity returned here is kept so that parentChoosesWhichChildANoteIsFor can host
        // its bottom sheet on the parent's home.
        home = AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        // This is read after sign-in, so it is the parent just signed in, and its children list is
        // what openChild indexes; index 0 shows as "Sam Parker".
        parent = new PreferencesManager(home).getUserFromPrefs();
    }

    /** As the children cards on the parent's home do. */
    private FragmentActivity openChild(int index) {
        Intent i = new Intent(AppRun.context(), ViewChildActivity.class);
        i.putExtra("viewedUser", parent.getChildren().get(index));
        FragmentActivity a = (FragmentActivity) AppRun.start(i);
        // Returning only once the "Attendance" tab title is on screen lets callers tap tabs
        // straight away without racing the layout.
        Screens.waitFor(a, "Attendance");
        return a;
    }

    /** The child's Attendance tab, on its Notes page (it opens on Unexplained while there are some). */
    private void showNotes(FragmentActivity a) {
        // Attendance must be tapped before Notes, because the Notes page only shows once that tab
        // is open.
        Screens.tap(a, "Attendance");
        Screens.tap(a, "Notes");
    }

    @Test
    public void parentOpensChildProfileWithItsTabs() {
        FragmentActivity a = openChild(0);
        assertEquals("Sam Parker", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(Screens.shows(a, "Dashboard"));
        assertTrue(Screens.shows(a, "Reports"));
    }

    @Test
    public void parentSwitchesChildFromToolbar() {
        FragmentActivity a = openChild(0);
        // The click builds the popup, but the item is chosen by calling the popup's listener
        // through its shadow with the item whose id is 2004. After that, the toolbar must read
        // "Mia Parker".
        a.findViewById(R.id.title_dropdown).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2004));
        Screens.waitFor(a, "Attendance");
        assertEquals("Mia Parker", ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString());
        // The child's own content reloads after the switch, so the text is polled rather than
        // checked once.
        AppRun.waitUntil(() -> Screens.shows(a, "Mia"));
    }

    @Test
    public void parentBrowsesFiltersAndOpensAttendanceNotes() {
        FragmentActivity a = openChild(0);
        showNotes(a);
        // Waiting for a note's "Entered by" line makes sure the list has loaded before the reason
        // filter changes it.
        Screens.waitFor(a, "Entered by: David Parker");
        Spinner reasons = a.findViewById(R.id.approval_reason_spinner);
        reasons.setSelection(1); // Medical/Illness: Sam has none
        Screens.waitFor(a, a.getString(R.string.there_are_no_approvals));
        reasons.setSelection(2); // Parent choice
        // Tapping the note opens ParentApprovalDetailFragment, whose fields must match the note
        // that the Parent choice filter left on screen.
        Screens.tap(a, "Entered by: David Parker");
        ParentApprovalDetailFragment detail = Screens.fragment(a, ParentApprovalDetailFragment.class);
        assertEquals("David Parker", ((TextView) detail.getView().findViewById(R.id.text_entered)).getText().toString());
        assertEquals("Parent", ((TextView) detail.getView().findViewById(R.id.text_reason)).getText().toString());
    }

    @Test
    public void parentFilesNoteFromDashboardAndSeesItInNotes() {
        FragmentActivity a = openChild(0);
        a.findViewById(R.id.view_add_attendance).performClick();
        ParentApprovalDialogFragment dialog = Screens.fragment(a, ParentApprovalDialogFragment.class);
        View form = dialog.getView();
        Spinner reason = form.findViewById(R.id.spinner_approval_reason);
        // The save button is only pressed once it is enabled, so the click is not lost on a form
        // that is still loading.
        AppRun.waitUntil(() -> reason.getCount() > 1); // the school's reasons listed
        reason.setSelection(1);
        ((EditText) form.findViewById(R.id.edit_approval_comment)).setText("Sam has a fever and stays home");
        AppRun.waitUntil(() -> form.findViewById(R.id.text_save).isEnabled());
        form.findViewById(R.id.text_save).performClick();
        // The dialog leaves the fragment manager once the save completes. Only then is the Notes
        // page opened, so the new "Medical" note can appear there.
        AppRun.waitUntil(() -> !dialog.isAdded());
        showNotes(a);
        Screens.waitFor(a, "Medical");
    }

    @Test
    public void parentExplainsUnexplainedAbsencesInBulk() {
        Intent i = new Intent(AppRun.context(), ViewChildActivity.class);
        i.putExtra("viewedUser", parent.getChildren().get(0));
        // With this extra set, the activity opens directly on the unexplained list instead of the
        // usual tabs.
        i.putExtra(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, true);
        FragmentActivity a = (FragmentActivity) AppRun.start(i);
        UnexplainedApprovalFragment list = Screens.fragment(a, UnexplainedApprovalFragment.class);
        Screens.waitFor(a, "Year 10 Mathematics");
        ((CheckBox) list.getView().findViewById(R.id.approval_select_all)).setChecked(true);
        list.getView().findViewById(R.id.unexplained_add_button).performClick();
        UnexplainedApprovalDialogFragment dialog = Screens.fragment(a, UnexplainedApprovalDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.unexplained_details)).setText("Sam was unwell that day");
        dialog.getView().findViewById(R.id.save_button).performClick();
        // The noApprovals view becomes visible only when the list is empty, which shows that every
        // selected absence was explained.
        AppRun.waitUntil(() -> list.getView().findViewById(R.id.noApprovals).getVisibility() == View.VISIBLE);
    }

    /** As the parent's home does for a parent of several: a sheet of the children, the note form for the one tapped. */
    @Test
    public void parentChoosesWhichChildANoteIsFor() {
        // The parent's home activity from sign-in hosts the sheet, as it does in the app.
        FragmentActivity host = (FragmentActivity) home;
        AttendanceBottomSheetDialog sheet = new AttendanceBottomSheetDialog();
        sheet.setOnClickListener(new HomeParentRecyclerAdapter.OnClickCallback() {
            public void onClick() {
            }

            // closeDialog finds the sheet by the tag "AttendanceBottomSheet". This must match the
            // tag passed to show below, or the lookup returns null.
            public void closeDialog() {
                ((AttendanceBottomSheetDialog) host.getSupportFragmentManager().findFragmentByTag("AttendanceBottomSheet")).dismiss();
            }
        });
        Bundle args = new Bundle();
        // The sheet lists the children of the user passed under the "user" key.
        args.putParcelable("user", parent);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "AttendanceBottomSheet");
        // The sheet's view and the "Mia" row both appear asynchronously, so both are polled before
        // the tap.
        AppRun.waitUntil(() -> sheet.getView() != null && Screens.find(sheet.getView(), "Mia") != null);
        Screens.tap(Screens.find(sheet.getView(), "Mia"));
        ParentApprovalDialogFragment form = Screens.fragment(host, ParentApprovalDialogFragment.class);
        // Picking a child must close the sheet and leave the note form open on the same host.
        AppRun.waitUntil(() -> !sheet.isAdded());
        assertTrue(form.isAdded());
    }

    @Test
    public void parentEmailsChildsTeachers() {
        FragmentActivity a = openChild(0);
        // The email button only appears after the child's data loads, so the test waits for it
        // before clicking.
        AppRun.waitUntil(() -> AppRun.shown(a, R.id.view_send_email));
        a.findViewById(R.id.view_send_email).performClick();
        // The shadow records the started intent instead of launching it, so its extras can be
        // checked directly.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("SendEmailPage", page.getStringExtra("componentId"));
        // The default of 0 means a missing extra fails the check. The delta of 0 requires exactly
        // 2003.
        assertEquals(2003f, page.getFloatExtra("subjectUserId", 0), 0);
    }
}
