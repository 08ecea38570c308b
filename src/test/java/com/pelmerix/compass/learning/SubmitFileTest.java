/*
 * Checks that a student can attach a file to a learning task and download the same bytes back.
 * `submit` opens the task, presses the add button and then the file option, and answers the picker
 * request the app starts with a content URI. `download` taps the resulting row and reads what
 * MediaStoreHost received. The first test serves the document from Picked under its own authority.
 * The second registers a stream whose available() always reports 0, so the only way to get the
 * bytes is to read the stream to its end. Both tests compare the downloaded bytes with the bytes
 * that were written.
 */
package com.pelmerix.compass.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskListActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubmitFileTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Before
    public void startServer() throws Exception {
        MediaStoreHost.install();
    }

    /** A document provider as the system picker hands out: one file, "essay.txt". */
    public static class Picked extends ContentProvider {
        /**
         * Set by each test before the URI is handed over; query and openFile both read it, so an
         * unset file fails them with a NullPointerException.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The size is taken from the file at query time. In the first test that is 4200 bytes.
            // In the second the temp file is never written, so the size reads 0 while the
            // registered stream holds 4200 bytes.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"essay.txt", file.length()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "text/plain";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the algebra task as the student and hands it the URI the system picker gives back. */
    static Activity submit(Uri picked) {
        Activity list = LearningJobsTest.open(LearningTaskListActivity.class, "alee", "Student#2024");
        LearningJobsTest.tapRow(list, "Mathematics");
        LearningJobsTest.tapRow(list, "Algebra assignment");
        Activity task = AppRun.follow(list);
        // Waiting until the add button exists keeps the clicks below from landing on a null view.
        AppRun.waitUntil(() -> task.findViewById(R.id.fab_add_submission) != null);
        task.findViewById(R.id.fab_add_submission).performClick();
        task.findViewById(R.id.fab_add_file_submission).performClick();
        // Idle is called before the picker intent is read, so that work queued by the two clicks
        // has run.
        AppRun.idle();
        Intent picker = shadowOf(task).getNextStartedActivityForResult().intent;
        // Answering the app's own picker intent with RESULT_OK and the URI as data delivers the
        // chosen document to the task screen's result handling.
        shadowOf(task).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        return task;
    }

    /** Taps the submission row and returns the bytes it downloads. */
    static byte[] download(Activity task, String name, int length) throws IOException {
        View row = AppRun.view(task.getWindow().getDecorView(), name);
        // The same climb as for report rows, but it stops at the submission list found by id
        // rather than at any RecyclerView.
        while (row.getParent() != task.findViewById(R.id.recycler_submission_items)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The entry can appear before the download finishes, so the second wait holds until the
        // file reaches the expected length; reading earlier could return a partial array.
        AppRun.waitUntil(() -> MediaStoreHost.files.size() == 1);
        String saved = MediaStoreHost.files.keySet().iterator().next();
        AppRun.waitUntil(() -> MediaStoreHost.files.get(saved).length() == length);
        return MediaStoreHost.read(saved);
    }

    @Test
    public void studentSubmitsAFileAndDownloadsItBack() throws Exception {
        // Each line is 21 bytes, so 200 copies give 4200 bytes, enough to span more than one small
        // read buffer.
        byte[] bytes = "My essay on algebra.\n".repeat(200).getBytes();
        Picked.file = File.createTempFile("essay", ".txt");
        Files.write(Picked.file.toPath(), bytes);
        Robolectric.setupContentProvider(Picked.class, "test.picked");
        Activity task = submit(Uri.parse("content://test.picked/essay"));
        AppRun.waitUntil(() -> AppRun.texts(task).contains("essay.txt"));
        assertArrayEquals(bytes, download(task, "essay.txt", bytes.length));
        // the upload shows in a notification, on a channel the system has
        NotificationManager notifications = AppRun.context().getSystemService(NotificationManager.class);
        // Takes the first notification posted during the upload; the channel check requires the
        // channel id to be registered with the manager, not just set.
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertNotNull(shown.getChannelId());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }

    /** A Google Drive document comes as a stream that reports nothing available until it is read. */
    @Test
    public void driveDocumentIsStreamedWhole() throws Exception {
        byte[] bytes = "My essay on algebra.\n".repeat(200).getBytes();
        Picked.file = File.createTempFile("essay", ".txt");
        // The provider is registered under the URI's authority so the name query still answers
        // essay.txt, while the content comes from the stream registered below.
        Robolectric.setupContentProvider(Picked.class, "com.google.android.apps.docs.storage");
        Uri drive = Uri.parse("content://com.google.android.apps.docs.storage/document/essay");
        // The resolver returns this stream for the URI; its available() is always 0, so code that
        // sizes its reads from available() would get nothing.
        shadowOf(AppRun.context().getContentResolver()).registerInputStream(drive, new ByteArrayInputStream(bytes) {
            @Override
            public synchronized int available() {
                return 0;
            }
        });
        Activity task = submit(drive);
        AppRun.waitUntil(() -> AppRun.texts(task).contains("essay.txt"));
        assertArrayEquals(bytes, download(task, "essay.txt", bytes.length));
    }
}
