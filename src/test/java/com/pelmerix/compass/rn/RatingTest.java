/*
 * Robolectric tests of the in-app rating flow a student reaches from JS through
 * Linking.showInAppRating. setUp turns the remote-config flag on before sign-in, and tearDown
 * turns it off again so other tests run with rating disabled. Each step's dialog fragment is found
 * by its tag, its buttons are clicked, and the feedback the school received is read back from the
 * local server's data.
 */
package com.pelmerix.compass.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.NativeModules.Linking;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** In-app rating after a student's second submitted task (JS Linking.showInAppRating) and the feedback sent to the school. */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();
    private ReactBaseActivity home;
    private Linking linking;

    @Before
    public void setUp() throws Exception {
        // The flag is set before sign-in so that it is already in place when the module checks it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("enable_app_rating", true));
        home = Js.signIn(local.server, "alee", "Student#2024");
        linking = Js.module(Linking.class);
    }

    @After
    public void tearDown() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("enable_app_rating", false));
    }

    /**
     * Runs pending work first so that a just-shown fragment is attached. A fragment shown as a
     * dialog keeps its views in that dialog; otherwise they are in its own view.
     */
    private View inDialog(String tag, int id) {
        AppRun.idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog.getDialog() != null ? dialog.getDialog().findViewById(id) : dialog.getView().findViewById(id);
    }

    private JsonArray feedback() {
        // Copies the server's feedback array, so later writes on the server cannot change what the
        // test reads. If nothing has been sent yet, it returns an empty array.
        return AppRun.serverData(local.server, data -> data.has("feedback") ? data.getAsJsonArray("feedback").deepCopy() : new JsonArray());
    }

    @Test
    public void unhappyStudentSendsWrittenFeedback() throws Exception {
        // The first submitted task, 401, shows no dialog; the second, 402, brings up the rating
        // dialog.
        linking.showInAppRating(401);
        AppRun.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("InAppRatingDialog"));
        linking.showInAppRating(402);

        // The left button is the unhappy answer. It leads to the ask-feedback dialog, whose left
        // button then opens the written-feedback dialog.
        inDialog("InAppRatingDialog", R.id.custom_dialog_left_button).performClick();
        inDialog("InAppRatingAskFeedbackDialog", R.id.custom_dialog_left_button).performClick();

        EditText text = (EditText) inDialog("InAppRatingFeedbackDialog", R.id.in_app_feedback_edittext);
        // Text that is only whitespace counts as empty, so submitting it shows the required notice
        // instead of sending.
        text.setText("   ");
        inDialog("InAppRatingFeedbackDialog", R.id.in_app_feedback_submit_button).performClick();
        assertEquals(View.VISIBLE, inDialog("InAppRatingFeedbackDialog", R.id.in_app_feedback_required).getVisibility());

        text.setText("The task page is hard to find");
        inDialog("InAppRatingFeedbackDialog", R.id.in_app_feedback_submit_button).performClick();
        // Sending is asynchronous, so the test polls the server until exactly one entry has
        // arrived.
        AppRun.waitUntil(() -> feedback().size() == 1);
        JsonObject sent = feedback().get(0).getAsJsonObject();
        assertEquals("The task page is hard to find", sent.get("feedback").getAsString());
        assertEquals(false, sent.get("isHappy").getAsBoolean());
        // 2001 is the signed-in student's user id, sent along with the text and the happy flag.
        assertEquals(2001, sent.get("_userId").getAsInt());
    }

    @Test
    public void happyStudentIsCountedAndNotAskedAgain() throws Exception {
        linking.showInAppRating(401);
        linking.showInAppRating(402);
        // The right button is the happy answer, sent at once with isHappy true and no written
        // note.
        inDialog("InAppRatingDialog", R.id.custom_dialog_right_button).performClick();
        AppRun.waitUntil(() -> feedback().size() == 1);
        assertTrue(feedback().get(0).getAsJsonObject().get("isHappy").getAsBoolean());

        DialogFragment asked = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("InAppRatingDialog");
        // The rating dialog may already be gone; if it is still there, it is dismissed so the
        // later check can only find a new one.
        if (asked != null) {
            asked.dismissAllowingStateLoss();
        }
        AppRun.idle();
        // Two further submissions, 403 and 404, show no rating dialog once the student has
        // answered happy.
        linking.showInAppRating(403);
        linking.showInAppRating(404);
        AppRun.idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag("InAppRatingDialog"));
    }
}
