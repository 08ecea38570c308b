/*
 * Robolectric tests that sign a user in against the local school server held by the LocalServer
 * rule, then drive the home screen through a deep link, the drawer or the account list. Each test
 * checks what happens next by reading the intents the activity started from its shadow's queue.
 * The helpers nativeHome, prefs and select are shared from HomeJobsTest. Every test signs in
 * first, so a saved user exists before any activity starts. The expired-session test builds its
 * state by replacing the running server with a new one started on the same port.
 */
package com.pelmerix.compass.home;

import static com.pelmerix.compass.home.HomeJobsTest.nativeHome;
import static com.pelmerix.compass.home.HomeJobsTest.prefs;
import static com.pelmerix.compass.home.HomeJobsTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.server.SchoolServer;
import com.pelmerix.compass.ui.activities.home.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** Deep links, leaving an account and an expired session, from the home screen against the local school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeLinksAndAccountsTest {

    /**
     * Tests reach the server through local.server, and the expired-session test swaps that field
     * for a new instance.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    // ---- Deep links ----

    @Test
    public void walletLinkOpensTheWallet() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        User user = prefs().getUserFromPrefs();
        // Turns compassAccountsEnabled on in the saved user's school and writes the user back
        // before the start, so the activity launched below reads the changed user.
        user.getSchool().getAttributes().compassAccountsEnabled = true;
        prefs().saveUserToPrefs(user);
        // The link names both the school and the signed-in user's id, unlike the link in the next
        // test.
        Activity home = AppRun.start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "https://riverside.example/wallet?schoolId=riverside&userId=2001"), AppRun.context(), HomeActivity.class));
        Intent wallet = null;
        // Drains every started intent and keeps the last one whose pushTo extra is "Wallet". If
        // none matches, wallet stays null and the assertion below throws instead of failing
        // cleanly.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            wallet = "Wallet".equals(i.getStringExtra("pushTo")) ? i : wallet;
        }
        assertEquals("BottomNavigation", wallet.getStringExtra("componentId"));
    }

    /**
     * A link carrying only schoolId, delivered to a home screen that is already running.
     */
    @Test
    public void linkWithoutAUserToAnOpenHomeAsksForTheAccount() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(AppRun.context(), HomeActivity.class)).setup();
        // Pops the first intent started during setup, so that intent is not mistaken for one
        // started by the link.
        shadowOf(home.get()).getNextStartedActivity();
        // newIntent hands the link to the running activity, as a second launch of an open screen
        // does.
        home.newIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://riverside.example/wallet?schoolId=riverside")));
        AppRun.idle();
        Intent next = null;
        for (Intent i; (i = shadowOf(home.get()).getNextStartedActivity()) != null; ) {
            // Keeps the last started intent whose component class name ends with
            // AccountSwitchActivity, and null if there is none.
            next = i.getComponent() != null && i.getComponent().getClassName().endsWith("AccountSwitchActivity") ? i : next;
        }
        assertNotNull(next);
    }

    // ---- Log out and switch accounts from the drawer ----

    @Test
    public void logOutFromTheDrawerReturnsToTheLogin() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        HomeActivity home = nativeHome();
        select(home, "Log out");
        // Log out first asks for confirmation in an AlertDialog, and its positive button confirms.
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The greedy ".*\\." strips everything up to the last dot, so
        // "com.pelmerix.compass.X.MainLoginPagerActivity" becomes "MainLoginPagerActivity".
        assertEquals("MainLoginPagerActivity", next.getComponent().getClassName().replaceAll(".*\\.", ""));
        // Logging out leaves no saved accounts, and the home activity finishes behind the login.
        assertTrue(prefs().getSavedAccountsFromPrefs().getUsers().isEmpty());
        assertTrue(home.isFinishing());
    }

    @Test
    public void switchAccountsFromTheDrawerOpensTheAccountList() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        HomeActivity home = nativeHome();
        select(home, "Switch Accounts");
        assertEquals("AccountSwitchActivity", shadowOf(home).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
    }

    // ---- Sign in again after the session expires ----

    @Test
    public void expiredSessionInTheAccountListOffersToSignBackIn() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        // Restarts the server on the port it already used, so the address saved with the school
        // still reaches it; this is how the test produces the expired session it names.
        int port = local.server.port();
        local.server.stop();
        local.server = SchoolServer.start(port);
        androidx.fragment.app.FragmentActivity accounts = (androidx.fragment.app.FragmentActivity) AppRun.start(
                new Intent(AppRun.context(), com.pelmerix.compass.ui.activities.account.AccountSwitchActivity.class));
        androidx.recyclerview.widget.RecyclerView list = accounts.findViewById(R.id.account_switch_recyclerView);
        // Each measure spec is built by OR-ing the size with the EXACTLY mode. Measuring and
        // laying out at 480 by 800 makes the RecyclerView create its rows; otherwise getChildAt(0)
        // would have no row to click.
        list.measure(480 | android.view.View.MeasureSpec.EXACTLY, 800 | android.view.View.MeasureSpec.EXACTLY);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.account_switch_user_linear_layout).performClick();
        // The re-authentication modal appears asynchronously after the tap, so the test polls for
        // its fragment tag before idling and reading it.
        AppRun.waitUntil(() -> accounts.getSupportFragmentManager().findFragmentByTag("ReauthModal") != null);
        AppRun.idle();
        DialogFragment reauth = (DialogFragment) accounts.getSupportFragmentManager().findFragmentByTag("ReauthModal");
        reauth.getDialog().findViewById(R.id.reauth_sign_back_in_button).performClick();
        Intent login = shadowOf(accounts).getNextStartedActivity();
        assertEquals("MainLoginPagerActivity", login.getComponent().getClassName().replaceAll(".*\\.", ""));
        // The login screen receives the account's school in the reauthSelectedSchool extra.
        assertEquals(AppRun.SCHOOL, login.getStringExtra("reauthSelectedSchool"));
    }
}
