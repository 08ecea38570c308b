/*
 * Signs in as staff and uploads two files the way the attachment dialogs do: one built from a File
 * and one from a stream. Both uploads run through GenericCompassFileUpload.uploadAll, and the test
 * blocks on the merged observables until both finish. It then downloads each file by its returned
 * file id, using the user's session cookie, and compares the bytes with what was sent.
 */
package com.pelmerix.compass.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.misc.GenericCompassFileUpload;
import com.pelmerix.compass.model.util.BoolOutcome;
import com.pelmerix.compass.util.managers.PreferencesManager;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericUploadTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** As the attachment dialogs upload their files: one from a File, one from a stream; each comes back byte for byte. */
    @Test
    public void attachmentsUploadAndComeBackUnchanged() throws Exception {
        AppRun.signIn("Riverside Secondary College", "tbrown", "Staff#2024");
        User user = new PreferencesManager(AppRun.context()).getUserFromPrefs();
        byte[] photo = new byte[5000];
        // Fills 5000 bytes with i * 13 truncated to a byte. For example, i = 20 gives 260, stored
        // as 4. Because 13 is odd, the pattern repeats only every 256 bytes.
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) (i * 13);
        }
        File file = new File(AppRun.context().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);
        byte[] note = "Doctor's note for Tuesday.".getBytes();
        ArrayList<GenericCompassFileUpload> files = new ArrayList<>();
        files.add(new GenericCompassFileUpload(file));
        // The stream upload carries its own name, since there is no file for one to be taken from.
        files.add(new GenericCompassFileUpload(new ByteArrayInputStream(note), "note.txt", null));

        List<Object> outcomes = new ArrayList<>();
        // Merges the upload observables and blocks until all complete, collecting outcomes in
        // completion order. The loop below therefore picks the expected bytes by filename rather
        // than by position.
        Observable.merge(GenericCompassFileUpload.uploadAll(AppRun.context(), files)).blockingIterable().forEach(outcomes::add);

        assertEquals(2, outcomes.size());
        for (Object o : outcomes) {
            BoolOutcome<GenericCompassFileUpload> outcome = (BoolOutcome<GenericCompassFileUpload>) o;
            // The outcome's message is the assertion text, so a failed upload reports why it
            // failed.
            assertTrue(outcome.getMessage(), outcome.isSuccess());
            GenericCompassFileUpload up = outcome.getData();
            HttpURLConnection get = (HttpURLConnection) new URL("http://" + user.getSchool().getFqdn()
                    + "/Services/FileDownload/FileRequestHandler?FileDownloadType=9&file=" + up.getFileId()).openConnection();
            // The download is authenticated with the same session cookie the app saved at sign-in.
            get.setRequestProperty("Cookie", user.getSessionCookie());
            // Picks the expected bytes by the uploaded file's name: the note for "note.txt" and
            // the photo for anything else.
            assertArrayEquals(up.getFilename(), up.getFilename().equals("note.txt") ? note : photo, get.getInputStream().readAllBytes());
        }
    }
}
