/*
 * Robolectric tests of the saved-account switcher and of log-out, reached through the Linking
 * native module as the JavaScript side calls it. Accounts sign in through the web-login helper in
 * Js, and push registration is run by hand after each sign-in, so that the local server records a
 * device for each user. The registered helper reads those devices back to check that they were
 * added or removed. The switcher's RecyclerView is laid out by hand before its rows are searched
 * by name. The assertions cover the next started activity, the accounts saved in preferences and
 * the devices on the server.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Saved accounts (switch, add, remove) and log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * JUnit makes a new instance per test, so each test starts with its own LocalServer.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /**
     * True when the server data has a devices array with an entry whose _userId equals the id;
     * data with no devices key counts as not registered.
     */
    private boolean registered(int userId) {
        return AppRun.serverData(local.server, data -> data.has("devices") && data.getAsJsonArray("devices").asList().stream()
                .anyMatch(d -> d.getAsJsonObject().get("_userId").getAsInt() == userId));
    }

    /**
     * Signs in the staff account (user 1001) and then adds the student account (user 2001). Push
     * is registered after each sign-in, because registerPush uses whichever user is in preferences
     * at that moment. The wait makes sure both devices are on the server before the test goes on.
     */
    private ReactBaseActivity signInTwo() throws Exception {
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");
        Js.registerPush();
        home = Js.addAccount(local.server, home, "alee", "Student#2024");
        Js.registerPush();
        AppRun.waitUntil(() -> registered(1001) && registered(2001));
        return home;
    }

    private static View row(Activity accounts, String name) {
        RecyclerView list = accounts.findViewById(R.id.account_switch_recyclerView);
        // Measures and lays out the list at a fixed 480 by 800 on each call, so the RecyclerView
        // attaches rows as children before the loop reads them; only rows that fit that height are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches on a substring of the name text, so a first name is enough; the first
            // matching row wins.
            if (((TextView) row.findViewById(R.id.account_switch_user_name_textView)).getText().toString().contains(name)) {
                return row;
            }
        }
        // When no row matches, the test fails and lists the screen's texts.
        throw new AssertionError("no row " + name + " in " + AppRun.texts(accounts));
    }

    private static View card(Activity accounts, String name) {
        // The tests tap and long-press this inner layout of the row.
        return row(accounts, name).findViewById(R.id.account_switch_user_linear_layout);
    }

    /** The rows show each account's unread count badge (GetNotificationCount); tapping one signs it in again. */
    @Test
    public void switchesToAnotherSavedAccount() throws Exception {
        ReactBaseActivity home = signInTwo();
        Js.call(Js.module(Linking.class), "pushToSwitchAccounts");
        Activity accounts = AppRun.follow(home);
        assertTrue(accounts instanceof AccountSwitchActivity);

        // The badge on the staff row turning visible shows that the row was bound with its unread
        // count.
        AppRun.waitUntil(() -> row(accounts, "Tom").findViewById(R.id.notification_badge).getVisibility() == View.VISIBLE);
        card(accounts, "Tom").performClick();
        // The next screen may start later, so the test peeks until an activity is queued and only
        // then takes it.
        AppRun.waitUntil(() -> shadowOf(accounts).peekNextStartedActivity() != null);
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals("BottomNavigation", next.getStringExtra("componentId"));
        // After the tap, preferences hold the staff account as the current user.
        assertEquals("tbrown", new PreferencesManager(accounts).getUserFromPrefs().getUsername());
    }

    /** Long press, confirm: the account leaves the list and its device is deregistered on the server. */
    @Test
    public void removesASavedAccountAndDeregistersItsDevice() throws Exception {
        ReactBaseActivity home = signInTwo();
        Js.call(Js.module(Linking.class), "pushToSwitchAccounts");
        Activity accounts = AppRun.follow(home);

        // A long press opens a confirmation dialog, and its positive button confirms the removal.
        card(accounts, "Alex").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The student's device is removed from the server asynchronously, so the test waits until
        // it is gone.
        AppRun.waitUntil(() -> !registered(2001));
        assertEquals(1, new PreferencesManager(accounts).getSavedAccountsFromPrefs().getUsers().size());
        // Only the removed account's device goes; the staff device stays registered.
        assertTrue(registered(1001));
        assertTrue(AppRun.texts(accounts).toString(), !AppRun.texts(accounts).toString().contains("Alex"));
    }

    /** The add-account button goes to the school search. */
    @Test
    public void addAccountOpensTheLogin() throws Exception {
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");
        Js.call(Js.module(Linking.class), "pushToSwitchAccounts");
        Activity accounts = AppRun.follow(home);
        accounts.findViewById(R.id.fab_add_account).performClick();
        assertEquals(MainLoginPagerActivity.class.getName(), shadowOf(accounts).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logging out the last account deregisters the device and opens the login with a fresh task. */
    @Test
    public void logOutOfTheLastAccountOpensTheLogin() throws Exception {
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");
        Js.registerPush();
        // The device must exist first, so that the later check for its absence proves that log-out
        // removed it.
        AppRun.waitUntil(() -> registered(1001));

        Js.call(Js.module(Linking.class), "pushToUserLogOut");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainLoginPagerActivity.class.getName(), next.getComponent().getClassName());
        // The flags must match exactly, with no others, so the login starts a fresh task with
        // nothing behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(new PreferencesManager(home).getSavedAccountsFromPrefs().getUsers().isEmpty());
        AppRun.waitUntil(() -> !registered(1001));
    }

    /** Logging out with another account saved: the account switcher opens. */
    @Test
    public void logOutWithAccountsLeftOpensTheSwitcher() throws Exception {
        ReactBaseActivity home = signInTwo();
        Js.call(Js.module(Linking.class), "pushToUserLogOut");
        // With the student account still saved, log-out opens the switcher instead of the login.
        assertEquals(AccountSwitchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, new PreferencesManager(home).getSavedAccountsFromPrefs().getUsers().size());
    }

    /** After a removal the rows are bound again: a card with several roles must not keep the card tap of the account before it. */
    @Test
    public void cardOfAnAccountWithSeveralRolesOpensNoOtherAccount() throws Exception {
        ReactBaseActivity home = signInTwo();
        // A third account is saved so that, after one is removed, the remaining rows are bound
        // again in new positions.
        home = Js.addAccount(local.server, home, "jsmith", "Teach&Parent1");
        Js.call(Js.module(Linking.class), "pushToSwitchAccounts");
        Activity accounts = AppRun.follow(home);

        // Removes the staff account, which makes the list bind its rows again.
        card(accounts, "Tom").performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        card(accounts, "Jane").performClick();
        AppRun.settle();
        // Tapping the third account's card must start no activity and must not make the student
        // account current, which a card still carrying the tap of the row before it would do.
        assertEquals(null, shadowOf(accounts).getNextStartedActivity());
        com.pelmerix.compass.model.account.User current = new PreferencesManager(accounts).getUserFromPrefs();
        // The current user may be absent after the removal; either that or any user other than the
        // student account passes.
        assertTrue(current == null || !"alee".equals(current.getUsername()));
    }
}
