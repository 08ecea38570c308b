/*
 * Drives the schedule, class page, roll marking, approval, course confirmation and schedule sync
 * screens under Robolectric against the local server the rule starts, then checks both what the
 * screens show and what the server holds. Most tests sign in, start an activity with explicit
 * extras and poll with AppRun.waitUntil until asynchronous loads settle. Rows are found in
 * RecyclerViews by their texts after a forced layout. The post and fetch helpers call the server
 * directly over HTTP with the signed-in session cookie to read saved state back. A test can open a
 * second roll after the first because openRoll signs in only when no user is stored.
 */
package com.pelmerix.compass.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.ui.activities.courseconf.CourseConfActivity;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.activities.instance.RollMarkingActivity;
import com.pelmerix.compass.ui.activities.instance.StaffAddApprovalActivity;
import com.pelmerix.compass.ui.activities.schedule.ScheduleActivity;
import com.pelmerix.compass.ui.activities.syncschedule.SyncScheduleActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** The schedule, class page, roll and attendance jobs, each through the app's own screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    /**
     * A fresh server is started for each test; post reads its address and officeSignIn writes into
     * its data, so both depend on this rule having run.
     */
    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    // ---- The calendar ----

    @Test
    public void calendarShowsTheDayMovesByDayAndWeekAndListsTheTerms() {
        // The schedule opens on the most recent weekday, so the day bar text and the 8:45 slot are
        // known before any navigation.
        Activity schedule = openSchedule("tbrown", "Staff#2024");
        LocalDate day = lastWeekday();
        TextView bar = schedule.findViewById(R.id.schedule_entry_date_field);
        assertEquals(barText(day), bar.getText().toString());
        assertTrue(AppRun.texts(schedule).contains("8:45 AM - 8:55 AM"));

        // The wait needs both the previous day's text and the hidden progress view, so the next
        // step never acts on a day whose classes are still loading.
        schedule.findViewById(R.id.schedule_entry_date_prev).performClick();
        AppRun.waitUntil(() -> bar.getText().toString().equals(barText(day.minusDays(1))) && idle(schedule));

        // The more button opens a popup window, not a dialog, so the week option is reached
        // through the application shadow's latest popup.
        schedule.findViewById(R.id.schedule_entry_more_button).performClick();
        shadowOf((android.app.Application) AppRun.context()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.schedule_popup_week_view).performClick();
        // In week view the bar shows a range, which is detected by its " - " separator.
        AppRun.waitUntil(() -> bar.getText().toString().contains(" - ") && idle(schedule));
        RecyclerView week = schedule.findViewById(R.id.user_schedule_recyclerView);
        // The rows are bound only after a measure and layout pass, and the week's entries must be
        // bound before their texts are read.
        layout(week);
        // The whole text list is the failure message, so a failure shows what the week actually
        // listed.
        assertTrue(AppRun.texts(schedule).toString(), AppRun.texts(schedule).stream().anyMatch(t -> t.contains("B12 - TBR")));

        schedule.findViewById(R.id.schedule_entry_more_button).performClick();
        shadowOf((android.app.Application) AppRun.context()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.schedule_popup_term_view).performClick();
        // The test waits for the last term before it asserts the first, so the dialog's list is
        // fully loaded.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Term 3"));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Term 1"));
    }

    // ---- The class page ----

    @Test
    public void tappingAClassOpensItsPageWithTeacherRoomAndRollCard() {
        // The class page is reached by tapping the 8:45 slot; its texts give the class name, the
        // room and the roll card, whose title starts "Mark the ".
        Activity page = openClassPage();
        List<String> texts = AppRun.texts(page);
        assertTrue(texts.toString(), texts.contains("10A Homegroup"));
        assertTrue(texts.contains("B12"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Mark the ")));
    }

    // ---- Marking the roll ----

    @Test
    public void markingTheRollFromTheClassPageSavesWhatTheNextLoadShows() {
        Activity page = openClassPage();
        page.findViewById(R.id.card_mark_roll).performClick();
        // The instanceof check below confirms that the activity the page started is the roll.
        Activity roll = AppRun.follow(page);
        assertTrue(roll instanceof RollMarkingActivity);
        // Marks can be read only after waitForRows, because the rows appear once the students and
        // roll tags have loaded.
        waitForRows(roll);
        assertEquals("P", mark(roll, "Lee, Alex").getText().toString());

        // One tap cycles the mark from present to not present.
        mark(roll, "Lee, Alex").performClick();
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());
        shadowOf(roll).clickMenuItem(R.id.action_save_roll);
        AppRun.waitUntil(() -> "Roll saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(indicator(roll).startsWith("This roll has been marked"));

        // A second open reads the saved roll back from the server. Three students with one changed
        // to NP gives "2 P + 1 NP = 3 Total".
        Activity again = openRoll(lastWeekday());
        assertEquals("NP", mark(again, "Lee, Alex").getText().toString());
        assertTrue(indicator(again), indicator(again).contains("2 P + 1 NP = 3 Total"));
    }

    @Test
    public void studentsWhoArriveWhileTheRollIsOpenAreReportedAndShownLate() throws Exception {
        // The roll is opened directly through openRoll, so this test needs no schedule screen.
        Activity roll = openRoll(lastWeekday());
        // This student is marked not present before the office records the arrival.
        mark(roll, "Parker, Sam").performClick();
        // The arrival is written straight into the server's data, stamped one second after now.
        officeSignIn(2003);
        // Saving makes the app show the arrivals the server reports, in a dialog titled "Recent
        // Student Arrivals".
        shadowOf(roll).clickMenuItem(R.id.action_save_roll);
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Recent Student Arrivals"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(alert.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("Parker, Sam")));
        ((android.app.AlertDialog) alert).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The row is looked up again on each poll and may be null meanwhile; confirming the dialog
        // should turn that student's mark into L.
        AppRun.waitUntil(() -> mark(roll, "Parker, Sam") != null && "L".equals(mark(roll, "Parker, Sam").getText().toString()));
    }

    @Test
    public void undoRedrawsAndTheClosePromptsYesSavesAndCloses() {
        Activity roll = openRoll(lastWeekday());
        // These are the card ID bytes sent in the NFC intent; the assertion below shows that the
        // tap marks the first student present.
        byte[] alexCard = {(byte) 0xDE, (byte) 0xAD, (byte) 0xBE, (byte) 0xEF};
        mark(roll, "Lee, Alex").performClick(); // P -> NP
        mark(roll, "Parker, Sam").performClick(); // P -> NP
        ((RollMarkingActivity) roll).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, alexCard));
        // A card tap marks its student P at once and offers Undo in a snackbar.
        assertEquals("P", mark(roll, "Lee, Alex").getText().toString());
        AppRun.waitUntil(() -> AppRun.shown(roll, com.google.android.material.R.id.snackbar_action)); // its Undo
        // Undo restores the NP mark that the card tap replaced.
        roll.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());

        // Going back with unsaved marks raises a prompt. Its positive button saves and then
        // finishes the activity, which the wait on isFinishing confirms.
        roll.onBackPressed();
        androidx.appcompat.app.AlertDialog prompt = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(roll::isFinishing);
        // Both NP marks come back from the server, so the save kept the undone state and not the
        // card's P.
        Activity again = openRoll(lastWeekday());
        assertEquals("NP", mark(again, "Lee, Alex").getText().toString());
        assertEquals("NP", mark(again, "Parker, Sam").getText().toString());
    }

    // ---- Cards and explicit mode ----

    @Test
    public void aTappedCardMarksItsStudentPresentAndTheOthersNotPresent() {
        // The MIFARE feature is declared on the shadowed package manager before openRoll, so the
        // roll sees it from its start.
        shadowOf(AppRun.context().getPackageManager()).setSystemFeature("com.nxp.mifare", true);
        Activity roll = openRoll(lastWeekday());
        ((RollMarkingActivity) roll).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x12, 0x34, 0x56, 0x78}));
        // With the feature on, one card tap sets its student to P and each other listed student to
        // NP.
        assertEquals("P", mark(roll, "Smith, Lily").getText().toString());
        assertEquals("NP", mark(roll, "Lee, Alex").getText().toString());
        assertEquals("NP", mark(roll, "Parker, Sam").getText().toString());

        ((RollMarkingActivity) roll).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_ID, new byte[]{0x01}));
        // An unknown card gives a toast; the single byte 0x01 shows up as ID 1.
        assertEquals("No student found for ID: 1", ShadowToast.getTextOfLatestToast());
    }

    // ---- One student's line, roll tags, an approval ----

    @Test
    public void aStudentsLineShowsMedicalAndTodaysClassesAndKeepsNoteAndTag() {
        Activity roll = openRoll(lastWeekday());
        row(roll, "Lee, Alex").performClick();
        AppRun.idle();
        // The student's line opens as a DialogFragment, which studentDialog finds among the
        // activity's fragments.
        DialogFragment line = studentDialog(roll);
        View window = line.getDialog().getWindow().getDecorView();
        // The day's classes load asynchronously into the dialog; the medical entry is asserted
        // only after the homegroup appears.
        AppRun.waitUntil(() -> AppRun.texts(window).contains("10A Homegroup"));
        assertTrue(AppRun.texts(window).contains("Asthma"));

        ((TextView) window.findViewById(R.id.edit_roll_note)).setText("Left early");
        // The roll tags row opens a selection sheet as a separate dialog, which is then the latest
        // dialog.
        window.findViewById(R.id.chronicle_roll_tags_row).performClick();
        AppRun.idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView tags = sheet.findViewById(R.id.recycler_roll_tag_selection);
        layout(tags);
        assertTrue(AppRun.texts(tags).contains("Behaviour"));
        View positive = rowWithText(tags, "Positive behaviour");
        positive.performClick();
        // The sheet is closed and then save_approval is pressed, so the note and the chosen tag
        // are stored on the student's line before the roll is saved.
        sheet.findViewById(R.id.selection_header_close_button).performClick();
        window.findViewById(R.id.save_approval).performClick();
        AppRun.idle();

        // The roll is saved from the menu, and the line's note and tag go to the server with it.
        mark(roll, "Lee, Alex").performClick();
        shadowOf(roll).clickMenuItem(R.id.action_save_roll);
        AppRun.waitUntil(() -> "Roll saved".equals(ShadowToast.getTextOfLatestToast()));
        // The roll package for this day's homegroup instance is read back; the saved JSON must
        // hold the note text followed by tag template id 1.
        String saved = post("GetRollPackage", "{\"instanceId\":" + homegroup(lastWeekday()) + "}");
        assertTrue(saved, saved.contains("\"commentText\":\"Left early\",\"tagTemplateIds\":[1]"));
    }

    @Test
    public void staffRecordAnApprovalForTheStudentFromTheRoll() throws Exception {
        Activity roll = openRoll(lastWeekday());
        row(roll, "Lee, Alex").performClick();
        AppRun.idle();
        View window = studentDialog(roll).getDialog().getWindow().getDecorView();
        window.findViewById(R.id.add_approval).performClick();
        // The test waits until the add approval intent exists, because follow needs an intent to
        // start.
        AppRun.waitUntil(() -> shadowOf(roll).peekNextStartedActivity() != null);
        Activity approval = AppRun.follow(roll);
        assertTrue(approval instanceof StaffAddApprovalActivity);
        AppRun.waitUntil(() -> approval.findViewById(R.id.edit_approval_comment) != null);
        // The approval form reads its reasons from the extended statuses in preferences, which
        // must be filled by now.
        assertFalse(PreferencesManager.getInstance(approval).getExtendedStatusesFromPrefs().isEmpty());

        ((TextView) approval.findViewById(R.id.edit_approval_comment)).setText("Dentist appointment");
        // Submitting finishes the activity; the server's approvals for user id 2001 must then hold
        // the comment.
        approval.findViewById(R.id.add_approval).performClick();
        AppRun.waitUntil(approval::isFinishing);
        String held = post("GetParentApprovalsByUser", "{\"userId\":2001}");
        assertTrue(held, held.contains("Dentist appointment"));
    }

    // ---- Course confirmations ----

    @Test
    public void aParentConfirmsACourseOnTheSchoolsPage() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        Activity conf = AppRun.start(new Intent(AppRun.context(), CourseConfActivity.class));
        WebView web = conf.findViewById(R.id.webView);
        // Robolectric's WebView shadow records the loaded URL instead of rendering it, so the test
        // reads that URL and asks for the course confirmation page with engagementAvenue=Android.
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Organise/CourseConf/Default.aspx?engagementAvenue=Android"));
        // The test plays the page: it is fetched and its form sent with the cookie the app gave the WebView.
        String cookie = CookieManager.getInstance().getCookie(url);
        String page = fetch(url, cookie, null);
        assertTrue(cookie + page, page.contains("2026 subject selection"));
        // Posting the form field confirm=0 submits a confirmation, and the returned page shows
        // "(confirmed)".
        assertTrue(fetch(url, cookie, "confirm=0").contains("(confirmed)"));
        // Because the path starts with "/", post sends it as given rather than under mobile.svc;
        // the reply's data false means no incomplete confirmations remain.
        assertTrue(post("/services/mobile/courseconfirmation.svc/GetParentHasIncompleteCourseConfs", "\"\"").contains("\"data\":false"));
    }

    // ---- Schedule sync ----

    @Test
    public void syncingTheScheduleDownloadsTheUsersCalendar() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        // The fake media store is registered under the authority "media", so the app's MediaStore
        // insert and openFile for the download go to MediaStoreDownloads.
        org.robolectric.Robolectric.buildContentProvider(MediaStoreDownloads.class).create("media");
        Activity sync = AppRun.start(new Intent(AppRun.context(), SyncScheduleActivity.class));
        // The sync activity is already finishing when start returns, so the download is checked
        // afterwards in the Downloads folder.
        assertTrue(sync.isFinishing());
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        // Handing the file to a calendar app goes through the FileProvider, whose roots Robolectric's
        // storage folders do not match; what the app downloaded is checked here.
        AppRun.waitUntil(() -> downloaded(downloads).endsWith("END:VCALENDAR\r\n"));
        assertTrue(downloaded(downloads).contains("SUMMARY:10A Homegroup"));
    }

    /**
     * The method reads the first file in the folder whose name starts with "Schedule" and ends in
     * ".ics", decoded as UTF-8. A null listing, no match or a read error all give "", which keeps
     * the polling wait going.
     */
    static String downloaded(java.io.File downloads) {
        java.io.File[] files = downloads.listFiles((d, n) -> n.startsWith("Schedule") && n.endsWith(".ics"));
        try {
            return files == null || files.length == 0 ? "" : new String(java.nio.file.Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Android's media store, as far as a download into the shared Downloads folder goes: the entry is that folder's file. */
    public static class MediaStoreDownloads extends android.content.ContentProvider {
        /**
         * Each entry's URI text is mapped to its target file. Entries are numbered from the map
         * size, so the first insert appends 1 and the second appends 2.
         */
        private final java.util.Map<String, java.io.File> files = new java.util.HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            android.net.Uri entry = uri.buildUpon().appendPath(String.valueOf(files.size() + 1)).build();
            // The file is placed in the public folder named by RELATIVE_PATH, under the
            // DISPLAY_NAME.
            files.put(entry.toString(), new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                    values.getAsString(android.provider.MediaStore.MediaColumns.RELATIVE_PATH)), values.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME)));
            return entry;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            java.io.File file = files.get(uri.toString());
            // The parent folders are created here, so ParcelFileDescriptor.open can create the
            // file when the mode allows writing.
            file.getParentFile().mkdirs();
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            // Only insert and openFile take part in the download; the other operations return null
            // or 0.
            return null;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    // ---- helpers ----

    static LocalDate lastWeekday() {
        // ISO weekday values run from Monday 1 to Sunday 7. A Saturday steps back one day, a
        // Sunday two, and a weekday returns today.
        LocalDate d = LocalDate.now();
        while (d.getDayOfWeek().getValue() > 5) {
            d = d.minusDays(1);
        }
        return d;
    }

    /** The homegroup session of a weekday, by the server's instance numbering. */
    static long homegroup(LocalDate d) {
        // With epoch day E, the id is (30,000,000 + E) * 10 + weekday - 1, so Monday ends in 0 and
        // Friday in 4, and each date has one id.
        return (300 * 100000L + d.toEpochDay()) * 10 + d.getDayOfWeek().getValue() - 1;
    }

    static Date date(LocalDate d) {
        // Noon keeps the Date on the same calendar day in the system zone, even when the offset
        // shifts it by some hours.
        return Date.from(d.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
    }

    static String barText(LocalDate d) {
        // The date is formatted in the default locale, so the expected bar text follows the
        // device's language and month names.
        return new SimpleDateFormat("EE, d MMM yyyy", Locale.getDefault()).format(date(d));
    }

    static User user() {
        // This is null until a sign-in stores a user, and openRoll relies on that.
        return PreferencesManager.getInstance(AppRun.context()).getUserFromPrefs();
    }

    static boolean idle(Activity schedule) {
        // GONE and INVISIBLE both count as idle; only VISIBLE means still loading.
        return schedule.findViewById(R.id.progress_schedule).getVisibility() != View.VISIBLE;
    }

    static Activity openSchedule(String username, String password) {
        AppRun.signIn(AppRun.SCHOOL, username, password);
        Activity schedule = AppRun.start(new Intent(AppRun.context(), ScheduleActivity.class)
                .putExtra("date", date(lastWeekday())).putExtra("viewedUser", user()));
        AppRun.waitUntil(() -> AppRun.texts(schedule).contains("8:45 AM - 8:55 AM"));
        return schedule;
    }

    static Activity openClassPage() {
        Activity schedule = openSchedule("tbrown", "Staff#2024");
        RecyclerView list = schedule.findViewById(R.id.user_schedule_recyclerView);
        layout(list);
        // rowWithText gives null when the slot is not among the bound children, and the tap then
        // fails the test.
        rowWithText(list, "8:45 AM - 8:55 AM").performClick();
        Activity page = AppRun.follow(schedule);
        assertTrue(page instanceof InstanceContainerActivity);
        // The card must exist and also be shown, since the page can hold it before it is visible.
        AppRun.waitUntil(() -> page.findViewById(R.id.card_mark_roll) != null && page.findViewById(R.id.card_mark_roll).isShown());
        return page;
    }

    /** The roll as the class page's "Mark the roll" card opens it. */
    static Activity openRoll(LocalDate d) {
        if (user() == null) {
            AppRun.signIn(AppRun.SCHOOL, "tbrown", "Staff#2024");
        }
        // The roll is started with its extras set directly: the homegroup id for day d, rollMarked
        // false, attendanceMode 1, and startDate as d's ISO date plus "T08:45:00".
        Activity roll = AppRun.start(new Intent(AppRun.context(), RollMarkingActivity.class)
                .putExtra("instanceId", homegroup(d)).putExtra("rollMarked", false)
                .putExtra("attendanceMode", (byte) 1).putExtra("startDate", d + "T08:45:00"));
        waitForRows(roll);
        return roll;
    }

    /** The roll's students listed, and its roll tags loaded behind the modal progress dialog. */
    static void waitForRows(Activity roll) {
        // Two known rows are required, since either may be bound first, and the loading flag must
        // have cleared.
        AppRun.waitUntil(() -> mark(roll, "Lee, Alex") != null && mark(roll, "Parker, Sam") != null && !AppRun.loading());
    }

    static String indicator(Activity roll) {
        return ((TextView) roll.findViewById(R.id.text_roll_mark_indicator)).getText().toString();
    }

    static void layout(View v) {
        // An exact 480 by 4000 size gives the list a tall viewport, so rows below the first
        // screenful are bound as well.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
    }

    static View rowWithText(RecyclerView list, String text) {
        // Only attached children are searched, so the list must be laid out first; null means that
        // no child holds the exact text.
        for (int k = 0; k < list.getChildCount(); k++) {
            if (AppRun.texts(list.getChildAt(k)).contains(text)) {
                return list.getChildAt(k);
            }
        }
        return null;
    }

    static View row(Activity roll, String name) {
        // The layout runs again on each call, so the row found reflects the grid's current
        // binding.
        RecyclerView grid = roll.findViewById(R.id.recycler_student_grid);
        layout(grid);
        return rowWithText(grid, name);
    }

    static TextView mark(Activity roll, String name) {
        View row = row(roll, name);
        // null is passed on when the row is absent, which lets waitUntil conditions poll without
        // throwing.
        return row == null ? null : row.findViewById(R.id.button_roll_mark);
    }

    static DialogFragment studentDialog(Activity roll) {
        // The first DialogFragment found is returned; if there is none, an AssertionError fails
        // the test.
        for (Fragment f : ((FragmentActivity) roll).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        throw new AssertionError("no student dialog");
    }

    /** The school office records a student's arrival now (the office's part, not the app's). */
    void officeSignIn(int userId) throws Exception {
        com.google.gson.JsonObject signIn = new com.google.gson.JsonObject();
        signIn.addProperty("_userId", userId);
        // The arrival time is now plus one second with the nanoseconds dropped, so 08:45:12.345
        // becomes "08:45:13" in the ISO text.
        signIn.addProperty("_at", java.time.LocalDateTime.now().plusSeconds(1).withNano(0).toString());
        // serverData edits the live server's JSON in place; the lambda returns null because
        // nothing is read back.
        AppRun.serverData(local.server, data -> {
            data.getAsJsonArray("signIns").add(signIn);
            return null;
        });
    }

    /** What the server holds, asked with the signed-in user's session. */
    String post(String service, String body) {
        // Bare service names go under /services/mobile.svc/, and a path starting with "/" is used
        // as it stands.
        String path = service.startsWith("/") ? service : "/services/mobile.svc/" + service;
        try {
            com.google.gson.JsonElement d = com.google.gson.JsonParser.parseString(
                    fetch("http://" + local.server.address() + path, user().getSessionCookie(), body, "application/json")).getAsJsonObject().get("d");
            return d.isJsonPrimitive() ? d.getAsString() : d.toString();
        } catch (Exception e) {
            // Any I/O or parse failure is rethrown unchecked, so test methods need no throws
            // clause for it.
            throw new IllegalStateException(e);
        }
    }

    static String fetch(String url, String cookie, String form) throws Exception {
        // The form overload posts with the URL-encoded form content type.
        return fetch(url, cookie, form, "application/x-www-form-urlencoded");
    }

    static String fetch(String url, String cookie, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        // Without a body the request stays a GET; a body turns it into a POST with the given
        // Content-Type and UTF-8 bytes.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            // The lines are joined with "\n", so the reply's line endings are normalised and a
            // final newline is dropped.
            return in.lines().collect(Collectors.joining("\n"));
        }
    }
}
