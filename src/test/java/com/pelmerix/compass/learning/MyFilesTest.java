/*
 * Robolectric tests of the My Files screen. Before each test a fresh MediaStoreHost is installed,
 * which clears its record of saved files. One test picks a file through the chooser, uploads it,
 * then downloads it back through the media provider and compares the bytes. The other attaches an
 * existing file to a learning task through the "Upload to" dialog and checks the task's
 * submissions on the server. The row helpers and the server query come from LearningJobsTest.
 */
package com.pelmerix.compass.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import android.view.View;
import android.view.Window;

import com.android.internal.view.menu.ContextMenuBuilder;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.myfiles.MyFilesActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Before
    public void startServer() throws Exception {
        MediaStoreHost.install();
    }

    /** Opens the context menu of a view, as a long press does, and taps the item whose title starts with the text. */
    static void contextMenu(Activity activity, View view, String title) {
        // Builds the context menu a long press would, then selects every item whose title starts
        // with the text, not only the first.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().startsWith(title)) {
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
            }
        }
        // Runs the work the selected menu item posted.
        AppRun.idle();
    }

    @Test
    public void uploadAFileThenDownloadItBack() throws Exception {
        Activity myFiles = LearningJobsTest.open(MyFilesActivity.class, "alee", "Student#2024");
        AppRun.waitUntil(() -> AppRun.texts(myFiles).contains("Timetable.pdf"));

        byte[] bytes = new byte[3000];
        // Fills 3000 bytes with i * 7 truncated to a byte. For example, i = 40 gives 280, stored
        // as 24.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File picked = new File(myFiles.getCacheDir(), "notes.bin");
        Files.write(picked.toPath(), bytes);
        myFiles.findViewById(R.id.text_choose_file).performClick();
        Intent picker = shadowOf(myFiles).getNextStartedActivityForResult().intent;
        // Answers the chooser the screen started with RESULT_OK and a file Uri for the written
        // file, as a picker would.
        shadowOf(myFiles).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppRun.waitUntil(() -> AppRun.texts(myFiles).contains("notes.bin"));

        View row = AppRun.view(myFiles.getWindow().getDecorView(), "notes.bin");
        // Climbs to the row_container view and clicks it before the context menu is built on the
        // RecyclerView.
        while (row.getId() != R.id.row_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        contextMenu(myFiles, myFiles.findViewById(R.id.fragment_my_files_recyclerView), "Download");
        // Waits for the one media entry, then waits until its file reaches 3000 bytes, because the
        // bytes are written after the entry is inserted.
        AppRun.waitUntil(() -> MediaStoreHost.files.size() == 1);
        String saved = MediaStoreHost.files.keySet().iterator().next();
        AppRun.waitUntil(() -> MediaStoreHost.files.get(saved).length() == bytes.length);
        // The saved name keeps the picked file's base name.
        assertEquals(true, saved.startsWith("notes"));
        assertArrayEquals(bytes, MediaStoreHost.read(saved));
    }

    /** Both groups hold one task, so each expansion fetches its group again; the first must keep its place. */
    @Test
    public void studentAttachesOneOfTheirFilesToATask() throws Exception {
        Activity myFiles = LearningJobsTest.open(MyFilesActivity.class, "alee", "Student#2024");
        AppRun.waitUntil(() -> AppRun.texts(myFiles).contains("Timetable.pdf"));
        View row = AppRun.view(myFiles.getWindow().getDecorView(), "Timetable.pdf");
        while (row.getId() != R.id.row_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        contextMenu(myFiles, myFiles.findViewById(R.id.fragment_my_files_recyclerView), "Upload to");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The task groups load into the dialog after it opens.
        AppRun.waitUntil(() -> AppRun.texts(dialog).contains("Science"));
        expand(dialog, "Science");
        expand(dialog, "Mathematics");
        // Tapping Mathematics again folds it, so the science task's row is in view.
        LearningJobsTest.tapRow(dialog, "Mathematics"); // folds it again, so the science task is in view
        // Clears earlier toasts, so the wait below sees only the upload's toast.
        ShadowToast.reset();
        LearningJobsTest.tapRow(dialog, "Ecosystems research");
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(myFiles.getString(R.string.lt_file_uploaded_success), ShadowToast.getTextOfLatestToast());
        // After the upload, task 402 holds the file that was already handed in plus the attached
        // one, in that order.
        assertEquals(Arrays.asList("Ecosystem.pdf", "Timetable.pdf"), LearningJobsTest.submissions(402));
    }

    /** Taps a group holding one task, which the list fetches again behind a loading dialog. */
    static void expand(View list, String group) {
        LearningJobsTest.tapRow(list, group);
        // Takes the loading dialog the tap opened and waits until it is no longer shown, so the
        // group's tasks are in place.
        Dialog loading = ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> !loading.isShowing());
    }
}
