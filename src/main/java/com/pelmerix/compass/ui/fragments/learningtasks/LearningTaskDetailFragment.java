/*
 * Shows one learning task's title, due date, grade, HTML description, attachments and submission
 * status. A caller builds it with newInstance, passing the task and the user being viewed;
 * onCreateView reads the logged-in user from preferences, then fills the attachment list and the
 * detail views. The description WebView is loaded only after the session cookie has been placed
 * for the school host. Tapping an attachment either opens its content URI or downloads the file,
 * and download progress and completion come back through the FileDownloader callbacks.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.SoftwareEnvironments;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskAttachment;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskAttachmentRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.managers.LinearLayoutManager;
import com.pelmerix.compass.util.managers.PreferencesManager;

import java.util.ArrayList;

public class LearningTaskDetailFragment extends BaseFragment implements
        LearningTaskAttachmentRecyclerAdapter.ClickListener, FileDownloader.OnDownloadListener
{
    /**
     * Set by newInstance or restored from the saved state; every setup method reads it, so it must
     * be present before onCreateView fills the views.
     */
    private LearningTask learningTask;
    /**
     * Read from preferences on each onCreateView rather than saved in the bundle; it supplies the
     * role, the session cookie and the school host.
     */
    private User loggedInUser;
    /**
     * The user whose student record is looked up first; the logged-in user's record is the
     * fallback.
     */
    private User viewedUser;
    /**
     * View references bound in onCreateView, valid only while that view exists.
     */
    TextView taskTitle;
    TextView taskDueDate;
    TextView taskPrimaryGrade;
    CardView taskPrimaryGradeCard;
    WebView taskDescription;
    TextView noTaskAttachments;
    RecyclerView taskAttachments;
    TextView taskSubmissionStatus;

    /**
     * A null list and an empty list both reveal the no-attachments text; this method never hides
     * it again.
     */
    private void checkForNoAttachments() { if(learningTask.getLearningTaskAttachments() == null || learningTask.getLearningTaskAttachments().isEmpty()) noTaskAttachments.setVisibility(View.VISIBLE); }
    /**
     * Hands the URL to whatever app handles ACTION_VIEW, so the link opens outside this fragment.
     */
    private void openURL(String url)
    {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browser);
    }

    /**
     * Needs learningTask, viewedUser and loggedInUser all set, since it reads from each of them.
     */
    private void setLearningTaskDetails()
    {
        taskTitle.setText(learningTask.getName());
        // A null timestamp shows the no-due-date string; otherwise the timestamp string is shown
        // unchanged.
        taskDueDate.setText(learningTask.getDueDateTimestamp() == null ? getString(AppResources.string.no_due_date) : learningTask.getDueDateTimestamp());

        LearningTaskStudent ltStudent = LearningTaskHelper.getLearningTaskStudent(learningTask,
                viewedUser.getUserId());

        // If the viewed user has no student entry on this task, the logged-in user's entry is
        // tried; ltStudent can still be null after both lookups.
        if(ltStudent == null) ltStudent = LearningTaskHelper.getLearningTaskStudent(learningTask,
                loggedInUser.getUserId());

        String primaryResult = ltStudent != null ? ltStudent.getPrimaryResult() : null;

        int baseRole = loggedInUser.getBaseRole();

        // Grade visibility follows the logged-in user's base role, not the viewed user's.
        boolean showGrading = LearningTaskHelper.getLearningTaskSecurityOption(learningTask, baseRole).isGradingVisible();

        // The card is removed when grading is hidden for this role or there is no result;
        // otherwise it keeps its current visibility and shows the result text.
        if (!showGrading || primaryResult == null)
            taskPrimaryGradeCard.setVisibility(View.GONE);
        else
            taskPrimaryGrade.setText(primaryResult);

        //Copy cookie to the task description
        CookieManager cookieManager = CookieManager.getInstance();

        String sessionCookie = loggedInUser.getSessionCookie();
        String schoolFqdn = loggedInUser.getSchool().getFqdn();
        String baseUrl = SoftwareEnvironments.getHttpOrHttps(getActivity()) + schoolFqdn;
        String description = learningTask.getDescription();
        CookieSyncManager syncManager = CookieSyncManager.createInstance(getActivity());
        // Old session cookies are cleared first, and the new cookie is set only in the completion
        // callback, so the description loads after the cookie is in place rather than racing the
        // removal.
        cookieManager.removeSessionCookies(removed -> {
            cookieManager.setCookie(schoolFqdn, sessionCookie);
            syncManager.sync();
            // The school URL is the base for relative links and images in the description HTML,
            // and "about:blank" is the history URL.
            taskDescription.loadDataWithBaseURL(baseUrl,
                    description, "text/html", "UTF-8", "about:blank");
        });

        //Submission status
        taskSubmissionStatus.setText(LearningTaskHelper.getSubmissionStatus(learningTask, ltStudent));

    }

    /**
     * Binds the task's attachment list to the recycler, with this fragment receiving taps, then
     * checks whether the empty-state text is needed.
     */
    private void setupRecycler()
    {
        //Recycler
        LearningTaskAttachmentRecyclerAdapter attachmentAdapter =
                new LearningTaskAttachmentRecyclerAdapter(learningTask.getLearningTaskAttachments());

        attachmentAdapter.setClickListener(this);
        taskAttachments.setAdapter(attachmentAdapter);
        taskAttachments.setLayoutManager(new LinearLayoutManager(getActivity()));

        checkForNoAttachments();
    }

    private void startDownloadProcess(View v, int position)
    {
        // position indexes the same list that setupRecycler handed to the adapter.
        LearningTaskAttachment attachment = learningTask.getLearningTaskAttachments().get(position);

        String contentUri = attachment.getContentUri();

        // A content URI longer than five characters is opened as a link; a null or shorter one
        // falls through to a file download. The view is re-enabled here because itemClicked
        // disabled it.
        if (contentUri != null && contentUri.length() > 5) {
            openURL(contentUri);
            v.setEnabled(true);
            return;
        }

        // The downloader gets the tapped view and reports back through onProgressUpdated and
        // onDownloadFinished with that same view.
        FileDownloader fd = new FileDownloader(getActivity(),
                loggedInUser.getSchool().getFqdn(), loggedInUser.getSessionCookie(), v, permissionListener);
        fd.setOnDownloadFinishedListener(this);

        fd.downloadLearningTaskAttachment(attachment.getFileName(),
                attachment.getFileId(), attachment.getWikiNodeId());
    }

    @Override
    public void itemClicked(View view, int position)
    {
        // Disabling the row blocks repeat taps while its link or download is starting.
        view.setEnabled(false);
        startDownloadProcess(view, position);
    }

    /**
     * Builds a new fragment and leaves the receiver untouched; the task and viewed user go into
     * fields, not arguments, so after recreation they come only from onSaveInstanceState.
     */
    public Fragment newInstance(LearningTask learningTask, User viewedUser, PermissionGrantedCallback listener)
    {
        LearningTaskDetailFragment detail = new LearningTaskDetailFragment();
        detail.setPermissionListener(listener);

        detail.learningTask = learningTask;
        detail.viewedUser = viewedUser;

        return detail;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(AppResources.layout.fragment_learning_task_detail_view, container, false);

        taskTitle = (TextView) view.findViewById(AppResources.id.text_task_title);
        taskDueDate = (TextView) view.findViewById(AppResources.id.text_task_due_date);
        taskPrimaryGradeCard =  (CardView) view.findViewById(AppResources.id.card_task_primary_grade);
        taskPrimaryGrade = (TextView) view.findViewById(AppResources.id.text_task_primary_grade);
        taskDescription = (WebView) view.findViewById(AppResources.id.text_task_description);
        noTaskAttachments = (TextView) view.findViewById(AppResources.id.text_no_attachments);
        taskAttachments = (RecyclerView) view.findViewById(AppResources.id.recycler_task_attachments);
        taskSubmissionStatus = (TextView) view.findViewById(AppResources.id.text_task_submission_status);

        // Without a host activity the views are returned unfilled, because reading preferences and
        // the detail setup both need a context.
        if (getActivity() == null)
            return view;

        PreferencesManager pm = new PreferencesManager(getActivity());
        loggedInUser = pm.getUserFromPrefs();

        //If the state is being restored
        if (savedInstanceState != null)
        {
            // Values from the bundle replace what newInstance set. The student list is stored
            // under its own key and set back onto the restored task.
            learningTask = savedInstanceState.getParcelable("learningTask");
            viewedUser = savedInstanceState.getParcelable("viewedUser");

            ArrayList<LearningTaskStudent> studentList = savedInstanceState.getParcelableArrayList("learningTastStudentList");
            learningTask.setLearningTaskStudents(studentList);
        }

        // Both steps dereference learningTask, so they rely on newInstance or the saved state
        // having supplied it.
        setupRecycler();
        setLearningTaskDetails();

        taskPrimaryGradeCard.setOnClickListener(onClickListener);

        return view;
    }

    @Override
    public void onDownloadFinished(String filename, View view)
    {
        // Completion and progress are forwarded to FileDownloader's static helpers along with the
        // row view that started the download.
        FileDownloader.handleFileDownloadEvent(getActivity(), filename, view);
    }

    @Override
    public void onProgressUpdated(int percentageProgress, View view)
    {
        FileDownloader.updateDownloadProgress(percentageProgress, view);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        // These keys must match the ones read in onCreateView, including "learningTastStudentList"
        // exactly as spelled.
        bundle.putParcelable("learningTask", learningTask);
        bundle.putParcelable("viewedUser", viewedUser);
        bundle.putParcelableArrayList("learningTastStudentList", learningTask.getLearningTaskStudents());

        super.onSaveInstanceState(bundle);
    }

    /**
     * Tapping the grade card moves the host's pager to the Feedback page (index 2), which
     * requires the host to be a LearningTaskBaseActivity.
     */
    private final View.OnClickListener onClickListener = view ->
    {
        FragmentActivity fa = getActivity();
        if(fa != null) ((LearningTaskBaseActivity) fa).getViewPager().setCurrentItem(2);
    };
}
