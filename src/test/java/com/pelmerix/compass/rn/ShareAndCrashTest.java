/*
 * Robolectric tests of ShareActivityV2 receiving images from another app, and of the default
 * uncaught-exception handler. share builds the ACTION_SEND_MULTIPLE intent that each sharing test
 * starts. With a signed-in account, picking it in the share dialog opens a new chronicle entry;
 * with no account, an alert leads to the launcher. The crash test makes System.exit throw, so it
 * can run the handler and then inspect the crash screen it starts.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.UncaughtExceptionActivity;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.ui.activities.util.ShareActivityV2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.ArrayList;

/** Sharing images from another app into a chronicle entry; the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndCrashTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /**
     * Builds the intent another app would send: several image URIs in EXTRA_STREAM, aimed
     * explicitly at ShareActivityV2 so no intent resolution is involved.
     */
    private static Intent share(ArrayList<Uri> images) {
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
        send.setComponent(new ComponentName(AppRun.context(), ShareActivityV2.class));
        return send;
    }

    @Test
    public void sharedImagesOpenANewChronicleEntryForThePickedAccount() throws Exception {
        Js.signIn(local.server, "tbrown", "Staff#2024");
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.parse("content://media/external/images/1"));
        images.add(Uri.parse("content://media/external/images/2"));
        // The URIs are only passed along to the entry screen, so they need not point at real
        // images.
        FragmentActivity sharing = (FragmentActivity) AppRun.start(share(images));

        DialogFragment dialog = (DialogFragment) sharing.getSupportFragmentManager().findFragmentByTag("shareDialog");
        ExpandableListView list = dialog.getView().findViewById(R.id.expandableList);
        // Group 0 is expanded before its first child row is built, and that row's clickable layout
        // is then clicked as a tap would.
        list.expandGroup(0);
        View option = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        option.findViewById(R.id.shareItemLayout).performClick();

        Intent entry = shadowOf(sharing).getNextStartedActivity();
        assertEquals(ChronicleCreateEntryActivityV2.class.getName(), entry.getComponent().getClassName());
        // The same list of URIs reaches the entry screen, together with the picked account as
        // loggedInUser and two flags marking an external share that closes once done.
        assertEquals(images, entry.getParcelableArrayListExtra("sharedImages"));
        assertEquals("tbrown", ((User) entry.getParcelableExtra("loggedInUser")).getUsername());
        assertTrue(entry.getBooleanExtra("externalAppToCreateChronicleEntry", false));
        assertTrue(entry.getBooleanExtra("closeChronicleEntrySectionOnceComplete", false));
    }

    @Test
    public void sharingBeforeAnyLoginSendsToTheLogin() {
        ArrayList<Uri> images = new ArrayList<>();
        images.add(Uri.parse("content://media/external/images/1"));
        // Without a prior sign-in, the share activity shows an alert instead of the account
        // dialog.
        Activity sharing = AppRun.start(share(images));
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertTrue(shadowOf(sharing).getNextStartedActivity().getComponent().getClassName().endsWith("LauncherActivity"));
    }

    /** An uncaught error on a screen closes it and shows the crash screen in a fresh task. */
    @Test
    public void uncaughtErrorOpensTheCrashScreen() throws Exception {
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");
        // This is the default handler the app has installed, and calling it directly runs its
        // crash path on the test thread.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The security manager allows every permission but turns System.exit into an exception, so
        // the test survives the exit and can read its status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the app did not end");
        } catch (SecurityException exit) {
            // The exception message carries the status the handler passed to System.exit, here 2.
            assertEquals("exit 2", exit.getMessage());
        } finally {
            // Removed in finally, so later tests run without it even when an assertion fails.
            System.setSecurityManager(null);
        }
        assertTrue(home.isFinishing());
        Intent crash = shadowOf(home).getNextStartedActivity();
        assertEquals(UncaughtExceptionActivity.class.getName(), crash.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the crash screen opens in a fresh
        // task that replaces the old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, crash.getFlags());
        // Starting the crash intent checks that the crash screen shows its close button.
        Activity screen = AppRun.start(crash);
        assertTrue(screen.findViewById(R.id.btn_close).isShown());
    }
}
