package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactRootView;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.NativeModules.ui.NewNewsfeed;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The embedded RN parent news feed ("ParentExperience"), as HomeActivity's pager adds it for a parent. */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Test
    public void parentFeedLoadsOnTheSharedRuntime() throws Exception {
        Js.signIn(local.server, "dparker", "Parent#2025");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewNewsfeed feed = new NewNewsfeed();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Dialog loading = ShadowDialog.getLatestDialog();

        AppRun.waitUntil(() -> new PreferencesManager(host).getExtendedStatusesFromPrefs() != null
                && !new PreferencesManager(host).getExtendedStatusesFromPrefs().isEmpty());
        assertFalse(loading.isShowing());
        ReactRootView root = feed.getView().findViewById(R.id.reactRootView);
        assertEquals("ParentExperience", root.getJSModuleName());
        assertEquals("dparker", root.getAppProperties().getString("username"));
        assertTrue(root.getReactInstanceManager() == ReactBaseActivity.mReactInstanceManager);
        User child = new PreferencesManager(host).getUserFromPrefs().getChildren().get(0);
        assertEquals(AppRun.SCHOOL, child.getSchool().getName());
    }
}
