/*
 * Checks the limits the login flows depend on. The new-password form must show its validation
 * messages, and a rejected form must send nothing. Repeated wrong two-factor codes must cut off
 * after a set number of tries. Signing in with remember switched off must keep no saved account.
 * The private helpers fill the password pair and press save, then read the error from the matching
 * TextInputLayout; or they type a wrong code and return the message of the next alert that is not
 * a progress dialog.
 */
package com.pelmerix.compass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.loginV2.MainLoginPagerActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** At least 8 characters, a lower and an upper case letter, a number, both fields equal; else nothing is sent. */
    @Test
    public void newPasswordRules() throws Exception {
        Activity login = LoginJobsTest.passwordPage();

        // Each pair breaks one rule: three characters, no upper case, no lower case, no digit, and
        // last a valid pair that differs only in its final digit, so only the confirm field
        // reports an error.
        assertEquals("Must be at least 8 characters", errorFor(login, "Ab1", "Ab1"));
        assertEquals("Must contain an upper case letter", errorFor(login, "lowercase1", "lowercase1"));
        assertEquals("Must contain a lower case letter", errorFor(login, "UPPERCASE1", "UPPERCASE1"));
        assertEquals("Must contain a number", errorFor(login, "NoNumbersHere", "NoNumbersHere"));
        assertEquals("The passwords do not match", confirmErrorFor(login, "Riverside2025", "Riverside2026"));
        AppRun.waitUntil(() -> true);
        // No activity was started and the first-login password still works, so none of the
        // rejected forms changed anything on the server.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertTrue(Web.accepts(local.server, "mparker", "Welcome1"));
    }

    /** Wrong codes are refused until the limit, then the app goes back to the credentials page. */
    @Test
    public void twoFactorAttemptLimit() {
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "glee", "Parent#2024");
        AppRun.waitUntil(() -> AppRun.shown(login, R.id.sendAccessToSms));
        login.findViewById(R.id.sendAccessToSms).performClick();
        TextView message = login.findViewById(R.id.text_access_code_message);
        AppRun.waitUntil(() -> message.getText().toString().contains("*** 123"));

        // Two wrong codes return the incorrect-code message and keep the code boxes shown; the
        // third gives the limit message and the credentials page shows again.
        for (int attempt = 1; attempt <= 2; attempt++) {
            assertEquals("The code you entered is incorrect.", wrongCode(login));
            assertTrue(login.findViewById(R.id.access1).isShown());
        }
        assertEquals("Too many incorrect access codes were entered. Please sign in again.", wrongCode(login));
        assertTrue(login.findViewById(R.id.edit_username).isShown());
    }

    /** Without "remember" the user is signed in but no account is kept for the next start. */
    @Test
    public void withoutRememberNoAccountIsKept() {
        Activity login = AppRun.chooseSchool(AppRun.SCHOOL);
        ((TextView) login.findViewById(R.id.edit_username)).setText("tbrown");
        ((TextView) login.findViewById(R.id.edit_password)).setText("Staff#2024");
        ((CompoundButton) login.findViewById(R.id.switch_remember)).setChecked(false);
        login.findViewById(R.id.text_sign_in).performClick();
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppRun.follow(login);

        PreferencesManager prefs = new PreferencesManager(login);
        assertEquals("tbrown", prefs.getUserFromPrefs().getUsername());
        // Either no saved account list or an empty one counts as nothing kept.
        assertTrue(prefs.getSavedAccountsFromPrefs() == null || prefs.getSavedAccountsFromPrefs().getUsers().isEmpty());
        // A fresh launch lands on the login pager because no account was saved, even though the
        // user is still signed in.
        assertTrue(AppRun.launch() instanceof MainLoginPagerActivity);
    }

    private static String wrongCode(Activity login) {
        // The previous dialog is remembered so the wait below ends only at a new one; otherwise
        // the last attempt's message could be read again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        LoginJobsTest.type(login, "000000");
        login.findViewById(R.id.signIn).performClick();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String errorFor(Activity login, String password, String confirm) {
        save(login, password, confirm);
        // String.valueOf turns a null error into the text "null", so a missing message fails the
        // comparison with a readable value instead of a null.
        return String.valueOf(((TextInputLayout) login.findViewById(R.id.til_new_password)).getError());
    }

    private static String confirmErrorFor(Activity login, String password, String confirm) {
        save(login, password, confirm);
        return String.valueOf(((TextInputLayout) login.findViewById(R.id.til_confirm_new_password)).getError());
    }

    private static void save(Activity login, String password, String confirm) {
        ((EditText) login.findViewById(R.id.edit_new_password)).setText(password);
        ((EditText) login.findViewById(R.id.edit_confirm_new_password)).setText(confirm);
        login.findViewById(R.id.text_save).performClick();
    }
}
