/*
 * Runs each login path through the app's login screens against the local server and checks where
 * it ends up. The checks cover the React home's props, the user and accounts stored in
 * PreferencesManager, and server state read back through Web. Tests that leave the login screen
 * wait for its next started activity and follow it. The shared helpers at the end reach the
 * first-time parent pages and type codes into the six access boxes. They also find a role's
 * clickable button by its label text, and find the ReactRootView by searching the flattened view
 * tree that `views` builds depth-first.
 */
package com.pelmerix.compass.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login jobs through the app's own login screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** Find the school, sign in; user, cookie and account saved; RN home with the user's props. */
    @Test
    public void signInWithSchoolUsernameAndPassword() {
        Activity home = AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");

        assertTrue(home instanceof ReactBaseActivity);
        ReactRootView root = reactRoot(home);
        assertEquals("BottomNavigation", root.getJSModuleName());
        assertEquals("tbrown", root.getAppProperties().getString("username"));
        assertEquals(AppRun.SCHOOL, root.getAppProperties().getString("schoolName"));
        PreferencesManager prefs = new PreferencesManager(home);
        User user = prefs.getUserFromPrefs();
        // The stored cookie must be the server's session cookie, and the school's address must be
        // the local server's, showing that the school lookup resolved to it.
        assertTrue(user.getSessionCookie().startsWith("ASP.NET_SessionId="));
        assertEquals(local.server.address(), user.getSchool().getFqdn());
        assertEquals("tbrown", prefs.getSavedAccountsFromPrefs().getUsers().get(0).getUsername());
    }

    /** A wrong password shows the failure dialog with the server's message and stays on the page. */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "tbrown", "wrong");
        // The progress dialog appears first, so the wait skips it; otherwise the title and message
        // read below could be the progress dialog's.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // past "Signing in..."

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign in failed", shadowOf(dialog).getTitle().toString());
        assertEquals("The username or password you entered is incorrect.", shadowOf(dialog).getMessage().toString());
        assertTrue(login.findViewById(R.id.edit_username).isShown());
    }

    /** Choose email, enter the code, land in the app. */
    @Test
    public void twoFactorCodeByEmail() {
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "glee", "Parent#2024");
        AppRun.waitUntil(() -> AppRun.shown(login, R.id.sendAccessToEmail));
        assertFalse(AppRun.shown(login, R.id.sendAccessToApp)); // glee has no device

        login.findViewById(R.id.sendAccessToEmail).performClick();
        TextView message = login.findViewById(R.id.text_access_code_message);
        // The message shows the masked address the code went to, so waiting for it ensures the
        // send has finished before the code is typed.
        AppRun.waitUntil(() -> message.getText().toString().contains("g***@example.com"));
        type(login, "135790");
        login.findViewById(R.id.signIn).performClick();
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity home = AppRun.follow(login);
        assertEquals("glee", reactRoot(home).getAppProperties().getString("username"));
    }

    /** A user with two roles picks one; the app goes on as that role. */
    @Test
    public void chooseRoleWhenUserHasSeveral() {
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "jsmith", "Teach&Parent1");
        AppRun.waitUntil(() -> roleButton(login, "Parent") != null);

        roleButton(login, "Parent").performClick();
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity home = AppRun.follow(login);
        // The props carry the id and base role that the local server gives this account's Parent
        // role, showing that the chosen role, not another, reached home.
        assertEquals(3002, reactRoot(home).getAppProperties().getInt("userId"));
        assertEquals(3, reactRoot(home).getAppProperties().getInt("baseRole"));
    }

    /** A parent at first sign-in confirms contact details; the server keeps them; the password page follows. */
    @Test
    public void firstTimeParentConfirmsDetails() throws Exception {
        Activity login = firstTimeParentDetailsPage();

        ((EditText) login.findViewById(R.id.edit_email_a)).setText("mparker@home.example");
        ((EditText) login.findViewById(R.id.edit_mobile_a)).setText("0400 111 222");
        login.findViewById(R.id.text_update_details).performClick();
        AppRun.waitUntil(() -> AppRun.shown(login, R.id.edit_new_password));

        // The cookie stored at sign-in authenticates a direct call for the personal details, so
        // the check is against what the server kept rather than what the screen shows.
        String cookie = new PreferencesManager(login).getUserFromPrefs().getSessionCookie();
        String me = Web.json(local.server, "/services/mobile.svc/GetMobilePersonalDetails", "\"\"", cookie);
        assertTrue(me.contains("mparker@home.example"));
        assertTrue(me.contains("0400 111 222"));
    }

    /** Set a new password at first login; the server takes it and the app goes on. */
    @Test
    public void setNewPasswordAtFirstLogin() throws Exception {
        Activity login = passwordPage();

        ((EditText) login.findViewById(R.id.edit_new_password)).setText("Riverside2025");
        ((EditText) login.findViewById(R.id.edit_confirm_new_password)).setText("Riverside2025");
        login.findViewById(R.id.text_save).performClick();
        AppRun.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(AppRun.follow(login) instanceof ReactBaseActivity);
        // The new password is accepted and the old one refused, so the change reached the server
        // and not just the form.
        assertTrue(Web.accepts(local.server, "mparker", "Riverside2025"));
        assertFalse(Web.accepts(local.server, "mparker", "Welcome1"));
    }

    /** The search page's developer toggle turns off the dev-mode setting the app reads. */
    @Test
    public void developerToggleWritesTheSettingThatIsRead() {
        Activity login = AppRun.launch();
        EditText search = login.findViewById(R.id.fragment_login_select_school_button);

        // The editor action is sent straight to the search field, as the keyboard's search key
        // would send it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertFalse(SoftwareEnvironments.isDevMode());
    }

    // ---- shared steps ----

    static Activity firstTimeParentDetailsPage() {
        Activity login = AppRun.enterCredentials(AppRun.SCHOOL, "mparker", "Welcome1");
        // The field may be null until the details page is inflated, so the wait checks that it
        // exists before asking whether it is shown.
        AppRun.waitUntil(() -> login.findViewById(R.id.edit_email_a) != null && login.findViewById(R.id.edit_email_a).isShown());
        return login;
    }

    /** The parent skips the details page and reaches the password page. */
    static Activity passwordPage() {
        Activity login = firstTimeParentDetailsPage();
        login.findViewById(R.id.text_i_dont_have_details).performClick();
        AppRun.waitUntil(() -> AppRun.shown(login, R.id.edit_new_password));
        return login;
    }

    /** Types the code on the keyboard, one box after the other. */
    static void type(Activity activity, String code) {
        int[] boxes = {R.id.access1, R.id.access2, R.id.access3, R.id.access4, R.id.access5, R.id.access6};
        // One character per box, in order; a code longer than six would index past the array and
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < code.length(); i++) {
            // Each character is committed through the box's input connection, as keyboard input
            // is, rather than by setting the text.
            activity.findViewById(boxes[i]).onCreateInputConnection(new EditorInfo()).commitText(code.substring(i, i + 1), 1);
        }
    }

    static View roleButton(Activity activity, String role) {
        for (View v : views(activity.getWindow().getDecorView())) {
            // The label must be shown and contain the role text; the label itself may not be
            // clickable, so the loop climbs to the first ancestor that has a click listener.
            if (v.getId() == R.id.role_text && v.isShown() && ((TextView) v).getText().toString().contains(role)) {
                View b = v;
                while (!b.hasOnClickListeners()) {
                    b = (View) b.getParent();
                }
                return b;
            }
        }
        // Returning null when no shown label matches lets the callers' waits treat it as not yet
        // there.
        return null;
    }

    static ReactRootView reactRoot(Activity activity) {
        // The React root view may be added after the activity starts, so the method waits for one
        // and then returns the first in depth-first order.
        AppRun.waitUntil(() -> views(activity.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof ReactRootView));
        return (ReactRootView) views(activity.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ReactRootView).findFirst().get();
    }

    static java.util.List<View> views(View root) {
        // Pre-order: each view is added before its descendants, so a parent comes ahead of its
        // children in the list.
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }
}
