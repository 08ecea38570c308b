/*
 * Drives HomeActivity and what hangs off it, under Robolectric, against AppRun's local school
 * server: routing to the React home, the native drawer and its header, the feeds, notifications,
 * search, file downloads, pushes and in-app rating. Most tests sign in, build the native home
 * through nativeHome(), which walks the activity through the lifecycle the React handoff causes,
 * then act on views and poll with AppRun.waitUntil because the app loads data in the background.
 * Results are checked through intents the activity starts, the views it shows, and direct HTTP
 * calls to the server made with the saved session cookie (get, ask) or the API key header
 * (deregister). The server state these calls read is reset per test by the LocalServer rule.
 */
package com.pelmerix.compass.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.learning.MediaStoreHost;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.pushnotifications.FCMListenerService;
import com.pelmerix.compass.util.pushnotifications.RegistrationIntentService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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

    /**
     * Gives each test a fresh local server; get, ask, post and feedback all reach it through
     * local.server.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    // ---- The home routes to the React home and refreshes the account on resume ----

    @Test
    public void homeOfASignedInUserOpensTheBottomNavigation() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        Activity home = AppRun.start(new Intent(AppRun.context(), HomeActivity.class));
        // HomeActivity forwards at once, so the first started activity is the React home carrying
        // componentId BottomNavigation.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("BottomNavigation", next.getStringExtra("componentId"));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void resumeRefreshesTheUserAndTheLanguagePackIntoTheDrawer() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        // Without this settle, the sign-in's own user refresh could land after the save below and
        // restore the language pack before the home ever runs.
        AppRun.settle(); // the sign-in's own refresh of the user lands first
        User stale = prefs().getUserFromPrefs();
        // Dropping the language pack makes the later non-null value prove that the home's resume
        // fetched it again.
        stale.getSchool().setLanguagePack(null);
        prefs().saveUserToPrefs(stale);
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> prefs().getUserFromPrefs().getSchool().getLanguagePack() != null);
        assertEquals("Learning Tasks", prefs().getUserFromPrefs().getSchool().getLanguagePack().get("SchoolCountry.LearningTaskNamePlural"));
        // The drawer text comes from the refreshed pack, so the plural name must appear as a row
        // title.
        assertTrue(drawer(home).contains("Learning Tasks"));
    }

    // ---- Pushes ----

    @Test
    public void tappedNewsPushOpensTheNewsItemWithItsMessage() {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        message.putExtra("notificationType", "2");
        message.putExtra("newsItemId", "2");
        message.putExtra("messageGuid", "m-1");
        message.putExtra("user", "{\"schoolId\":\"riverside\",\"userId\":2001}");
        // The gcm.n.* extras make Firebase treat the message as a notification with a title and
        // body, which the assertions below read back.
        message.putExtra("gcm.n.e", "1");
        message.putExtra("gcm.n.title", "Athletics carnival");
        message.putExtra("gcm.n.body", "New news item");
        // Robolectric does not run services by itself, so the service is built with the message
        // intent and startCommand delivers it.
        Robolectric.buildService(FCMListenerService.class, message).create().startCommand(0, 1);

        NotificationManager manager = AppRun.context().getSystemService(NotificationManager.class);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Athletics carnival", shadowOf(shown).getContentTitle());

        // Launching the notification's saved intent stands in for a tap on it.
        Activity home = AppRun.start(shadowOf(shown.contentIntent).getSavedIntent());
        Intent news = null;
        // Drains every activity the home started and keeps the last one flagged
        // isFromNewFeedDetail, ignoring the plain bottom-navigation start.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            news = i.getBooleanExtra("isFromNewFeedDetail", false) ? i : news;
        }
        assertEquals("BottomNavigation", news.getStringExtra("componentId"));
        // The string extra newsItemId "2" arrives as the int extra newfeedItemId 2.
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
                // Two pushes in the same millisecond would share a notification id, so the second
                // would replace the first and only one tap would remain.
                Thread.sleep(5); // the notification id comes from the clock
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        NotificationManager manager = AppRun.context().getSystemService(NotificationManager.class);
        List<String> taps = new ArrayList<>();
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            // Neither pending intent may have been cancelled by the other push, and each must
            // still carry its own newsItemId.
            assertFalse(shadowOf(n.contentIntent).isCanceled());
            taps.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("newsItemId"));
        }
        assertTrue(taps.contains("1") && taps.contains("2"));
    }

    @Test
    public void refreshedTokenIsRegisteredForTheSignedInUser() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        // Removing any earlier registration first means the success check below can only be met by
        // the registration the new token causes.
        deregister(2001); // whatever the sign-in registered
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-2");
        Robolectric.buildService(FCMListenerService.class, token).create().startCommand(0, 1);
        // Handling NEW_TOKEN starts RegistrationIntentService through the application; the test
        // reads that start and runs the service by hand.
        Intent registration = shadowOf((android.app.Application) AppRun.context()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        AppRun.waitUntil(() -> {
            try {
                // The response holds the result as an escaped JSON string, hence the
                // backslash-quoted key; success becomes true once the device is registered for
                // user 2001.
                return deregister(2001).contains("\\\"success\\\":true");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    // ---- The native drawer and its header ----

    @Test
    public void drawerItemsOpenTheirScreens() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        select(home, "Settings");
        assertEquals("SettingsPage", shadowOf(home).getNextStartedActivity().getStringExtra("componentId"));
        select(home, "Open in Browser");
        // The regex strips everything through the last dot, so the check passes whether the short
        // class name keeps a leading dot or a package.
        assertEquals("CompassWebActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        select(home, "Notifications");
        // The Notifications row starts no activity; it switches the native screen, seen by the
        // read-all toolbar button becoming visible.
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
        // The header passes the signed-in staff user, id 1001, as viewedUser.
        assertEquals(1001, ((User) profile.getParcelableExtra("viewedUser")).getUserId());
        header.findViewById(R.id.text_nav_drawer_school_fqdn).performClick();
        // Tapping the school address opens the local server's address over http.
        assertEquals("http://" + local.server.address(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    // ---- The feeds and a news item ----

    @Test
    public void staffFeedShowsStaffNewsAndClassCards() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        // The feed loads in the background, so the test waits for a staff news title before
        // checking that a class card is also shown.
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Staff briefing moved"));
        assertTrue(AppRun.texts(home).contains("Year 10 Mathematics"));
    }

    @Test
    public void parentFeedShowsTheChildrenTheNoteButtonAndTheirNews() {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Athletics carnival"));
        List<String> texts = AppRun.texts(home);
        // The parent feed must not include the staff-only news item seen in the staff test.
        assertFalse(texts.contains("Staff briefing moved"));
        assertTrue(texts.contains("Add attendance note"));
    }

    @Test
    public void newsItemOpensWithItsAttachments() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Athletics carnival"));
        AppRun.click(AppRun.view(home.getWindow().getDecorView(), "Athletics carnival"));
        // fragment() returns null when no dialog of that class is shown, so a missing dialog fails
        // here.
        DialogFragment dialog = (DialogFragment) fragment(home, "NewsItemDialogFragment");
        View content = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(AppRun.view(content, "Carnival program"));
        assertNotNull(AppRun.view(content, "Oval map"));
    }

    // ---- Notifications ----

    @Test
    public void readAllMarksEveryMessageReadOnTheServer() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        HomeActivity home = nativeHome();
        select(home, "Notifications");
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Your algebra assignment is due soon."));
        // The student starts with two unread notifications and read-all must bring the count to
        // zero; the quotes are escaped as in the registration check.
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
        AppRun.waitUntil(() -> AppRun.view(home.getWindow().getDecorView(), "Click to view News Item") != null);
        // Clearing the cached news makes the tap succeed only if the item is fetched rather than
        // read from the cache.
        prefs().saveNewsItemsToPrefs(null);
        AppRun.click(AppRun.view(home.getWindow().getDecorView(), "Click to view News Item"));
        AppRun.waitUntil(() -> fragment(home, "NewsItemDialogFragment") != null);
    }

    // ---- Search ----

    @Test
    public void searchFindsAPersonAndOpensTheirProfile() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        HomeActivity home = nativeHome();
        home.findViewById(R.id.toolbar_search_icon).performClick();
        AutoCompleteTextView search = home.findViewById(R.id.toolbar_search_textView);
        search.setText("Alex");
        // The adapter is filled from search results in the background, so the wait needs both a
        // set adapter and at least one row.
        AppRun.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        // Calls the listener directly with position 0, the first result; parent and view are
        // passed as null.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The profile starts only after background work, so the test peeks until a start is
        // recorded.
        AppRun.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2001, ((User) profile.getParcelableExtra("viewedUser")).getUserId());
    }

    // ---- Files from the drawer land in Downloads and open in a viewer ----

    @Test
    public void dailySummaryOpensTodaysReportInAPdfViewer() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        Intent viewer = openedFromDrawer("Daily Summary", "application/pdf");
        // The date is formatted with the default locale and zone, matching today's report for the
        // day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Fetches the same export with the session cookie and compares it byte for byte with the
        // file the viewer was given.
        assertArrayEquals(get("/Services/Attendance/Export?type=2&group=2&emergency=true&date=" + today), read(viewer));
    }

    @Test
    public void syncMyScheduleOpensTheCalendarFeedInACalendarApp() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        Intent viewer = openedFromDrawer("Sync my Schedule", "text/calendar");
        // The calendar feed for user 1001 must equal the downloaded file.
        assertArrayEquals(get("/download/sharedCalendar.aspx?uid=1001&key=hash1001&c.ics"), read(viewer));
    }

    // ---- The unread chat count ----

    @Test
    public void unreadChatMessagesMarkTheConnectRow() {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024"); // the server holds one unread chat message for him
        HomeActivity home = nativeHome();
        AppRun.waitUntil(() -> {
            MenuItem connect = item(home, "Connect");
            // The unread state shows as the Connect row's icon being created from ic_chat_unread;
            // the wait lasts until the chat count has loaded.
            return shadowOf(connect.getIcon()).getCreatedFromResId() == R.drawable.ic_chat_unread;
        });
    }

    // ---- App feedback after a parent's attendance note from the home feed ----

    @Test
    public void parentAskedToRateAfterANoteFromHomeSendsTheAnswerToTheSchool() throws Exception {
        // Turns the remote rating switch on through defaults; the finally block turns it off so
        // later tests see no rating dialog.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("enable_app_rating", true));
        try {
            AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
            HomeActivity home = nativeHome();
            AppRun.waitUntil(() -> AppRun.view(home.getWindow().getDecorView(), "Add attendance note") != null);
            AppRun.click(AppRun.view(home.getWindow().getDecorView(), "Add attendance note"));
            View sheet = fragment(home, "AttendanceBottomSheetDialog").getView();
            AppRun.waitUntil(() -> AppRun.view(sheet, "Mia") != null);
            AppRun.click(AppRun.view(sheet, "Mia"));
            View form = fragment(home, "ParentApprovalDialogFragment").getView();
            Spinner reason = form.findViewById(R.id.spinner_approval_reason);
            // setSelection(1) needs at least two entries, so the test waits until the school's
            // reasons have loaded into the spinner.
            AppRun.waitUntil(() -> reason.getCount() > 1); // the school's reasons listed
            reason.setSelection(1);
            ((EditText) form.findViewById(R.id.edit_approval_comment)).setText("Mia has a fever and stays home");
            // Save becomes enabled only after the form's inputs are accepted, so the test waits
            // before clicking it.
            AppRun.waitUntil(() -> form.findViewById(R.id.text_save).isEnabled());
            form.findViewById(R.id.text_save).performClick();
            AppRun.waitUntil(() -> home.getSupportFragmentManager().findFragmentByTag("InAppRatingDialog") != null);
            // Runs pending work so the rating dialog's views exist before its button is looked up.
            AppRun.idle();
            DialogFragment rating = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("InAppRatingDialog");
            // The right button is the answer sent as isHappy true, as the assertions below check.
            rating.getDialog().findViewById(R.id.custom_dialog_right_button).performClick();
            AppRun.waitUntil(() -> feedback().size() == 1);
            JsonObject sent = feedback().get(0).getAsJsonObject();
            assertTrue(sent.get("isHappy").getAsBoolean());
            assertEquals("Attendance", sent.get("module").getAsString());
            // 3004 is the signed-in parent's user id, which the feedback must carry.
            assertEquals(3004, sent.get("_userId").getAsInt());
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("enable_app_rating", false));
        }
    }

    // ---- helpers ----

    /** Taps a drawer row that downloads a file, with an app for its type installed, and returns the intent that opens it. */
    private static Intent openedFromDrawer(String row, String type) throws Exception {
        MediaStoreHost.install();
        // Registers a viewer activity for the given MIME type so a VIEW intent of that type
        // resolves to an installed app.
        ComponentName app = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(AppRun.context().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(AppRun.context().getPackageManager()).addIntentFilterForActivity(app, filter);
        HomeActivity home = nativeHome();
        select(home, row);
        // A one-element array lets the polling lambda store the intent it finds, since locals
        // captured by a lambda must be effectively final.
        Intent[] opened = new Intent[1];
        AppRun.waitUntil(() -> {
            // Drains every start on each poll and keeps the last VIEW intent; the wait ends once
            // one has been seen.
            for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
                opened[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : opened[0];
            }
            return opened[0] != null;
        });
        // The intent must carry exactly the row's MIME type, or the registered viewer would not
        // match it.
        assertEquals(type, opened[0].getType());
        return opened[0];
    }

    /** The file the viewer is given, in the device's Downloads. */
    private static byte[] read(Intent viewer) throws Exception {
        // The file name is the last path segment of the intent's data, looked up in the public
        // Downloads directory.
        return Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                viewer.getData().getLastPathSegment()).toPath());
    }

    /** What the server serves the signed-in user at a path. */
    private byte[] get(String path) throws Exception {
        // Sends the saved session cookie so the server answers as the signed-in user; this is a
        // plain GET.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + local.server.address() + path).openConnection();
        c.setRequestProperty("Cookie", prefs().getUserFromPrefs().getSessionCookie());
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Looked up from the application context on each call, so it reads whatever the app has saved
     * so far.
     */
    static PreferencesManager prefs() {
        return PreferencesManager.getInstance(AppRun.context());
    }

    /** The native home: HomeActivity, covered at once by the React home it starts (so its own refresh stops while
     * paused), then brought back by a new intent, as REORDER_TO_FRONT does; the drawer is built then. */
    public static HomeActivity nativeHome() {
        // Runs create through resume as a real launch would, which is when HomeActivity forwards
        // to the React home.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(AppRun.context(), HomeActivity.class)).create().start().postCreate(null).resume();
        // Consumes the React home's start so later getNextStartedActivity calls see only the
        // starts the tests cause.
        shadowOf(home.get()).getNextStartedActivity(); // the React home it forwards to, which covers it at once
        // Pausing and stopping stands for the React home covering it.
        home.pause().stop();
        // newIntent is delivered after restart and before resume, the order Android uses when an
        // activity is brought back to the front.
        home.restart().newIntent(new Intent(AppRun.context(), HomeActivity.class)).resume().visible();
        AppRun.settle(); // it refreshes the user and the school's details behind "Loading..."
        // The refresh shows "Loading..." while it runs; the drawer and feed are only usable once
        // AppRun.loading() is false.
        AppRun.waitUntil(() -> !AppRun.loading());
        return home.get();
    }

    /**
     * Collects the titles of this menu's own items in order; items inside submenus are not listed.
     */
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
        ((MenuBuilder) ((NavigationView) home.findViewById(R.id.navigation)).getMenu()).performItemAction(item(home, title), 0);
        // Runs the work the tap posts, such as closing the drawer and starting a screen, before
        // the test checks results.
        AppRun.idle();
    }

    private static MenuItem item(HomeActivity home, String title) {
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            // Titles are trimmed before comparing, so padded titles still match; the first match
            // wins and a missing row fails the test with its name.
            if (title.contentEquals(menu.getItem(i).getTitle().toString().trim())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }

    /**
     * Searches only the activity's own fragment manager, not child fragments, and returns the
     * first fragment whose simple class name matches, or null.
     */
    private static Fragment fragment(HomeActivity home, String type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(type)) {
                return f;
            }
        }
        return null;
    }

    /** The feedback the server holds. */
    private JsonArray feedback() {
        // The deep copy keeps the returned array apart from the server's data; a store with no
        // feedback key reads as an empty array, so size checks start at zero.
        return AppRun.serverData(local.server, all -> all.has("feedback") ? all.getAsJsonArray("feedback").deepCopy() : new JsonArray());
    }

    /** What the server answers the signed-in user. */
    private String ask(String path, String body) throws Exception {
        // Posts as the signed-in user by sending the saved session cookie.
        return post(path, body, "Cookie", prefs().getUserFromPrefs().getSessionCookie());
    }

    /** Removes a user's registration of this device as the app does after a session ends; says whether there was one. */
    private String deregister(int userId) throws Exception {
        // Uses the device id the app saved in preferences, and the API key header instead of a
        // session cookie.
        return post("/services/mobile.svc/DeregisterDevice", "{\"userId\":" + userId + ",\"deviceIdentifier\":\""
                + prefs().getDeviceIdFromPrefs() + "\"}", "CompassApiKey", "YOUR_COMPASS_API_KEY");
    }

    /**
     * Sends the body as UTF-8 JSON with one extra header and returns the response as text;
     * HttpURLConnection's getInputStream throws an IOException for an error status, which fails
     * the caller.
     */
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
