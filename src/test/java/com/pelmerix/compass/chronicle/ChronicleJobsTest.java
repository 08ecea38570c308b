/*
 * Runs Robolectric tests of the Chronicle screens against the local server that the
 * AppRun.LocalServer rule starts for each test. Each test signs in, drives the screens through
 * their views, dialogs and popup menus, and then checks what the screens show. Most tests also
 * read the student's feed back from the server to check what was saved. signIn must come first,
 * because it sets the me field that studentChronicle, serverFeed and the intent extras all read.
 * The recursive walkers (findPager, collect, views, commentDialog) search view trees and fragment
 * trees depth-first in child order. Tests that save an entry chain helpers in this order:
 * createForAlex or studentChronicle, then waitForForm, writeDetailsAndSave, serverFeed and
 * entryWithDetails.
 */
package com.pelmerix.compass.chronicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.chronicle.ChronicleEditText;
import com.pelmerix.compass.model.chronicle.ChronicleEntry;
import com.pelmerix.compass.model.chronicle.ChronicleRoleGroup;
import com.pelmerix.compass.ui.activities.chronicleV2.security.ChronicleSecurityActivity;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.customDialogs.Chronicle.ChronicleCommentDialogFragment;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2;
import com.pelmerix.compass.ui.activities.chronicleV2.ChronicleFeedActivity;
import com.pelmerix.compass.ui.activities.userprofile.UserProfileActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.ChronicleApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class ChronicleJobsTest {

    /**
     * The student whose profile, feed and entries most tests use; the web page test expects this
     * same number as targetUserId in the URL.
     */
    private static final int ALEX = 2001;

    /**
     * A new server for each test; templatePickedAsTheEntryIsLeftChangesNothing reads the executor
     * field from its server.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    /**
     * Stays null until signIn runs; it supplies the loggedInUser extra and the session cookie that
     * serverFeed sends.
     */
    private User me;

    /**
     * Reads the user back from the preferences the sign-in wrote, so me holds whatever session the
     * app stored.
     */
    private Activity signIn(String username, String password) {
        Activity home = AppRun.signIn(AppRun.SCHOOL, username, password);
        me = new PreferencesManager(home).getUserFromPrefs();
        return home;
    }

    /** Opens a student's profile as staff search does, and its Chronicle tab. */
    private Activity studentChronicle(Activity home, int studentId) {
        // Passes the same two extras that staff search passes: the signed-in user and the id of
        // the student whose profile is shown.
        Activity profile = AppRun.start(new Intent(home, UserProfileActivity.class)
                .putExtra("loggedInUser", me).putExtra("viewedUserId", studentId));
        // Waits for the "Chronicle" title to render before the pager is looked up, so the pager's
        // adapter already lists that page.
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Chronicle"));
        ViewPager pager = findPager(profile.getWindow().getDecorView());
        // The loop does not break, so if several pages carry the title, the last one is selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Chronicle".contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        // Lets the page change and the tab's first load run before the caller checks what is
        // shown.
        AppRun.idle();
        return profile;
    }

    /**
     * Depth-first search that returns the first ViewPager in child order, or null when the tree
     * has none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server now returns for a student's feed, read through the app's own API class. */
    private List<ChronicleEntry> serverFeed(int studentId) {
        // Holds the callback's data so the waiting thread can read it; waitUntil returns once it
        // is no longer null.
        AtomicReference<ChronicleEntry[]> got = new AtomicReference<>();
        // Requests the feed with the signed-in user's session cookie, so the check sees only what
        // this user is allowed to see.
        new ChronicleApi(AppRun.context()).getUserChronicleFeed(studentId, 1, me.getSessionCookie(), true,
                new Callback<GenericMobileResponse<ChronicleEntry[]>>() {
                    @Override
                    public void success(GenericMobileResponse<ChronicleEntry[]> r, Response response) {
                        got.set(r.getData());
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure, the error is rethrown from the callback and got is never
                        // set.
                        throw error;
                    }
                });
        AppRun.waitUntil(() -> got.get() != null);
        // Wraps the array without copying it; the list is fixed-size.
        return Arrays.asList(got.get());
    }

    private static void clickDialogButton(String text) {
        // Searches only the most recent dialog; the first TextView whose whole text equals the
        // given text is clicked, so a missing button fails on get(0).
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), text, found);
        found.get(0).performClick();
        AppRun.idle();
    }

    private static void collect(View view, String text, List<TextView> found) {
        // Matches the whole text exactly, unlike tap, which matches a prefix.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Staff open a student's Chronicle tab and read the entries about them, comments nested. */
    @Test
    public void staffReadsStudentFeed() {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        // Waits until the first card has loaded before its details line is checked.
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        assertTrue(AppRun.texts(profile).contains("Details: Helped a classmate with an algebra problem."));
    }

    /** With the web flag on, the Chronicle tab shows the school's Chronicle page for that student. */
    @Test
    public void staffReadsStudentChronicleWebPage() {
        // Turns the web view flag on through the remote config defaults; the finally block turns
        // it off again so that later tests in the same run see the native tab.
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .setDefaultsAsync(java.util.Collections.singletonMap("enable_user_chronicle_uplift_webview", true));
        try {
            Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
            // views keeps only shown views, so this is the WebView on the visible Chronicle page.
            android.webkit.WebView web = views(profile.getWindow().getDecorView(), android.webkit.WebView.class, new ArrayList<>()).get(0);
            AppRun.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
            // For ALEX (2001), the loaded address must end with the Chronicle page path and that
            // target id.
            assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/mobile/chronicle/default.aspx/?targetUserId=2001"));
        } finally {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                    .setDefaultsAsync(java.util.Collections.singletonMap("enable_user_chronicle_uplift_webview", false));
        }
    }

    /** The staff member's own entries, as the app's Linking module opens them. */
    @Test
    public void staffReadsOwnEntries() {
        Activity home = signIn("tbrown", "Staff#2024");
        // Opens the feed screen directly with the signed-in user, the same way the Linking module
        // opens it.
        Activity feed = AppRun.start(new Intent(home, ChronicleFeedActivity.class).putExtra("loggedInUser", me));
        AppRun.waitUntil(() -> AppRun.texts(feed).contains("Uniform"));
        androidx.recyclerview.widget.RecyclerView list = feed.findViewById(R.id.user_chronicle_recyclerView);
        // The server holds exactly two entries written by this staff member, so the list has two
        // rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppRun.texts(feed).contains("My entries"));
    }

    private static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        // isShown also needs every ancestor to be visible, so views on hidden pages or tabs are
        // left out.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Waits until the entry screen shows its form, built again once the template's permissions arrive. */
    private static void waitForForm(Activity create) {
        // "Details: *" appears only once the form has been rebuilt; settle then lets the remaining
        // work finish before fields are touched.
        AppRun.waitUntil(() -> AppRun.texts(create).contains("Details: *"));
        AppRun.settle();
    }

    /** Types the details of the entry the form shows (see {@link #waitForForm}) and saves it through its confirm dialog. */
    private static void writeDetailsAndSave(Activity create, String details) {
        // The first shown ChronicleEditText on the default template is the Details field.
        views(create.getWindow().getDecorView(), ChronicleEditText.class, new ArrayList<>()).get(0).setText(details);
        create.findViewById(R.id.toolbar_save_icon).performClick();
        AppRun.idle();
        // The save icon opens a confirm dialog, and its "Create" button is what sends the entry.
        clickDialogButton("Create");
        // A save can end in either of two ways: the screen finishes, or it shows an "Entry
        // Created" dialog. The wait accepts both.
        AppRun.waitUntil(() -> create.isFinishing() || "Entry Created".equals(title(ShadowDialog.getLatestDialog())));
    }

    /**
     * Returns the fixed text "Entry Created" when the dialog contains it and null otherwise, so
     * the equals check in writeDetailsAndSave works either way.
     */
    private static String title(android.app.Dialog dialog) {
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), "Entry Created", found);
        return found.isEmpty() ? null : "Entry Created";
    }

    private ChronicleEntry entryWithDetails(List<ChronicleEntry> feed, String details) {
        // Returns the first entry with a field whose Value equals the text exactly, or null; the
        // delete and move tests rely on that null.
        return feed.stream().filter(e -> e.getChronicleFields().stream().anyMatch(f -> details.equals(f.Value))).findFirst().orElse(null);
    }

    /** From the student's feed, the + button opens a new entry for that student, which is saved. */
    @Test
    public void staffCreatesEntryForStudent() {
        Activity create = createForAlex();
        assertTrue(AppRun.texts(create).contains("Create Entry"));
        writeDetailsAndSave(create, "Led the class debate.");
        // Reads the entry back from the server rather than the screen, so the check proves the
        // save reached the server.
        ChronicleEntry saved = entryWithDetails(serverFeed(ALEX), "Led the class debate.");
        assertEquals("Positive behaviour", saved.getTemplateName());
        // The first attendee of the new entry is the student whose feed the + button was pressed
        // on.
        assertEquals(ALEX, saved.getChronicleAttendees().get(0).getUserIdAttendee());
    }

    /** Tapping a card opens the entry for editing, with its communication log on the Logs tab. */
    @Test
    public void staffOpensEntryWithItsCommunicationLog() {
        Activity entry = openAlexsFirstEntry("tbrown", "Staff#2024");
        // "Grace Lee" shows on the Logs tab only once the communication log has loaded; the header
        // checks follow after that.
        AppRun.waitUntil(() -> AppRun.texts(entry).contains("Grace Lee"));
        assertTrue(AppRun.texts(entry).contains("Update Entry"));
        assertTrue(AppRun.texts(entry).contains("Brown, Tom"));
    }

    /** Signs in, opens Alex's feed and taps its first card; returns the entry's screen. */
    private Activity openAlexsFirstEntry(String username, String password) {
        Activity profile = studentChronicle(signIn(username, password), ALEX);
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        // findViewById returns the first item_container in the tree, which is the top card.
        profile.findViewById(R.id.item_container).performClick();
        return AppRun.follow(profile);
    }

    /** Another teacher's entry opens read-only, showing who the entry is visible to. */
    @Test
    public void staffViewsOthersEntryReadOnly() {
        // Signs in as a different staff member, so the top card is someone else's entry and opens
        // read-only.
        Activity entry = openAlexsFirstEntry("hnguyen", "Science#2024");
        AppRun.waitUntil(() -> AppRun.texts(entry).contains("View Entry") && AppRun.texts(entry).contains("Brown, Tom"));
        android.widget.Spinner visibility = entry.findViewById(R.id.parentStudentVisibilitySpinner);
        // The visibility spinner shows the entry's saved choice, even though it cannot be changed
        // here.
        assertEquals("Parents & students", visibility.getSelectedItem().toString());
    }

    /** "Append" on a card's menu saves an entry under that card's entry. */
    @Test
    public void staffAppendsToEntry() {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        // Opens the popup menu of the top card.
        profile.findViewById(R.id.chronicle_feed_item_menu_button).performClick();
        // Robolectric does not dispatch clicks on popup menu items, so the test calls the menu's
        // listener directly with the item found by its id.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.append_chronicle_entry));
        Activity append = AppRun.follow(profile);
        assertTrue(AppRun.texts(append).contains("Append Entry"));
        waitForForm(append);
        writeDetailsAndSave(append, "Followed up with parents.");
        ChronicleEntry saved = entryWithDetails(serverFeed(ALEX), "Followed up with parents.");
        // The appended entry's parent is entry 1, the entry behind the top card that was appended
        // to.
        assertEquals(Integer.valueOf(1), saved.getParentEntryId());
    }

    /** "Delete" on a card's menu archives the entry once, says so, and the card goes. */
    @Test
    public void staffDeletesEntryFromCardMenu() {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        profile.findViewById(R.id.chronicle_feed_item_menu_button).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete_chronicle_entry));
        clickDialogButton("Delete");
        // Waits for the archive confirmation before closing it, so the card list has been
        // refreshed by the time it is checked.
        AppRun.waitUntil(() -> has(ShadowDialog.getLatestDialog(), "The entry has been archived."));
        clickDialogButton("Close");
        // The card is checked on both sides: it is gone from the screen, and the server no longer
        // returns it.
        assertFalse(AppRun.texts(profile).contains("Details: Helped a classmate with an algebra problem."));
        assertNull(entryWithDetails(serverFeed(ALEX), "Helped a classmate with an algebra problem."));
    }

    private static boolean has(android.app.Dialog dialog, String text) {
        List<TextView> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), text, found);
        return !found.isEmpty();
    }

    /** Staff comment on an entry in the student's feed; the comment shows under it. */
    @Test
    public void staffCommentsOnEntry() {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        // The label uses a single ellipsis character, so it must be matched exactly.
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Add comment…"));
        List<TextView> add = new ArrayList<>();
        collect(profile.getWindow().getDecorView(), "Add comment…", add);
        ((View) add.get(0).getParent()).performClick();
        AppRun.idle();
        // The comment dialog fragment may belong to a fragment inside the pager, so commentDialog
        // also searches child fragment managers.
        android.app.Dialog dialog = commentDialog(((androidx.fragment.app.FragmentActivity) profile).getSupportFragmentManager()).getDialog();
        ((TextView) dialog.findViewById(R.id.comment_text)).setText("Great teamwork.");
        dialog.findViewById(R.id.submit_action).performClick();
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Great teamwork."));
        ChronicleEntry comment = entryWithDetails(serverFeed(ALEX), "Great teamwork.");
        // The comment is stored as an entry whose parent is entry 1, the one commented on.
        assertEquals(Integer.valueOf(1), comment.getParentEntryId());
    }

    /**
     * Depth-first over each fragment and its child fragment manager; returns null when no comment
     * dialog is found anywhere.
     */
    private static ChronicleCommentDialogFragment commentDialog(androidx.fragment.app.FragmentManager fm) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            ChronicleCommentDialogFragment found = f instanceof ChronicleCommentDialogFragment
                    ? (ChronicleCommentDialogFragment) f : commentDialog(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The security screen returns the picked role group and the "view and edit only" choice. */
    @Test
    public void staffSetsRoleGroupSecurity() {
        Activity home = signIn("tbrown", "Staff#2024");
        // Starts with no role groups picked and the "view and edit only" choice off, so both
        // values in the result come from this screen.
        Activity security = AppRun.start(new Intent(home, ChronicleSecurityActivity.class).putExtra("loggedInUser", me)
                .putParcelableArrayListExtra("chronicleRoleGroups", new ArrayList<ChronicleRoleGroup>())
                .putExtra("isViewAndEditUserAccessOnly", false));
        AutoCompleteTextView groups = security.findViewById(R.id.autoCompleteTextViewGroup);
        // Waits for the two role groups to load into the suggestion list.
        AppRun.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // Position 1 is the second of the two loaded groups.
        groups.getOnItemClickListener().onItemClick(null, null, 1, 1); // the person picks "Wellbeing"
        AppRun.idle();
        assertTrue(AppRun.texts(security).contains("Wellbeing"));
        ((CheckBox) security.findViewById(R.id.checkboxViewAndEditAccess)).setChecked(true);
        security.findViewById(R.id.toolbar_save_icon).performClick();
        // The save click sets the result straight away, so the result intent can be read without
        // waiting.
        Intent result = shadowOf(security).getResultIntent();
        ArrayList<ChronicleRoleGroup> saved = result.getParcelableArrayListExtra("chronicleRoleGroups");
        // Compares the group's id with "Wellbeing".
        assertEquals("Wellbeing", saved.get(0).getRoleGroupId());
        assertTrue(result.getBooleanExtra("isViewAndEditUserAccessOnly", false));
    }


    /**
     * The second student, added on the Students tab; staffPicksTeachingStaffMember and
     * staffSavesSeparateEntryPerStudent read her feed by this id.
     */
    private static final int LILY = 2002;

    /** The + button on Alex's feed: the new-entry screen with its default template. */
    private Activity createForAlex() {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        profile.findViewById(R.id.fab_create_chronicle_entry).performClick();
        Activity create = AppRun.follow(profile);
        waitForForm(create);
        return create;
    }

    /**
     * Page 0 is the Details tab and page 1 the Students tab.
     */
    private static void showTab(Activity create, int page) {
        ((ViewPager) create.findViewById(R.id.chronicle_create_entry_pager)).setCurrentItem(page);
        AppRun.idle();
    }

    /**
     * Finds the first shown TextView whose text starts with the given text, then climbs to the
     * nearest ancestor with a click listener, because rows often handle clicks above their labels.
     */
    private static void tap(Activity activity, String text) {
        View v = views(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                .filter(t -> t.getText().toString().startsWith(text)).findFirst().get();
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppRun.idle();
    }

    private static void addStudent(Activity create, String name) {
        AutoCompleteTextView search = create.findViewById(R.id.studentSearchAutoComplete);
        search.setText(name);
        // Waits for the search to return suggestions, then picks the first one.
        AppRun.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0); // the person taps the suggestion
        AppRun.idle();
    }

    /** The Details tab after the person picks another template from the template list. */
    private static void pickTemplate(Activity create, String name) {
        // Opens the template list from the current template's name.
        create.findViewById(R.id.current_template_text_view).performClick();
        AppRun.idle();
        tap(create, name);
        // A "Where:" label appears only after the Incident report form has been built, so the wait
        // ends once the new template's fields are on screen.
        AppRun.waitUntil(() -> AppRun.texts(create).stream().anyMatch(t -> t.startsWith("Where:")));
    }

    /** On the Students tab staff add a student and remove one with a long press; the entry is saved for who is left. */
    @Test
    public void staffChangesEntryStudents() {
        Activity create = createForAlex();
        showTab(create, 1);
        addStudent(create, "Lily");
        assertTrue(AppRun.texts(create).contains("Smith, Lily"));
        List<TextView> alex = new ArrayList<>();
        collect(create.getWindow().getDecorView(), "Lee, Alex", alex);
        View row = alex.get(0);
        // Climbs from the name label to the row that handles long presses.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppRun.idle();
        // The remove dialog's button reads in capitals, and collect matches case exactly.
        clickDialogButton("DELETE");
        assertFalse(AppRun.texts(create).contains("Lee, Alex"));
        showTab(create, 0);
        writeDetailsAndSave(create, "Shared the lab report.");
        // The saved entry is found in Lily's feed with her as attendee, and it is gone from Alex's
        // feed.
        assertEquals(LILY, entryWithDetails(serverFeed(LILY), "Shared the lab report.").getChronicleAttendees().get(0).getUserIdAttendee());
        assertNull(entryWithDetails(serverFeed(ALEX), "Shared the lab report."));
    }

    /** With two students, the settings cog's "separate entries" choice saves one entry per student. */
    @Test
    public void staffSavesSeparateEntryPerStudent() {
        Activity create = createForAlex();
        showTab(create, 1);
        addStudent(create, "Lily");
        create.findViewById(R.id.settings_cog_icon).performClick();
        AppRun.idle();
        android.app.Dialog settings = ShadowDialog.getLatestDialog();
        ((CheckBox) settings.findViewById(R.id.settings_checkbox)).setChecked(true);
        settings.findViewById(R.id.done_button).performClick();
        AppRun.idle();
        showTab(create, 0);
        writeDetailsAndSave(create, "Cleaned up the courtyard.");
        ChronicleEntry forAlex = entryWithDetails(serverFeed(ALEX), "Cleaned up the courtyard.");
        ChronicleEntry forLily = entryWithDetails(serverFeed(LILY), "Cleaned up the courtyard.");
        assertEquals(1, forAlex.getChronicleAttendees().size());
        assertEquals(1, forLily.getChronicleAttendees().size());
        // The two entries have different ids, which shows the save created two separate entries
        // rather than one shared entry.
        assertFalse(forAlex.getChronicleEntryId().equals(forLily.getChronicleEntryId()));
    }

    /** A template picked just before the person leaves the new entry: its answer, coming after, finds no form to rebuild. */
    @Test
    public void templatePickedAsTheEntryIsLeftChangesNothing() throws Exception {
        Activity profile = studentChronicle(signIn("tbrown", "Staff#2024"), ALEX);
        AppRun.waitUntil(() -> AppRun.texts(profile).contains("Positive behaviour"));
        profile.findViewById(R.id.fab_create_chronicle_entry).performClick();
        // Builds the screen through a Robolectric controller instead of AppRun, so the test can
        // drive its pause, stop and destroy itself.
        ActivityController<ChronicleCreateEntryActivityV2> create = Robolectric.buildActivity(
                ChronicleCreateEntryActivityV2.class, shadowOf(profile).getNextStartedActivity()).setup();
        waitForForm(create.get());
        create.get().findViewById(R.id.current_template_text_view).performClick();
        AppRun.idle();
        CountDownLatch left = new CountDownLatch(1);
        // The submitted task holds one of the local server's executor threads on the latch, and
        // the latch is released only after the screen has been destroyed.
        ReflectionHelpers.<ExecutorService>getField(local.server, "executor").submit(() -> {
            left.await(); // the server answers once the person has left
            return null;
        });
        tap(create.get(), "Incident report");
        // Destroys the screen while the template answer is still held back.
        create.pause().stop().destroy();
        left.countDown();
        AppRun.settle();
        // The test passes if settling after the late answer throws nothing and the screen stays
        // destroyed.
        assertTrue(create.get().isDestroyed());
    }

    /** Tapping a teaching staff field lists the staff; the one picked is shown and kept as the field's value. */
    @Test
    public void staffPicksTeachingStaffMember() {
        Activity create = createForAlex();
        pickTemplate(create, "Incident report");
        // On the Incident report template, the first edit field is the teaching staff field, and
        // clicking it starts the staff list screen.
        views(create.getWindow().getDecorView(), ChronicleEditText.class, new ArrayList<>()).get(0).performClick();
        AppRun.idle();
        // Robolectric does not run started activities or deliver their results, so the test starts
        // the request itself and feeds the result back with receiveResult.
        Intent request = shadowOf(create).getNextStartedActivity();
        Activity staff = AppRun.start(request);
        AppRun.waitUntil(() -> AppRun.texts(staff).contains("Hannah"));
        tap(staff, "Hannah");
        shadowOf(create).receiveResult(request, shadowOf(staff).getResultCode(), shadowOf(staff).getResultIntent());
        AppRun.idle();
        assertTrue(AppRun.texts(create).contains("Hannah"));
        // Hannah's id, 1003, is kept as the field's return value; staffAddsToNotificationChain
        // expects the same id for her.
        assertEquals("1003", ((com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2) create).chronicleFields
                .stream().filter(f -> "Staff on duty".equals(f.getChronicleField().Name)).findFirst().get().getReturnValue());
    }

    /** Tapping a display field shows its text as a web page on the school's address. */
    @Test
    public void staffReadsDisplayFieldAsHtml() {
        Activity create = createForAlex();
        pickTemplate(create, "Incident report");
        // "Field data" is the start of the Incident policy field's label, and tap matches it as a
        // prefix.
        tap(create, "Field data"); // the Incident policy field
        Activity page = AppRun.follow(create);
        android.webkit.WebView web = page.findViewById(R.id.displayFieldWebView);
        // The shadow records the last loadDataWithBaseURL call, so the HTML and MIME type can be
        // checked without rendering.
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("<p>Call the <b>front office</b> first.</p>", loaded.data);
        assertEquals("text/html", loaded.mimeType);
    }

    /** Tapping a location field searches the school's locations; the one picked is shown and returned. */
    @Test
    public void staffChoosesLocation() {
        Activity create = createForAlex();
        pickTemplate(create, "Incident report");
        // The second edit field on the Incident report template is the location field, which opens
        // the "locationSelector" dialog.
        views(create.getWindow().getDecorView(), ChronicleEditText.class, new ArrayList<>()).get(1).performClick();
        AppRun.idle();
        com.pelmerix.compass.ui.customDialogs.GenericTextSearchDialog dialog = (com.pelmerix.compass.ui.customDialogs.GenericTextSearchDialog)
                ((androidx.fragment.app.FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("locationSelector");
        AutoCompleteTextView search = dialog.getDialog().findViewById(R.id.textAutoComplete);
        // Waits until all four school locations have loaded into the search.
        AppRun.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() == 4);
        search.setText("Science");
        // Picks position 0 after typing "Science".
        search.getOnItemClickListener().onItemClick(null, null, 0, 0); // the person taps the suggestion
        dialog.getDialog().findViewById(R.id.done).performClick();
        AppRun.idle();
        assertTrue(AppRun.texts(create).contains("S3 - Science Lab 3"));
        // The field's return value is a JSON text, and it must contain the picked location's id 2.
        assertTrue(((com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2) create).chronicleFields
                .stream().filter(f -> "Where".equals(f.getChronicleField().Name)).findFirst().get().getReturnValue().contains("\"id\":2"));
    }


    /** A template that needs faculty approval offers the school's faculties, even when they load after the page. */
    @Test
    public void approvalTemplateOffersFaculties() {
        Activity create = createForAlex();
        pickTemplate(create, "Incident report");
        android.widget.Spinner faculties = create.findViewById(R.id.FacultyKLASpinner);
        // The faculty spinner holds three items even though the faculties load after the page.
        assertEquals(3, faculties.getAdapter().getCount());
        assertTrue(AppRun.texts(create).contains("This chronicle entry is not associated with a faculty"));
    }

    /** The notification chain screen adds a staff member found by search; back on the entry the chain counts them. */
    @Test
    public void staffAddsToNotificationChain() {
        Activity create = createForAlex();
        create.findViewById(R.id.notificationChainText).performClick();
        AppRun.idle();
        Intent request = shadowOf(create).getNextStartedActivity();
        Activity chain = AppRun.start(request);
        // The chain screen is ready once AppRun no longer reports loading, and only then is its
        // add button pressed.
        AppRun.waitUntil(() -> !AppRun.loading()); // the chain loaded
        chain.findViewById(R.id.fab_add_approval_line).performClick();
        AppRun.idle();
        AutoCompleteTextView search = chain.findViewById(R.id.toolbar_search_textView);
        search.setText("Hannah");
        AppRun.waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        search.getOnItemClickListener().onItemClick(null, null, 0, 0); // the person taps the suggestion
        // Waits until the added person's surname shows in the chain list.
        AppRun.waitUntil(() -> AppRun.texts(chain).stream().anyMatch(t -> t.contains("Nguyen")));
        // Going back hands the chain to the entry screen as the chain screen's result.
        chain.onBackPressed();
        shadowOf(create).receiveResult(request, shadowOf(chain).getResultCode(), shadowOf(chain).getResultIntent());
        AppRun.idle();
        // The notification chain text shows the count of people in the chain.
        assertEquals("1", ((TextView) create.findViewById(R.id.notificationChainText)).getText().toString());
        assertEquals(1003, ((com.pelmerix.compass.ui.activities.chronicleV2.ChronicleCreateEntryActivityV2) create).chronicleEntry
                .getApprovalLines().get(0).getUserIdTarget());
    }
}
