/*
 * Shows one viewed student's submissions for a learning task in a list and lets the user download
 * an entry or pick a local file to submit. onCreateView wires everything up in a set order: views,
 * restored state, loading dialog, both APIs, animations, upload buttons, the logged-in user from
 * preferences, the submission list, the adapter and finally the submission-permission check. When
 * a file upload succeeds, the upload listener reloads the task list through LearningTaskApi. That
 * API's success listener then swaps in the fresh task, recomputes the submissions and pushes them
 * to the adapter. On SDK 29 and below, storage access first goes through the inherited
 * permissionListener before downloading or picking a file.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskSecurityOption;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudent;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskSubmissionAdapter;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskViewPagerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.customCallbacks.PermissionGrantedCallback;
import com.pelmerix.compass.util.enums.InAppRatingActivity;
import com.pelmerix.compass.util.enums.InAppRatingModule;
import com.pelmerix.compass.util.fileutil.FileDownloader;
import com.pelmerix.compass.util.helpers.InAppRatingManager;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.PermissionHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.FileUploadApi;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;
import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;

import retrofit.RetrofitError;

public class LearningTaskSubmissionsFragment extends BaseFragment implements FileDownloader.OnDownloadListener, LearningTaskSubmissionAdapter.ClickListener {
    /**
     * True while the file-upload button is hidden, so the next tap on addSubmission shows it;
     * showUploadOptions and hideUploadOptions flip it.
     */
    public boolean showingUploadButtons = true;
    RelativeLayout mainContentLayout;
    TextView noSubmissions;
    RecyclerView submissions;
    FloatingActionButton addSubmission;
    FloatingActionButton addFileSubmissionButton;

    //We need to add this to the bundle and keep track of it
    private User viewedUser;
    private User loggedInUser;
    /**
     * Set by newInstance or restored from the saved bundle, and replaced by
     * updateCurrentLearningTask after each successful reload.
     */
    private LearningTask learningTask;

    private LearningTaskApi learningTaskApi;
    private ProgressDialog loadingDialog;
    private LearningTaskBaseActivity ltBaseActivity;
    private FileUploadApi fileUploadApi;
    /**
     * The list handed to the adapter; downloadFile indexes it by the clicked position, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<LearningTaskStudentSubmission> viewedStudentSubmissions;
    private LearningTaskSubmissionAdapter adapter;

    /**
     * Both file-button animations use fill-after, so the button keeps its end position once an
     * animation completes.
     */
    private Animation showFileUploadButton;
    private Animation hideFileUploadButton;

    private Animation showDriveUploadButton;
    private Animation hideDriveUploadButton;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * then comes back through onCreateView's saved bundle.
     */
    public LearningTaskSubmissionsFragment() {
    }

    //region //Event listeners

    @Override
    public void onDownloadFinished(String downloadID, View view) {
        //Pass over generic function, can be used elsewhere
        FileDownloader.handleFileDownloadEvent(this.getActivity(), downloadID, view);
    }

    @Override
    public void onProgressUpdated(int percentCompleted, View view) {
        //Delegate progress update to static function
        FileDownloader.updateDownloadProgress(percentCompleted, view);
    }
    //endregion

    //region //Fragment Lifecycle
    public Fragment newInstance(LearningTask currTask, User currUser, PermissionGrantedCallback activityCallback) {
        // Task and user are assigned straight to fields rather than an arguments bundle, so after
        // recreation they come only from onSaveInstanceState.
        LearningTaskSubmissionsFragment studentFragment = new LearningTaskSubmissionsFragment();
        studentFragment.setPermissionListener(activityCallback);
        studentFragment.learningTask = currTask;
        studentFragment.viewedUser = currUser;
        ltBaseActivity = (LearningTaskBaseActivity) getActivity();
        return studentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(AppResources.layout.fragment_learning_task_submissions, container, false);
        mainContentLayout = (RelativeLayout) view.findViewById(AppResources.id.relative_main_content);
        noSubmissions = (TextView) view.findViewById(AppResources.id.text_no_submissions);
        submissions = (RecyclerView) view.findViewById(AppResources.id.recycler_submission_items);
        addSubmission = (FloatingActionButton) view.findViewById(AppResources.id.fab_add_submission);
        addFileSubmissionButton = (FloatingActionButton) view.findViewById(AppResources.id.fab_add_file_submission);

        // Only viewedUser is read by key here; the task and its student list are rebuilt by
        // LearningTaskHelper from the same bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.viewedUser = savedInstanceState.getParcelable("viewedUser");
            this.learningTask = LearningTaskHelper.getLearningTaskAndStudentsFromParcelable(savedInstanceState, this.getContext());
        }

        //Get our base activity
        ltBaseActivity = (LearningTaskBaseActivity) this.getActivity();

        //Set some base properties
        setupLoadingDialog();
        // Order matters here: preferences must load before determineIfSubmissionButtonShown reads
        // loggedInUser, and submissions must be computed before setupRecyclerAdapter hands the
        // list to the adapter.
        setupLearningTaskAPI();
        setUpAnimations();
        setUpUploadButtons();
        setupFileUploadAPI();
        getDataFromPreferences();
        getViewedStudentSubmissions();
        setupRecyclerAdapter();

        //Make sure the correct buttons/text are shown
        determineIfSubmissionButtonShown();

        // Registers this fragment with the pager adapter so code holding the pager can reach the
        // current submissions fragment.
        LearningTaskViewPagerAdapter learningTaskViewPagerAdapter = (LearningTaskViewPagerAdapter)ltBaseActivity.getViewPager().getAdapter();
        if(learningTaskViewPagerAdapter != null) learningTaskViewPagerAdapter.setCurrLTSubFragment(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The task's student list is stored under its own key next to the task itself, so the
        // helper can rebuild both on restore.
        outState.putParcelable("learningTask", this.learningTask);
        outState.putParcelable("viewedUser", this.viewedUser);
        outState.putParcelableArrayList("learningTastStudentList", this.learningTask.getLearningTaskStudents());
        super.onSaveInstanceState(outState);
    }
    //endregion

    private void getDataFromPreferences() {
        // Without an activity, loggedInUser stays null, and later calls that read it would fail.
        if (this.getActivity() == null) return;
        PreferencesManager userPrefs = new PreferencesManager(this.getActivity());
        loggedInUser = userPrefs.getUserFromPrefs();
    }

    private void setupLearningTaskAPI() {
        this.learningTaskApi = new LearningTaskApi(ltBaseActivity);
        // Both error callbacks only dismiss the dialog and leave the current task and list as they
        // were.
        learningTaskApi.setLearningTaskListListener(new LearningTaskApi.LearningTaskListListener() {
            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onCompassError(GenericMobileResponse response) {
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response) {
                // The task is replaced first so that getViewedStudentSubmissions reads the
                // reloaded student data before the adapter is refreshed.
                updateCurrentLearningTask(response);
                getViewedStudentSubmissions();
                adapter.updateSubmissions(viewedStudentSubmissions);
                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    private void setupFileUploadAPI() {
        this.fileUploadApi = new FileUploadApi(ltBaseActivity);

        // The success callback below calls loadingDialog without a null check, so it is created
        // here if it is still missing.
        if (this.loadingDialog == null) {
            setupLoadingDialog();
        }

        fileUploadApi.setFileUploadListener(new FileUploadApi.FileUploadListener() {
            @Override
            public void onSuccess(GenericMobileResponse<LearningTaskStudentSubmission> response) {
                // The dialog is shown only while the activity is alive and not finishing, but the
                // reload request goes out either way.
                loadingDialog.setMessage("Reloading learning task...");
                if(getActivity() != null && !getActivity().isFinishing()) loadingDialog.show();
                if (learningTaskApi == null) setupLearningTaskAPI();
                // The reload fetches every task for the subject and viewed user;
                // updateCurrentLearningTask then picks the one matching the current task id.
                learningTaskApi.getAllTaskByGroupNameOfUser(learningTask.getSubjectName(), viewedUser.getUserId());
                showInAppRating(learningTask.getTaskId());
            }

            @Override
            public void onRetrofitError(RetrofitError retrofitError) {
            }

            @Override
            public void onCompassError(GenericMobileResponse response) {
            }
        });
    }

    private void showInAppRating(int taskId) {
        InAppRatingManager inAppRatingManager = new InAppRatingManager(ltBaseActivity, loggedInUser, InAppRatingModule.learningTask, InAppRatingActivity.submitLearningTask);
        inAppRatingManager.handleLearningTaskSubmitted(taskId);
    }

    private void setupLoadingDialog() {
        // If there is no base activity yet, loadingDialog stays null; the other callers guard
        // against that.
        if (ltBaseActivity != null) {
            loadingDialog = new ProgressDialog(ltBaseActivity.getContext());
        }
    }

    private void setupRecyclerAdapter() {
        adapter = new LearningTaskSubmissionAdapter(viewedStudentSubmissions);
        adapter.setClickListener(this);
        submissions.setAdapter(adapter);
        submissions.setLayoutManager(new LinearLayoutManager(this.getActivity()));
    }

    private void determineIfSubmissionButtonShown() {
        // Stays null when no option matches the logged-in user's base role, and in that case
        // submitting is treated as allowed.
        LearningTaskSecurityOption loggedUserSecurityOption = null;
        //Make sure the user can submit
        for (LearningTaskSecurityOption option : this.learningTask.getLearningTaskSecurityOptions()) {
            // The loop does not break, so the last option matching the role wins. For example,
            // with options [teacher/allowed, student/denied, student/allowed] and a student user,
            // the result is allowed.
            if (option.getUserBaseRole() == loggedInUser.getBaseRole()) {
                loggedUserSecurityOption = option;
            }
        }

        //Find the correct security option and then also make sure the user is allowed to submit
        if (loggedUserSecurityOption != null && !loggedUserSecurityOption.isSubmissionAllowed()) {
            // Hiding the button leaves no way to open the upload option, and the empty-list text
            // explains that submission is disabled.
            this.addSubmission.hide();
            noSubmissions.setText(getString(AppResources.string.online_submission_disabled));
        } else {
            // One button toggles the file-upload button based on showingUploadButtons.
            this.addSubmission.setOnClickListener(v -> {
                if (showingUploadButtons) {
                    showUploadOptions();
                } else {
                    hideUploadOptions();
                }
            });
        }
    }

    public LearningTaskSubmissionAdapter getAdapter() {
        return adapter;
    }

    private void startDownloadProcess(final View view, final int position) {
        final Activity currentActivity = this.getActivity();
        // Above SDK 29 the download starts with no permission prompt; at or below it, nothing
        // happens if no permissionListener was set.
        if (Build.VERSION.SDK_INT > 29) {
            this.downloadFile(view, position);
        } else if (permissionListener != null) {
            permissionListener.onPermissionRequested(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestCallback() {
                @Override
                public void onResult(boolean permissionGranted, List<String> grantedPermissionsList, List<String> deniedPermissionsList) {
                    if (permissionGranted) {
                        downloadFile(view, position);
                    } else if (currentActivity != null) {
                        String friendlyPermissionName = PermissionHelper.getUserFriendlyPermissionName(currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
                        showSnackbar(getView(), String.format("%s permission is needed for this feature", friendlyPermissionName));
                    }
                }
            });
        }
    }

    private void downloadFile(View view, int position) {
        // The position comes from the adapter's click callback and indexes
        // viewedStudentSubmissions directly.
        LearningTaskStudentSubmission submission = viewedStudentSubmissions.get(position);
        // Disabling the tapped view blocks repeat taps while the item is opened or downloaded; the
        // link branch re-enables it at once.
        view.setEnabled(false);
        String docUri = submission.getTaskContentUri();
        // Google Docs links are opened in a browser via ACTION_VIEW instead of being downloaded.
        if (docUri != null && docUri.contains("docs.google.com")) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(docUri));
            startActivity(browserIntent);
            view.setEnabled(true);
        } else {
            // The downloader is built from the logged-in user's school domain and session cookie,
            // and reports progress and completion back through this fragment's listener methods.
            FileDownloader downloader = new FileDownloader(this.getActivity(), loggedInUser.getSchool().getFqdn(), loggedInUser.getSessionCookie(), view, permissionListener);
            downloader.setOnDownloadFinishedListener(this);
            // The task id and submission id are passed as strings, built by appending an empty
            // string.
            downloader.downloadLearningTaskSubmissionItem(submission.getFileName(), learningTask.getTaskId() + "", submission.getTaskStudentSubmissionId() + "");
        }
    }

    /**
     * Opens the system content picker for any MIME type, limited to local files; the choice
     * returns to onActivityResult under the given request code.
     */
    private void GetFile(int requestCode) {
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getContentIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        getContentIntent.setType("*/*");
        startActivityForResult(getContentIntent, requestCode);
    }

    /**
     * For content URIs, the name comes from the provider's DISPLAY_NAME column. Otherwise, or if
     * that lookup yields nothing, it falls back to the last path segment:
     * "/storage/docs/report.pdf" gives "report.pdf", and a path with no slash is returned whole.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Context context = getActivity();
            if (context != null) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                    // The cursor is closed whether or not it had a first row.
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Besides showing the button, this sets it clickable and records it as shown, so the next
     * addSubmission tap hides it.
     */
    public void showUploadOptions() {
        addFileSubmissionButton.show();
        addFileSubmissionButton.startAnimation(showFileUploadButton);
        addFileSubmissionButton.setClickable(true);
        showingUploadButtons = false;
    }

    public void hideUploadOptions() {
        // Besides hiding the button, this makes it unclickable and resets the toggle so the next
        // tap shows it again.
        addFileSubmissionButton.hide();
        addFileSubmissionButton.startAnimation(hideFileUploadButton);
        addFileSubmissionButton.setClickable(false);
        showingUploadButtons = true;
    }

    /**
     * The last task in the response with a matching id replaces the current one. If none match,
     * learningTask is left unchanged, and the same stale submissions get recomputed.
     */
    public void updateCurrentLearningTask(GenericMobileResponse<ArrayList<LearningTask>> response) {
        int currentTaskId = learningTask.getTaskId();

        for (LearningTask lt : response.getData()) {
            if (lt.getTaskId() == currentTaskId) {
                learningTask = lt;
            }
        }
    }

    private void setUpAnimations() {
        Context context = this.getContext();
        // Without a context, every animation field stays null, and show/hideUploadOptions would
        // then start null animations.
        if (context == null) {
            return;
        }

        //File submit button animate setup
        showFileUploadButton = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.anim.fab_show);
        hideFileUploadButton = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.anim.fab_hide);
        showFileUploadButton.setFillAfter(true);
        hideFileUploadButton.setFillAfter(true);
        // The listener's callbacks are all empty.
        showFileUploadButton.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //Drive submit button animate setup
        showDriveUploadButton = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.anim.fab_drive_show);
        hideDriveUploadButton = AnimationUtils.loadAnimation(context.getApplicationContext(), AppResources.anim.fab_drive_hide);
        showDriveUploadButton.setFillAfter(true);
        hideDriveUploadButton.setFillAfter(true);
    }

    private void setUpUploadButtons() {
        // The file button starts hidden but clickable; showUploadOptions and hideUploadOptions
        // change both states after that.
        this.addFileSubmissionButton.hide();
        this.addFileSubmissionButton.setClickable(true);
        this.addFileSubmissionButton.setOnClickListener((view) -> {
            // Above SDK 29 the inherited openFile is used with its own request code; older
            // versions need the permission grant before GetFile runs with request code 0.
            if (Build.VERSION.SDK_INT > 29) {
                this.openFile("*/*", 45215);
            } else if (permissionListener != null) {
                permissionListener.onPermissionRequested(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new RequestCallback() {
                    @Override
                    public void onResult(boolean permissionGranted, List<String> grantedPermissionsList, List<String> deniedPermissionsList) {
                        if (permissionGranted) {
                            GetFile(0);
                        } else {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                String friendlyPermissionName = PermissionHelper.getUserFriendlyPermissionName(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                                showSnackbar(getView(), String.format("%s permission is needed for this feature", friendlyPermissionName));
                            }
                        }
                    }
                });
            }

        });
    }

    private void openDrivePicker() {
        GoogleApiClient googleApiClient = ltBaseActivity.getGoogleClientManager();
        // Only starts a connection when the client is not already connected; nothing else is done
        // here.
        if(!googleApiClient.isConnected()) googleApiClient.connect();
    }

    /**
     * Builds the upload API lazily for callers outside the fragment's lifecycle. The context is
     * cast to LearningTaskBaseActivity, so any other context type throws ClassCastException.
     */
    public FileUploadApi getCurrentFileUploadAPI(Context context) {
        if (this.fileUploadApi == null) {
            this.ltBaseActivity = (LearningTaskBaseActivity) context;
            setupFileUploadAPI();
        }
        return this.fileUploadApi;
    }

    private void showNoSubmission(boolean show) {
        // INVISIBLE keeps the text's layout space, so surrounding views do not shift when it
        // toggles.
        noSubmissions.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private LearningTaskStudent getLearningTaskStudent(LearningTask lt) {
        // The index is counted alongside the loop so the match can be fetched from the list by
        // position. The first student whose user id equals the viewed user's id is returned, or
        // null if none match.
        int currLearningTaskStudentIndex = 0;
        for (LearningTaskStudent taskStudent : lt.getLearningTaskStudents()) {
            if (this.viewedUser.getUserId() == taskStudent.getUserId()) {
                return lt.getLearningTaskStudents().get(currLearningTaskStudentIndex);
            }
            currLearningTaskStudentIndex++;
        }
        return null;
    }

    public void getViewedStudentSubmissions() {
        // There are three outcomes. A matching student with submissions supplies the list and
        // hides the empty text. A matching student with null submissions shows the text but leaves
        // the old list in place. No matching student gives an empty list with the text's
        // visibility unchanged.
        LearningTaskStudent currStudent = getLearningTaskStudent(this.learningTask);
        if (currStudent != null) {
            if (currStudent.getSubmissions() != null) {
                this.viewedStudentSubmissions = currStudent.getSubmissions();
                showNoSubmission(false);
            } else showNoSubmission(true);
        } else {
            this.viewedStudentSubmissions = new ArrayList<>();
        }
    }

    public ArrayList<LearningTaskStudentSubmission> retrieveStudentsSubmissionsVariable(){
        return this.viewedStudentSubmissions;
    }

    @Override
    public void itemClicked(View view, int position) {
        // Each adapter item tap goes through the SDK-dependent permission path before downloading.
        this.startDownloadProcess(view, position);
    }
}
