/*
 * Robolectric tests of learning tasks for students, staff and a parent, run against the local
 * server. They cover browsing tasks by subject, opening a task, downloading and linking
 * attachments, refused and interrupted comments, picking a student, the web task page and a home
 * card. The static helpers open, tapRow, submissions and openHandedInTask are shared, and
 * MyFilesTest reuses them. Several checks bypass the UI and ask the server directly over HTTP with
 * the saved user's session cookie.
 */
package com.pelmerix.compass.learning;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelmerix.compass.AppRun;
import com.pelmerix.compass.R;
import com.pelmerix.compass.home.HomeJobsTest;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentComment;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.home.HomeActivity;
import com.pelmerix.compass.ui.activities.reactwrappers.ReactBaseActivity;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;
import com.pelmerix.compass.ui.activities.instance.InstanceContainerActivity;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTasksWebViewFragment;
import com.pelmerix.compass.util.login.WebviewInterface;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskListActivity;
import com.pelmerix.compass.util.managers.PreferencesManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import retrofit.RetrofitError;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    @Rule
    public final AppRun.LocalServer local = new AppRun.LocalServer();

    /** Signs in and opens a screen the way the app's Linking module does, with the saved user. */
    static Activity open(Class<? extends Activity> screen, String username, String password) {
        // signIn returns the activity it lands on, which serves here as the context for reading
        // prefs and building the intent.
        Activity home = AppRun.signIn(AppRun.SCHOOL, username, password);
        User user = new PreferencesManager(home).getUserFromPrefs();
        Intent intent = new Intent(home, screen);
        // The same saved user goes in as both the logged-in and the viewed user, so the screen
        // shows the signed-in person's own data.
        intent.putExtra("loggedInUser", user);
        intent.putExtra("viewedUser", user);
        return AppRun.start(intent);
    }

    /** Taps the row of a list (an AdapterView) that shows the text. */
    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    /** Taps, once it shows and nothing loads over it, the row of a list (an AdapterView) below root that shows the text. */
    static void tapRow(View root, String text) {
        // Waits until the text is shown and also until nothing is loading, so the tap is not made
        // on rows a pending load could still rebuild.
        AppRun.waitUntil(() -> AppRun.view(root, text) != null && !AppRun.loading());
        View row = AppRun.view(root, text);
        // Climbs from the view holding the text to the direct child of its AdapterView, because
        // getPositionForView and performItemClick work on that row. The climb fails if no
        // AdapterView holds the text.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick fires the list's item click listener with the row's position and id, as
        // a tap does. idle then runs the work that listener posted.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    /** The names of the submissions the server holds for the signed-in student on a task. */
    static List<String> submissions(int taskId) throws Exception {
        User user = new PreferencesManager(AppRun.context()).getUserFromPrefs();
        // Posts a JSON body such as {"userId":2001} with the session cookie and parses the task
        // groups the server returns.
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + user.getSchool().getFqdn()
                + "/services/mobile/learningtasks.svc/GetAllGroupsOfTasksByUserId").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", user.getSessionCookie());
        post.getOutputStream().write(("{\"userId\":" + user.getUserId() + "}").getBytes());
        List<String> names = new ArrayList<>();
        // The response wraps its payload as a JSON string under "d", so that string is parsed a
        // second time to reach the data array.
        String d = JsonParser.parseString(new String(post.getInputStream().readAllBytes())).getAsJsonObject().get("d").getAsString();
        for (JsonElement task : JsonParser.parseString(d).getAsJsonObject().getAsJsonArray("data")) {
            if (task.getAsJsonObject().get("taskId").getAsInt() == taskId) {
                // Reads only the first student's submissions on the matching task, taking that
                // entry to be the signed-in student's.
                task.getAsJsonObject().getAsJsonArray("students").get(0).getAsJsonObject().getAsJsonArray("submissions")
                        .forEach(sub -> names.add(sub.getAsJsonObject().get("fileName").getAsString()));
            }
        }
        // Returns an empty list when no task has the id.
        return names;
    }

    @Test
    public void studentBrowsesOwnTasksBySubject() {
        Activity list = open(LearningTaskListActivity.class, "alee", "Student#2024");
        tapRow(list, "Science");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Ecosystems research"));
        // "B" is the task's primary grade as the list shows it.
        assertTrue(AppRun.texts(list).contains("B")); // the primary grade
        // The due date shown is two days before today, formatted dd/MM/yyyy.
        assertTrue(AppRun.texts(list).contains(LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
    }

    /** Alex opens his handed-in Science task; returns it once its feedback shows. */
    static Activity openHandedInTask() {
        Activity list = open(LearningTaskListActivity.class, "alee", "Student#2024");
        tapRow(list, "Science");
        tapRow(list, "Ecosystems research");
        // follow returns the activity the list started for the tapped task.
        Activity task = AppRun.follow(list);
        AppRun.waitUntil(() -> AppRun.texts(task).contains("Great work on the food web."));
        return task;
    }

    @Test
    public void studentOpensATaskWithItsSubmissionAndFeedback() {
        // The handed-in file appears on the task alongside its feedback.
        assertTrue(AppRun.texts(openHandedInTask()).contains("Ecosystem.pdf"));
    }

    @Test
    public void studentDownloadsATaskAttachmentAndOpensALinkOne() throws Exception {
        MediaStoreHost.install();
        Activity list = open(LearningTaskListActivity.class, "alee", "Student#2024");
        tapRow(list, "Mathematics");
        tapRow(list, "Algebra assignment");
        Activity task = AppRun.follow(list);
        AppRun.waitUntil(() -> AppRun.view(task.getWindow().getDecorView(), "Chapter 4 questions") != null);
        AppRun.click(AppRun.view(task.getWindow().getDecorView(), "Chapter 4 questions"));
        // Polls for a dialog whose texts mention "Download", then checks that it reports the file
        // as downloaded.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Download"));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("File Downloaded"));
        // Exactly one file is saved, in a folder under the public Downloads directory. Its name
        // starts with the attachment's title followed by "_".
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lumen").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("Chapter 4 questions_"));
        // The saved bytes must match what the server returns for attachment id 12.
        assertArrayEquals(attachment("12", "Chapter 4 questions.pdf"), Files.readAllBytes(saved[0].toPath()));

        // a link attachment opens in the browser instead
        tapRow(list, "Science");
        tapRow(list, "Ecosystems research");
        Activity linkTask = AppRun.follow(list);
        AppRun.waitUntil(() -> AppRun.view(linkTask.getWindow().getDecorView(), "Wetlands field guide") != null);
        AppRun.click(AppRun.view(linkTask.getWindow().getDecorView(), "Wetlands field guide"));
        // A link attachment starts an ACTION_VIEW intent carrying the link's URL, instead of a
        // download.
        Intent browser = shadowOf(linkTask).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/wetlands-field-guide", browser.getDataString());
    }

    /** The bytes the server answers the signed-in user for a task attachment. */
    private static byte[] attachment(String id, String name) throws Exception {
        User user = new PreferencesManager(AppRun.context()).getUserFromPrefs();
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + user.getSchool().getFqdn()
                + "/services/fileassets.svc/downloadfilewithpost").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Cookie", user.getSessionCookie());
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sends a form body; URLEncoder turns the spaces into "+", so the name goes as
        // "Chapter+4+questions.pdf".
        post.getOutputStream().write(("id=" + id + "&originalFileName=" + URLEncoder.encode(name, "UTF-8")).getBytes());
        return post.getInputStream().readAllBytes();
    }

    @Test
    public void commentTheServerRefusesIsReportedAsAnError() {
        Activity home = AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        // A one-slot array lets the anonymous listener record which callback ran, since a local
        // variable it captures cannot be reassigned.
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
        // Task-student id 4012 belongs to another student's record of task 401, so the server
        // refuses the comment.
        comment.setTaskStudentId(4012); // another student's record of task 401
        comment.setComment("Hello");
        api.addComment(comment, 401);
        AppRun.waitUntil(() -> outcome[0] != null);
        // The refusal reaches onCompassError, and its friendly message is what the app reports.
        assertEquals("You cannot change this task.", outcome[0]);
    }
    @Test
    public void staffPicksAStudentOfATaskAndSeesTheirTask() {
        Activity list = open(LearningTaskListActivity.class, "tbrown", "Staff#2024");
        tapRow(list, "Mathematics");
        tapRow(list, "Algebra assignment");
        // Polls until the student cards appear before reading their order.
        AppRun.waitUntil(() -> AppRun.texts(list).toString().contains("Lily"));
        // The last three texts on screen are the students' names, and they must be sorted by last
        // name.
        assertEquals(Arrays.asList("Alex Lee", "Sam Parker", "Lily Smith"), // by last name
                AppRun.texts(list).subList(AppRun.texts(list).size() - 3, AppRun.texts(list).size()));
        View card = AppRun.view(list.getWindow().getDecorView(), "Lily Smith");
        // Climbs from the name to the card_task_student view, which takes the click.
        while (card.getId() != R.id.card_task_student) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity task = AppRun.follow(list);
        AppRun.waitUntil(() -> AppRun.texts(task).contains("Pending"));
        // The opened task is for the picked student, whose user id is 2002, and not for the staff
        // member.
        assertEquals(2002, ((User) task.getIntent().getParcelableExtra("viewedUser")).getUserId());
    }
    /** Who handed in before the due date reads On Time; who handed in nothing by then reads Overdue. */
    @Test
    public void staffSeesWhoSubmittedOnTimeAndWhoIsOverdue() {
        Activity list = open(LearningTaskListActivity.class, "hnguyen", "Science#2024");
        tapRow(list, "Science");
        tapRow(list, "Ecosystems research");
        AppRun.waitUntil(() -> AppRun.texts(list).contains("Sam Parker"));
        TextView alex = (TextView) AppRun.view(list.getWindow().getDecorView(), "Alex Lee");
        TextView sam = (TextView) AppRun.view(list.getWindow().getDecorView(), "Sam Parker");
        // Index 0 of getCompoundDrawables is the left drawable; its resource id shows which status
        // icon the name carries.
        assertEquals(R.drawable.ic_lt_on_time, shadowOf(alex.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.drawable.ic_lt_overdue, shadowOf(sam.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** Closing the comment box with back while the comment saves leaves the task open; the comment is kept. */
    @Test
    public void commentSavedAfterItsBoxWasClosedLeavesTheTaskOpen() {
        Activity task = openHandedInTask();
        // Opens the comment box, types a comment and sends it, then closes the box with back
        // before the save finishes.
        task.findViewById(R.id.add_comment_button).performClick();
        AppRun.idle();
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.edit_comment_box)).setText("Thank you");
        box.findViewById(R.id.text_add_comment).performClick();
        box.onBackPressed();
        // settle lets the pending save and the screen's reaction to it finish before the checks.
        AppRun.settle();
        // The server's data must hold the comment text, even though its box was closed early.
        assertTrue(AppRun.serverData(local.server, data -> data.toString().contains("Thank you")));
        assertTrue(AppRun.texts(task).contains("Great work on the food web."));
    }

    @Test
    public void studentOpensATaskFromTheClassPage() {
        Activity home = AppRun.signIn(AppRun.SCHOOL, "alee", "Student#2024");
        // Opens the class page for activity id 301 as the signed-in student.
        Intent intent = new Intent(home, InstanceContainerActivity.class)
                .putExtra("viewedUser", new PreferencesManager(home).getUserFromPrefs())
                .putExtra("activityId", 301);
        Activity page = AppRun.start(intent);
        // The pager has no adapter until the page loads, so the test waits for it before moving to
        // page index 1, where the tasks list sits.
        AppRun.waitUntil(() -> ((ViewPager) page.findViewById(R.id.pager_content)).getAdapter() != null);
        ((ViewPager) page.findViewById(R.id.pager_content)).setCurrentItem(1);
        AppRun.waitUntil(() -> AppRun.texts(page).contains("Algebra assignment"));
        View row = AppRun.view(page.getWindow().getDecorView(), "Algebra assignment");
        // Climbs to the RecyclerView's direct child, which is the row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Activity task = AppRun.follow(page);
        AppRun.waitUntil(() -> AppRun.texts(task).contains("Pending"));
        assertTrue(AppRun.texts(task).contains("Algebra assignment"));
    }
    @Test
    public void webTaskPageLoadsWithTheSessionAndOpensTheTaskScreen() throws Exception {
        Activity host = open(LearningTaskListActivity.class, "alee", "Student#2024");
        User user = new PreferencesManager(host).getUserFromPrefs();
        ((FragmentActivity) host).getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, new LearningTasksWebViewFragment().newInstance(user, user)).commitNow();
        WebView web = host.findViewById(R.id.web_compass);
        String url = shadowOf(web).getLastLoadedUrl();
        // The web fragment loads the task page for the signed-in user, whose id here is 2001.
        assertTrue(url, url.endsWith("/mobile/learningtasks/default.aspx/?targetUserId=2001"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Uses the cookies the app gave the WebView, which shows the page loads only with the
        // session the app set.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertTrue(new String(page.getInputStream().readAllBytes()).contains("Algebra assignment"));

        ((WebviewInterface) shadowOf(web).getJavascriptInterface("WebView"))
                .postMessage("{\"eventName\":\"OpenStudentTaskDetail\",\"data\":{\"taskId\":401,\"title\":\"Algebra assignment\"}}");
        Intent next = shadowOf(host).getNextStartedActivity();
        // The event opens the React task detail screen at the student route for task 401.
        assertEquals("TaskDetailScreen", next.getStringExtra("componentId"));
        assertEquals("LearningTaskStudentDetail", next.getStringExtra("initialRoute"));
        assertEquals(401, next.getIntExtra("taskId", 0));
    }

    @Test
    public void parentHomeShowsThePhotoCardThatOpensTheOrderPage() throws Exception {
        AppRun.signIn(AppRun.SCHOOL, "dparker", "Parent#2025");
        HomeActivity home = HomeJobsTest.nativeHome();
        // Waits for the home list and for its news feed to finish loading.
        AppRun.waitUntil(() -> home.findViewById(R.id.swipe_home) != null && !AppRun.texts(home).contains("Loading news feed…"));
        // The card joins the list at its next rebuild: the person pulls to refresh.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_home);
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // as a pull gesture would. This depends on that private field keeping its name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppRun.waitUntil(() -> AppRun.texts(home).contains("Click here to place your order today"));
        View card = AppRun.view(home.getWindow().getDecorView(), "Click here to place your order today");
        // Climbs to the RecyclerView's direct child, which is the card that takes the click.
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        // The card opens the order page as the MspPage component of ReactBaseActivity.
        assertEquals(ReactBaseActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("MspPage", order.getStringExtra("componentId"));
    }
}
