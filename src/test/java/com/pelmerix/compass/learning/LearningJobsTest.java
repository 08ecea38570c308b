package com.pelmerix.compass.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentComment;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;
import com.pelmerix.compass.server.SchoolServer;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskListActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import retrofit.RetrofitError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    private static final String SCHOOL = "Riverside Secondary College";

    private SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in and opens a screen the way the app's Linking module does, with the saved user. */
    static Activity open(Class<? extends Activity> screen, String username, String password) {
        Activity home = AppRun.signIn(SCHOOL, username, password);
        User user = new PreferencesManager(home).getUserFromPrefs();
        Intent intent = new Intent(home, screen);
        intent.putExtra("loggedInUser", user);
        intent.putExtra("viewedUser", user);
        return AppRun.start(intent);
    }

    /** Taps the row of a list (an AdapterView) that shows the text. */
    static void tapRow(Activity activity, String text) {
        View row = view(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    /** The shown view whose text is the given one. */
    static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void studentBrowsesOwnTasksBySubject() {
        Activity list = open(LearningTaskListActivity.class, "alee", "Student#2024");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Science"));
        tapRow(list, "Science");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Ecosystems research"));
        assertTrue(AppRun.texts(list).contains("B")); // the primary grade
    }

    @Test
    public void studentOpensATaskWithItsSubmissionAndFeedback() {
        Activity list = open(LearningTaskListActivity.class, "alee", "Student#2024");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Science"));
        tapRow(list, "Science");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Ecosystems research"));
        tapRow(list, "Ecosystems research");
        Activity task = AppRun.follow(list);
        AppRun.waitUntil(() -> AppRun.texts(task).contains("Great work on the food web."));
        assertTrue(AppRun.texts(task).contains("Ecosystem.pdf"));
    }

    @Test
    public void commentTheServerRefusesIsReportedAsAnError() {
        Activity home = AppRun.signIn(SCHOOL, "alee", "Student#2024");
        String[] outcome = new String[1];
        LearningTaskApi api = new LearningTaskApi(home);
        api.setAddCommentListener(new LearningTaskApi.AddCommentListener() {
            @Override
            public void onSuccess(GenericMobileResponse<String> response) {
                outcome[0] = "added";
            }

            @Override
            public void onCompassError(GenericMobileResponse response) {
                outcome[0] = response.getFriendlyMessage();
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                outcome[0] = "network";
            }
        });
        LearningTaskStudentComment comment = new LearningTaskStudentComment();
        comment.setTaskStudentId(4012); // another student's record of task 401
        comment.setComment("Hello");
        api.addComment(comment, 401);
        AppRun.waitUntil(() -> outcome[0] != null);
        assertEquals("You cannot change this task.", outcome[0]);
    }
}
