/*
 * Robolectric tests of the in-app update check on the account switcher. setUp signs in, calls
 * pushToSwitchAccounts and follows home to the activity it started. Without a Play Store no update
 * activity is started. The second test puts Play's FakeAppUpdateManager into the activity's
 * AppUpdateUtility by reflection and steps it through an accepted flexible update.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.ui.activities.account.AccountSwitchActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.NativeModules.Linking;
import com.pelmerix.compass.util.appupdate.AppUpdateUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** In-app update on the account switcher: no Play Store means no update; Play's fake store offers one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    private Activity accounts;

    @Before
    public void setUp() throws Exception {
        ReactBaseActivity home = Js.signIn(local.server, "tbrown", "Staff#2024");
        Js.call(Js.module(Linking.class), "pushToSwitchAccounts");
        // follow returns the activity that home started, which the first test checks is the
        // account switcher.
        accounts = AppRun.follow(home);
    }

    @Test
    public void withoutAPlayStoreNoUpdateIsOffered() {
        assertTrue(accounts instanceof AccountSwitchActivity);
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        // Drains every activity started for a result; none of them may use the update request
        // code.
        while ((started = shadowOf(accounts).getNextStartedActivityForResult()) != null) {
            assertTrue(started.requestCode != AppUpdateUtility.REQ_CODE_VERSION_UPDATE);
        }
        assertFalse(AppRun.texts(accounts).contains("An update has just been downloaded."));
    }

    /** An accepted flexible update keeps listening, so the finished download offers a restart. */
    @Test
    public void acceptedFlexibleUpdateOffersARestartWhenDownloaded() throws Exception {
        // Reaches the private fields appUpdateUtility and appUpdateManager by name, so renaming
        // either field breaks this test.
        Field utilityField = AccountSwitchActivity.class.getDeclaredField("appUpdateUtility");
        utilityField.setAccessible(true);
        AppUpdateUtility utility = (AppUpdateUtility) utilityField.get(accounts);
        FakeAppUpdateManager store = new FakeAppUpdateManager(accounts);
        Field manager = AppUpdateUtility.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(utility, store);

        // 2000 is the version code the fake store reports as available.
        store.setUpdateAvailable(2000);
        utility.checkForAppUpdate();
        AppRun.idle();
        assertTrue(store.isConfirmationDialogVisible());

        store.userAcceptsUpdate();
        // The accepted result is delivered to the activity by hand, with the update request code
        // and RESULT_OK.
        shadowOf(accounts).callOnActivityResult(AppUpdateUtility.REQ_CODE_VERSION_UPDATE, Activity.RESULT_OK, null);
        store.downloadStarts();
        // Completing the download is what brings up the restart offer; the assertion message lists
        // all visible texts if the offer is missing.
        store.downloadCompletes();
        AppRun.idle();
        assertTrue(AppRun.texts(accounts).toString(), AppRun.texts(accounts).contains("An update has just been downloaded."));
    }
}
