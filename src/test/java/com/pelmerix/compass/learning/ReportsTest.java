/*
 * Drives the semester reports screen as a signed-in student and checks that choosing a report
 * leaves a PDF in MediaStoreHost. The test taps the report's row and waits for the queued message
 * in the dialog. It then waits for exactly one saved file, then for that file to have content and
 * the dialog to close, before checking the saved name and the file's first bytes.
 */
package com.pelmerix.compass.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.ui.activities.ReportsSemester.ReportsSemesterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    @Before
    public void startServer() throws Exception {
        MediaStoreHost.install();
    }

    @Test
    public void writerReportIsRequestedPolledAndDownloaded() throws Exception {
        Activity reports = LearningJobsTest.open(ReportsSemesterActivity.class, "alee", "Student#2024");
        AppRun.waitUntil(() -> AppRun.texts(reports).contains("Semester 2 Interim Report"));
        View row = AppRun.view(reports.getWindow().getDecorView(), "Semester 2 Interim Report");
        // The view found by its text is a label inside the row, so the loop climbs to the direct
        // child of the RecyclerView, the item view that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AppRun.waitUntil(() -> AppRun.texts(dialog.getWindow().getDecorView()).contains("Your report has been queued."));
        AppRun.waitUntil(() -> MediaStoreHost.files.size() == 1);
        String saved = MediaStoreHost.files.keySet().iterator().next();
        AppRun.waitUntil(() -> MediaStoreHost.files.get(saved).length() > 0 && !dialog.isShowing());
        assertTrue(saved, saved.startsWith("Semester 2 Interim Report"));
        // A PDF file begins with the four ASCII bytes %PDF, so decoding bytes 0 to 3 checks the
        // download's format.
        assertEquals("%PDF", new String(MediaStoreHost.read(saved), 0, 4));
    }
}
