/*
 * Robolectric tests that drive the parent's native modules as JS would, against the local server
 * the rule starts. setUp signs in as a parent, and each test then calls a module method, either
 * directly or through Js.call. The tests then check what the home activity did: the intents it
 * started, the fragments it added, toasts, events sent to JS and logged analytics. Started intents
 * are taken from the shadow's queue in order, so each assertion reads the intent made by the call
 * just before it.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.react.bridge.JavaOnlyArray;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.activities.parent.ViewChildActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.fragments.parent.parentapproval.ParentApprovalDialogFragment;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.NativeModules.StudentProfileNativeModule;
import com.pelmerix.compass.util.NativeModules.UnexplainedModule;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent's RN screens: StudentProfileModule and UnexplainedModule open the child's screens; the attendance note; sharing a child's photo. */
@RunWith(RobolectricTestRunner.class)
public class ParentModulesTest {

    /**
     * Each test gets its own local server, and the sign-in and all module calls talk to it.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    private ReactBaseActivity home;
    private StudentProfileNativeModule profile;

    @Before
    public void setUp() throws Exception {
        // home is the RN activity the parent lands on after sign-in, and every started intent is
        // read from it.
        home = Js.signIn(local.server, "dparker", "Parent#2025");
        profile = Js.module(StudentProfileNativeModule.class);
    }

    @Test
    public void childScreensOpenForTheChosenChild() throws Exception {
        // JS numbers arrive as floats. 2003f picks the child who is expected to be sparker, and
        // that child is also saved as the viewed child in preferences.
        profile.selectChild(2003f);
        Intent child = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewChildActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("sparker", ((User) child.getParcelableExtra("viewedUser")).getUsername());
        assertEquals(2003, new PreferencesManager(home).getViewedChildFromPrefs().getUserId());

        // The JS module name ChildChronicleFeed reaches the started intent as Chronicle, and the
        // child screen is started for a result with request code 91.
        profile.selectChildProfileAndViewModule(2003f, "ChildChronicleFeed", false);
        ShadowActivity.IntentForResult module = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(91, module.requestCode);
        assertEquals("Chronicle", module.intent.getStringExtra("selectedModuleName"));
        // The default is true, so a missing extra fails this check instead of passing it.
        assertEquals(false, module.intent.getBooleanExtra(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, true));

        // The unexplained module opens the same child screen under the same request code, but with
        // the flag set so it opens on the unexplained approval.
        Js.module(UnexplainedModule.class).goToUnexplainedScreen(2003f);
        ShadowActivity.IntentForResult unexplained = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(91, unexplained.requestCode);
        assertTrue(unexplained.intent.getBooleanExtra(ViewChildActivity.GOTO_UNEXPLAINED_APPROVAL, false));
        assertEquals("sparker", ((User) unexplained.intent.getParcelableExtra("viewedUser")).getUsername());

        // Clearing the queue here means the null checked below can only come from the call on the
        // next line.
        shadowOf(home).clearNextStartedActivities();
        profile.selectChild(2001f); // not this parent's child
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The child's screen reports back; JS hears whether to refresh its alerts. */
    @Test
    public void childScreenResultReachesJs() throws Exception {
        // Starting the screen for a result first gives receiveResult the intent it must match in
        // order to route the result back to home.
        Js.module(UnexplainedModule.class).goToUnexplainedScreen(2003f);
        ShadowActivity.IntentForResult unexplained = shadowOf(home).getNextStartedActivityForResult();
        // The update-alert extra set to true is what makes home send UpdateAlertEvent to JS.
        shadowOf(home).receiveResult(unexplained.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(ReactBaseActivity.SEND_EVENT_UPDATE_ALERT_EXTRA, true));
        assertTrue(Js.events().contains("UpdateAlertEvent"));
    }

    /** JS shares a child's photo: it goes to the share chooser; a photo that cannot be had shows a toast. */
    @Test
    public void childPhotoIsSharedOrTheFailureShown() throws Exception {
        User parent = new PreferencesManager(home).getUserFromPrefs();
        // The photo URL is built from the scheme, the parent's school host and its squarehigh
        // image path, plus the first child's image guid, so the local server can serve the photo.
        String school = SoftwareEnvironments.getHttpOrHttps(home) + parent.getSchool().getFqdn();
        Js.call(profile, "shareImage", school + parent.getSchool().getImagePath("squarehigh") + parent.getChildren().get(0).getImageGuid());
        // The download finishes asynchronously, so the test waits until the chooser has been
        // started before reading it.
        AppRun.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is read back through the content resolver and decoded. A width of 96
        // shows that the downloaded image itself was shared.
        assertEquals(96, BitmapFactory.decodeStream(home.getContentResolver().openInputStream(image)).getWidth());

        // The server has no photo at this path, so the download fails; the toast is the only sign
        // of the failure, and no chooser is started.
        Js.call(profile, "shareImage", school + "/download/cdn/no-such-photo");
        AppRun.waitUntil(() -> "Unable to download image!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void classAndPagesOpenWithWhatTheyRead() throws Exception {
        // The instance id arrives from JS as the string "9001" and is put on the intent to
        // InstanceContainerActivity as the long 9001L.
        Js.call(profile, "openClassPageFromCalenderInstance", "9001");
        Intent instance = shadowOf(home).getNextStartedActivity();
        assertEquals(InstanceContainerActivity.class.getName(), instance.getComponent().getClassName());
        assertEquals(9001L, instance.getLongExtra("instanceId", -1));
        assertTrue(instance.getBooleanExtra("HIDE_LEARNING_TASK", false));

        Js.call(profile, "openClassPage", 301);
        Intent classPage = shadowOf(home).getNextStartedActivity();
        assertEquals(301, classPage.getIntExtra("activityId", -1));
        // The class page carries the signed-in parent as viewedUser, not a child.
        assertEquals("dparker", ((User) classPage.getParcelableExtra("viewedUser")).getUsername());

        // Each row pairs an alert name sent from JS with the RN component id its page opens on.
        Object[][] pages = {{"Events", "ActionCentrePage"}, {"Insights", "InsightsPage"}, {"Wellbeing", "MspPage"}};
        for (Object[] page : pages) {
            Js.call(profile, "openPageFromAlerts", page[0], "");
            assertEquals(page[1], shadowOf(home).getNextStartedActivity().getStringExtra("componentId"));
        }
        // Of the alert names used here, CourseConfirmation is the one that opens a native activity
        // instead of an RN page.
        Js.call(profile, "openPageFromAlerts", "CourseConfirmation", "");
        assertTrue(shadowOf(home).getNextStartedActivity().getComponent().getClassName().endsWith("CourseConfActivity"));

        profile.openNewsCard(12f);
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals("OpenedNewsCard", card.getStringExtra("componentId"));
        // The float id from JS is passed through unchanged as a float extra, and a delta of 0
        // demands exact equality.
        assertEquals(12f, card.getFloatExtra("itemId", 0), 0);

        Js.call(profile, "openSchoolFees");
        assertEquals("SchoolFeesPage", shadowOf(home).getNextStartedActivity().getStringExtra("componentId"));

        Js.call(profile, "backPressed");
        assertTrue(home.isFinishing());
    }

    /** One active child: the attendance note opens straight away on the RN screen. */
    @Test
    public void attendanceNoteForTheOnlyChildOpensTheNote() throws Exception {
        // With a single child id in the array, the approval dialog fragment is added directly,
        // without asking which child.
        Js.module(Linking.class).openAddAttendanceNote(JavaOnlyArray.of("2003"));
        // Idling runs the posted fragment transaction before the fragment manager is searched.
        AppRun.idle();
        assertNotNull(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParentApprovalDialogFragment).findFirst().orElse(null));
    }

    /** Several active children: a sheet asks which child the note is for; picking one closes it and opens the note. */
    @Test
    public void attendanceNoteForSeveralChildrenAsksWhichChild() throws Exception {
        // With two ids, the module first shows a bottom sheet listing the children.
        Js.module(Linking.class).openAddAttendanceNote(JavaOnlyArray.of("2003", "2004"));
        AppRun.idle();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // Tapping the row labelled Mia picks that child, which dismisses the sheet before the note
        // opens.
        AppRun.click(AppRun.view(sheet.getWindow().getDecorView(), "Mia"));
        assertFalse(sheet.isShowing());
        assertNotNull(home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ParentApprovalDialogFragment).findFirst().orElse(null));
    }

    @Test
    public void pageViewsAreReportedWithTheUser() throws Exception {
        // publishAnalytics logs an event named after the page, with the signed-in user's id and
        // base role as parameters.
        Js.call(profile, "publishAnalytics", "ChildAttendancePage");
        java.util.List<java.util.Map.Entry<String, android.os.Bundle>> events =
                com.google.firebase.analytics.FirebaseAnalytics.getInstance(home).getLoggedEvents();
        java.util.Map.Entry<String, android.os.Bundle> last = events.get(events.size() - 1);
        assertEquals("ChildAttendancePage", last.getKey());
        assertEquals(3004, last.getValue().getInt("user_id"));
        // The role is lower-cased so the check does not depend on the case of the stored role.
        assertEquals("parent", last.getValue().getString("base_role").toLowerCase());
    }
}
