/*
 * Robolectric tests of the Linking native module, which React Native screens call to open native
 * screens. Each test signs in the staff account through the web login in Js and takes Linking from
 * the shared runtime. It then calls a route, by name through Js.call or directly. Most checks read
 * the activity that the home container started next: its component and its extras. Other checks
 * look at dialogs, emitted events, promise values and permission requests. next() removes the
 * intent it returns, so each call to it sees a different started activity.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.ReportsSemester.ReportsSemesterActivity;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleFeedActivity;
import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskListActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.myfiles.MyFilesActivity;
import com.pelmerix.compass.ui.activities.pst.PstCycleActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.syncschedule.SyncScheduleActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.ui.activities.util.CompassWebActivity;
import com.pelmerix.compass.ui.activities.util.HelpActivity;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** JS → native router: each "Linking" route opens its screen with the extras that screen reads. */
@RunWith(RobolectricTestRunner.class)
public class LinkingRoutesTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    /**
     * The container that starts each route's screen; the started intents are read from its shadow.
     */
    private ReactBaseActivity home;
    private Linking linking;

    @Before
    public void setUp() throws Exception {
        home = Js.signIn(local.server, "tbrown", "Staff#2024");
        // Taken from the shared runtime after sign-in, so it acts for the signed-in staff account.
        linking = Js.module(Linking.class);
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet taken, or null when there is none,
        // so each route in the loop is checked against its own intent.
        return shadowOf(home).getNextStartedActivity();
    }

    private static String user(Intent intent, String key) {
        // A missing extra gives null, and the cast then throws a NullPointerException on
        // getUsername, which fails the test.
        return ((User) intent.getParcelableExtra(key)).getUsername();
    }

    @Test
    public void screenRoutesOpenTheirTargetsWithTheSignedInUser() throws Exception {
        // Each row holds a route name, the activity it must start, and the extras that must carry
        // the signed-in user; an empty key list checks only the target.
        Object[][] routes = {
                {"pushToReport", ReportsSemesterActivity.class, new String[] {"loggedInUser", "viewedUser"}},
                {"pushToChronicle", ChronicleFeedActivity.class, new String[] {"loggedInUser"}},
                {"pushToCreateChronicleEntry", ChronicleCreateEntryActivityV2.class, new String[0]},
                {"pushToHelp", HelpActivity.class, new String[0]},
                {"pushToLearningTask", LearningTaskListActivity.class, new String[] {"loggedInUser", "viewedUser"}},
                {"pushToConferences", PstCycleActivity.class, new String[0]},
                {"pushToMyFiles", MyFilesActivity.class, new String[] {"loggedInUser"}},
                {"pushToUserProfile", UserProfileActivity.class, new String[] {"loggedInUser", "viewedUser"}},
                {"pushToOpenInBrowser", CompassWebActivity.class, new String[0]},
                {"syncScheduleWithDevice", SyncScheduleActivity.class, new String[0]},
        };
        for (Object[] route : routes) {
            // Routes are called with no arguments, so Js.call picks the method of that name with
            // no parameters.
            Js.call(linking, (String) route[0]);
            Intent intent = next();
            // The route name is the assertion message, so a failure names its row.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            for (String key : (String[]) route[2]) {
                assertEquals(route[0] + " " + key, "tbrown", user(intent, key));
            }
        }

        // This route takes the viewed user's id and passes it on as an int extra; the default 0 is
        // read back only if the extra is missing.
        Js.call(linking, "pushToOpenUserProfile", 1003);
        Intent profile = next();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1003, profile.getIntExtra("viewedUserId", 0));
        assertEquals("tbrown", user(profile, "loggedInUser"));
    }

    /** The help walkthrough shows the staff pages; the chevrons page through; Continue goes home. */
    @Test
    public void helpWalkthroughPagesAndContinuesHome() throws Exception {
        Js.call(linking, "pushToHelp");
        Activity help = AppRun.follow(home);
        assertTrue(help instanceof HelpActivity);
        assertTrue(AppRun.texts(help).toString(), AppRun.texts(help).contains(help.getString(R.string.title_activity_help)));
        androidx.viewpager.widget.ViewPager pager = help.findViewById(R.id.pager_welcome);
        // The staff account's walkthrough has eleven pages.
        assertEquals(11, pager.getAdapter().getCount());
        // On the first page the left chevron is hidden.
        assertEquals(android.view.View.INVISIBLE, help.findViewById(R.id.image_left_chevron).getVisibility());

        help.findViewById(R.id.image_right_chevron).performClick();
        AppRun.idle();
        // One tap on the right chevron moves to page 1 and makes the left chevron visible.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(android.view.View.VISIBLE, help.findViewById(R.id.image_left_chevron).getVisibility());

        help.findViewById(R.id.text_continue).performClick();
        assertEquals(com.pelmerix.compass.ui.activities.home.HomeActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        // Continue finishes the help screen as it starts home.
        assertTrue(help.isFinishing());
    }

    @Test
    public void switchAccountsAndBackCloseTheContainer() throws Exception {
        Js.call(linking, "pushToSwitchAccounts");
        assertEquals(AccountSwitchActivity.class.getName(), next().getComponent().getClassName());
        // The container finishes as the switcher opens.
        assertTrue(home.isFinishing());
    }

    @Test
    public void goBackWithNoStoredStackFinishes() throws Exception {
        Js.call(linking, "goBackAndroid");
        assertTrue(home.isFinishing());
    }

    /** Re-authentication in dev mode goes to the native login with the school's name. */
    @Test
    public void pushToLoginOpensTheSchoolsLogin() throws Exception {
        Js.call(linking, "pushToLogin", true);
        Intent intent = next();
        assertEquals(MainLoginPagerActivity.class.getName(), intent.getComponent().getClassName());
        // The school name arrives as reauthSelectedSchool, and fromReauth must be true; its
        // default of false makes a missing extra fail.
        assertEquals(AppRun.SCHOOL, intent.getStringExtra("reauthSelectedSchool"));
        assertTrue(intent.getBooleanExtra("fromReauth", false));
    }

    @Test
    public void activeAccountsResolveTheSavedAccounts() throws Exception {
        List<Object> resolved = new ArrayList<>();
        // Collects what the promise receives: the value on resolve, or the error code on reject,
        // so a rejection fails at the cast below.
        linking.getActiveAccounts(new Promise() {
            @Override
            public void resolve(Object value) {
                resolved.add(value);
            }

            @Override
            public void reject(String code, String message, Throwable e) {
                resolved.add(code);
            }
        });
        // The first entry is read right after the call, so the test relies on the promise being
        // settled before getActiveAccounts returns.
        ReadableArray accounts = (ReadableArray) resolved.get(0);
        assertEquals(1, accounts.size());
        java.util.Map<?, ?> account = (java.util.Map<?, ?>) accounts.toArrayList().get(0);
        assertEquals("tbrown", account.get("username"));
        // Only the staff account is saved, so the single entry holds its username and user id
        // 1001.
        assertEquals(1001, account.get("userId"));
    }

    /** The roll opens with what RollMarkingActivity reads; its result tells JS to refresh. */
    @Test
    public void rollMarkOpensTheRollAndReportsTheReturn() throws Exception {
        // The instance id is passed as a string and must arrive as a long extra; the mode 3 must
        // arrive as a byte.
        linking.pushToRollMark("9001", true, 3, "2026-12-16T09:00:00");
        Intent intent = next();
        assertEquals(RollMarkingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9001L, intent.getLongExtra("instanceId", -1));
        // The defaults -1 and 1 differ from the expected values, so a missing or mistyped extra
        // fails these checks.
        assertEquals(3, intent.getByteExtra("attendanceMode", (byte) 1));
        assertTrue(intent.getBooleanExtra("rollMarked", false));

        // RESULT_OK is fed back to the container as if the roll had returned, and the container
        // must then emit onReturnToReactNative to JS.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(Js.events().contains("onReturnToReactNative"));
    }

    /** First run: the container's spinner stays until JS asks to dismiss it. */
    @Test
    public void spinnerStaysUntilJsDismissesIt() throws Exception {
        RelativeLayout layout = home.findViewById(R.id.reactBaseLayout);
        // Before dismissal the spinner is the last child of the container's layout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof ProgressBar);
        linking.dismissLoadingSpinner();
        AppRun.idle();
        // After dismissal no child of the layout is a ProgressBar.
        for (int i = 0; i < layout.getChildCount(); i++) {
            assertTrue(!(layout.getChildAt(i) instanceof ProgressBar));
        }
    }

    /** A set private-schedule key syncs at once. */
    @Test
    public void syncScheduleWithAKeyOpensTheSync() throws Exception {
        // The signed-in user keeps the user hash saved at sign-in, so the sync opens at once with
        // no dialog.
        Js.call(linking, "pushToSyncSchedule");
        assertEquals(SyncScheduleActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Without a key the user enables private schedules first; the new key is what the sync uses. */
    @Test
    public void syncScheduleWithoutAKeyEnablesPrivateAccessFirst() throws Exception {
        User user = new PreferencesManager(home).getUserFromPrefs();
        // Clearing the saved user hash makes the route treat the user as having no key.
        user.setUserHash(null);
        new PreferencesManager(home).saveUserToPrefs(user);

        Js.call(linking, "pushToSyncSchedule");
        // No screen starts yet; a dialog asks first.
        assertEquals(null, next());
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The sync screen starts only once enabling private access has finished, so the test waits
        // for a started activity.
        AppRun.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(SyncScheduleActivity.class.getName(), next().getComponent().getClassName());
        // Reads the userHash of the first user in the server data; it must differ from hash1001
        // and equal the hash now saved in preferences.
        String key = AppRun.serverData(local.server, data -> data.getAsJsonArray("users").get(0).getAsJsonObject().get("userHash").getAsString());
        assertTrue(!"hash1001".equals(key));
        assertEquals(key, new PreferencesManager(home).getUserFromPrefs().getUserHash());
    }

    /** Storage needs no prompt on this Android version; notifications are asked for after a pause. */
    @Test
    public void permissionRoutesAnswerJsAndAskForNotifications() throws Exception {
        List<Object> answers = new ArrayList<>();
        // The callback gets its arguments as an array; the first tells whether storage access is
        // granted, and it is true here with no prompt.
        linking.requestStoragePermissions(args -> answers.add(args[0]));
        assertEquals(List.of(true), answers);

        linking.notificationPermission();
        // The notification request comes after a pause, so the test waits until a permission
        // request has been recorded.
        AppRun.waitUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    }
}
