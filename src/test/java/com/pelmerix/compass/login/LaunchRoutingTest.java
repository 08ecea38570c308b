/*
 * Starts the app from its launcher in three saved-account states and checks where it routes. With
 * no saved account it shows the login pager with the school search. An account with one role goes
 * to HomeActivity hosting the BottomNavigation React module. An account saved after choosing one
 * of several roles goes to AccountSwitchActivity. The last two tests build that state through the
 * real sign-in screens against the local server before launching.
 */
package com.pelmerix.compass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start job: the manifest's launcher routes on the saved accounts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Test
    public void noAccountShowsSchoolSearch() {
        Activity screen = AppRun.launch();

        assertTrue(screen instanceof MainLoginPagerActivity);
        assertTrue(screen.findViewById(R.id.fragment_login_select_school_button).isShown());
        assertTrue(AppRun.texts(screen).contains(screen.getString(R.string.school_hint_string)));
    }

    @Test
    public void oneAccountWithOneRoleGoesHome() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");

        Activity launcher = AppRun.launcher();
        // The launcher hands off by starting another activity, so the test waits for a started
        // intent, checks its target class, and then follows it.
        AppRun.waitUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(launcher).peekNextStartedActivity().getComponent().getClassName());
        Activity home = AppRun.follow(launcher);
        assertTrue(home instanceof ReactBaseActivity);
        assertEquals("BottomNavigation", LoginJobsTest.reactRoot(home).getJSModuleName());
    }

    @Test
    public void severalRolesGoToAccountSwitch() {
        // Signing in the multi-role account and picking Staff saves the account; the next launch
        // below runs with that saved state.
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "jsmith", "Teach&Parent1");
        AppRun.waitUntil(() -> LoginJobsTest.roleButton(login, "Staff") != null);
        LoginJobsTest.roleButton(login, "Staff").performClick();
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppRun.follow(login);

        // This is a fresh launch after the account is saved, not a continuation of the login
        // activity.
        Activity screen = AppRun.launch();

        assertTrue(screen instanceof AccountSwitchActivity);
    }
}
