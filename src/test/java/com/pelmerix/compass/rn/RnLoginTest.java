/*
 * Robolectric tests of the hand-offs at the RN login screen. One test signs in through the Js
 * helper and checks what is saved to preferences. The others open the login page, take its current
 * React context and call ReactWrapperManager or Linking on it directly, then check which activity
 * is started, that the page finishes, and which event JS receives.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.login.LoginReactActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RnLoginTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** The school's web login page finishes by handing the session to the app, which lands on BottomNavigation. */
    @Test
    public void webLoginPageSignsInAndOpensHome() throws Exception {
        // Sign-in against the local server ends on home, the RN activity opened with
        // BottomNavigation as its component id.
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");

        assertEquals("BottomNavigation", home.getIntent().getStringExtra("componentId"));
        User user = new PreferencesManager(home).getUserFromPrefs();
        assertEquals("tbrown", user.getUsername());
        // The saved user must carry a session cookie, and this sign-in leaves exactly one saved
        // account.
        assertNotNull(user.getSessionCookie());
        assertEquals(1, new PreferencesManager(home).getSavedAccountsFromPrefs().getUsers().size());
    }

    /** Leaving the web login page for the saved accounts (ReactWrapperManager.cancelLogin(true)). */
    @Test
    public void cancelLoginLeavesTheLoginPageForTheAccounts() throws Exception {
        LoginReactActivity page = Js.openLoginPage();
        // The module comes from the login page's own React context, because no sign-in has
        // happened and no home screen exists.
        Js.module(page.getReactInstanceManager(page, null).getCurrentReactContext(),
                com.pelmerix.compass.util.NativeModules.ReactWrapperManager.class).cancelLogin(true);
        // Idling lets the posted finish and activity start run before they are checked.
        AppRun.idle();
        assertTrue(page.isFinishing());
        assertEquals(com.pelmerix.compass.ui.activities.account.AccountSwitchActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user the page cannot hand over tells JS the login failed. */
    @Test
    public void unreadableUserFromTheLoginPageIsReportedToJs() throws Exception {
        LoginReactActivity page = Js.openLoginPage();
        com.facebook.react.bridge.ReactContext context = page.getReactInstanceManager(page, null).getCurrentReactContext();
        // The second argument is not valid JSON, so no user can be read from it; JS is told
        // through LoginFromReactEvent, and no signed-in user is saved.
        Js.module(context, com.pelmerix.compass.util.NativeModules.Linking.class).loginFromReact("abc", "{not json");
        AppRun.idle();
        assertEquals("LoginFromReactEvent", context.getEmittedEvents().get(0).getKey());
        assertEquals(null, new PreferencesManager(page).getUserFromPrefs());
    }
}
