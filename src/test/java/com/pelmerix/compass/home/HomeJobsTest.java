package com.pelmerix.compass.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.pushnotifications.FCMListenerService;
import com.pelmerix.compass.util.pushnotifications.RegistrationIntentService;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

/** The home screen and what hangs off it, against the local school server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeJobsTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    // ---- J1, J2: the home routes to the React home and refreshes the account on resume ----

    @Test
    public void homeOfASignedInUserOpensTheBottomNavigation() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        Activity home = AppRun.start(new Intent(AppRun.context(), HomeActivity.class));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("BottomNavigation", next.getStringExtra("componentId"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void resumeRefreshesTheUserAndTheLanguagePackIntoTheDrawer() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        User stale = prefs().getUserFromPrefs();
        stale.getSchool().setLanguagePack(null);
        prefs().saveUserToPrefs(stale);
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> prefs().getUserFromPrefs().getSchool().getLanguagePack() != null);
        assertEquals("Learning Tasks", prefs().getUserFromPrefs().getSchool().getLanguagePack().get("SchoolCountry.LearningTaskNamePlural"));
        assertTrue(drawer(home).contains("Learning Tasks"));
    }

    // ---- J3, J16: pushes ----

    @Test
    public void tappedNewsPushOpensTheNewsItemWithItsMessage() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("notificationType", "2");
        message.putExtra("newsItemId", "2");
        message.putExtra("messageGuid", "m-1");
        message.putExtra("user", "{\"schoolId\":\"riverside\",\"userId\":2001}");
        message.putExtra("gcm.n.e", "1");
        message.putExtra("gcm.n.title", "Athletics carnival");
        message.putExtra("gcm.n.body", "New news item");
        Robolectric.buildService(FCMListenerService.class, message).create().startCommand(0, 1);

        NotificationManager manager = AppRun.context().getSystemService(NotificationManager.class);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Athletics carnival", shadowOf(shown).getContentTitle());

        Activity home = AppRun.start(shadowOf(shown.contentIntent).getSavedIntent());
        Intent news = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            news = i.getBooleanExtra("isFromNewFeedDetail", false) ? i : news;
        }
        assertEquals("BottomNavigation", news.getStringExtra("componentId"));
        assertEquals(2, news.getIntExtra("newfeedItemId", 0));
        assertEquals("m-1", news.getStringExtra("messageGuid"));
    }

    @Test
    public void eachPushKeepsItsOwnTap() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        for (String id : new String[]{"1", "2"}) {
            Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
            message.putExtra("notificationType", "2");
            message.putExtra("newsItemId", id);
            Robolectric.buildService(FCMListenerService.class, message).create().startCommand(0, 1);
            try {
                Thread.sleep(5); // the notification id comes from the clock
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        NotificationManager manager = AppRun.context().getSystemService(NotificationManager.class);
        List<String> taps = new ArrayList<>();
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            assertFalse(shadowOf(n.contentIntent).isCanceled());
            taps.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("newsItemId"));
        }
        assertTrue(taps.contains("1") && taps.contains("2"));
    }

    @Test
    public void refreshedTokenIsRegisteredForTheSignedInUser() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        deregister(2001); // whatever the sign-in registered
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-2");
        Robolectric.buildService(FCMListenerService.class, token).create().startCommand(0, 1);
        Intent registration = shadowOf((android.app.Application) AppRun.context()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        AppRun.waitUntil(() -> {
            try {
                return deregister(2001).contains("\\\"success\\\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // ---- J5, J11: the native drawer and its header ----

    @Test
    public void drawerItemsOpenTheirScreens() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        select(home, "Settings");
        assertEquals("SettingsPage", shadowOf(home).getNextStartedActivity().getStringExtra("componentId"));
        select(home, "Open in Browser");
        assertEquals("CompassWebActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        select(home, "Notifications");
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_read_all).getVisibility());
    }

    @Test
    public void drawerHeaderShowsTheUserAndOpensTheirProfileAndSchoolSite() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        View header = ((NavigationView) home.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("Tom Brown", ((TextView) header.findViewById(R.id.text_nav_drawer_user_name)).getText().toString());
        assertEquals(AppRun.SCHOOL, ((TextView) header.findViewById(R.id.text_nav_drawer_school_name)).getText().toString());
        header.findViewById(R.id.image_nav_drawer_user_name_section).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1001, ((User) profile.getParcelableExtra("viewedUser")).getUserId());
        header.findViewById(R.id.text_nav_drawer_school_fqdn).performClick();
        assertEquals("http://" + local.server.address(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    // ---- J6, J7, J8: the feeds and a news item ----

    @Test
    public void staffFeedShowsStaffNewsAndClassCards() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Staff briefing moved"));
        assertTrue(AppRun.texts(home).contains("Year 10 Mathematics"));
    }

    @Test
    public void parentFeedShowsTheChildrenTheNoteButtonAndTheirNews() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Athletics carnival"));
        List<String> texts = AppRun.texts(home);
        assertFalse(texts.contains("Staff briefing moved"));
        assertTrue(texts.contains("Add attendance note"));
    }

    @Test
    public void newsItemOpensWithItsAttachments() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Athletics carnival"));
        click(find(home.getWindow().getDecorView(), "Athletics carnival"));
        DialogFragment dialog = (DialogFragment) fragment(home, "NewsItemDialogFragment");
        View content = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(content, "Carnival program"));
        assertNotNull(find(content, "Oval map"));
    }

    // ---- J9: notifications ----

    @Test
    public void readAllMarksEveryMessageReadOnTheServer() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        HomeActivity home = nativeHome();
        select(home, "Notifications");
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Your algebra assignment is due soon."));
        assertTrue(ask("/services/mobile.svc/GetNotificationCount", "").contains("\\\"data\\\":2"));
        home.findViewById(R.id.toolbar_read_all).performClick();
        AppRun.waitUntil(() -> {
            try {
                return ask("/services/mobile.svc/GetNotificationCount", "").contains("\\\"data\\\":0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void newsNotificationOpensTheItemWithoutACachedFeed() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        HomeActivity home = nativeHome();
        select(home, "Notifications");
        AppRun.waitUntil(() -> find(home.getWindow().getDecorView(), "Click to view News Item") != null);
        prefs().saveNewsItemsToPrefs(null);
        click(find(home.getWindow().getDecorView(), "Click to view News Item"));
        AppRun.waitUntil(() -> fragment(home, "NewsItemDialogFragment") != null);
    }

    // ---- J10: search ----

    @Test
    public void searchFindsAPersonAndOpensTheirProfile() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        home.findViewById(R.id.toolbar_search_icon).performClick();
        AutoCompleteTextView search = home.findViewById(R.id.toolbar_search_textView);
        search.setText("Alex");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        AppRun.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        AppRun.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2001, ((User) profile.getParcelableExtra("viewedUser")).getUserId());
    }

    // ---- helpers ----

    static PreferencesManager prefs() {
        return PreferencesManager.getInstance(AppRun.context());
    }

    /** The native home: an open HomeActivity that gets a new intent, as REORDER_TO_FRONT brings it back. */
    static HomeActivity nativeHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(AppRun.context(), HomeActivity.class)).setup();
        shadowOf(home.get()).getNextStartedActivity(); // the React home it forwards to
        home.newIntent(new Intent(AppRun.context(), HomeActivity.class));
        AppRun.idle();
        return home.get();
    }

    private static List<String> drawer(HomeActivity home) {
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(String.valueOf(menu.getItem(i).getTitle()));
        }
        return titles;
    }

    /** Taps a drawer row as a person would. */
    static void select(HomeActivity home, String title) {
        MenuBuilder menu = (MenuBuilder) ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle().toString().trim())) {
                menu.performItemAction(item, 0);
                AppRun.idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppRun.idle();
    }

    private static Fragment fragment(HomeActivity home, String type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /** What the server answers the signed-in user. */
    private String ask(String path, String body) throws Exception {
        return post(path, body, "Cookie", prefs().getUserFromPrefs().getSessionCookie());
    }

    /** Removes a user's registration of this device as the app does after a session ends; says whether there was one. */
    private String deregister(int userId) throws Exception {
        return post("/services/mobile.svc/DeregisterDevice", "{\"userId\":" + userId + ",\"deviceIdentifier\":\""
                + prefs().getDeviceIdFromPrefs() + "\"}", "CompassApiKey", "YOUR_COMPASS_API_KEY");
    }

    private String post(String path, String body, String header, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + local.server.address() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty(header, value);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
