/*
 * Shows one learning task for a viewed user as swipeable tabs, and attaches uploaded files or
 * picked Google Drive files to that task as submissions. onCreate reads the task and both users
 * from the intent extras before it builds the pager, because the pager adapter is given the task
 * and the viewed user. When a Drive file is picked, its id goes through GoogleDriveManager to
 * fetch the file's metadata. The file's title and link are then sent to Compass, the user's tasks
 * are reloaded and the submissions page refreshes. The lazily built GoogleApiClient opens the
 * Drive picker on connect, and every Drive result comes back to onActivityResult under
 * GET_GOOGLE_DRIVE_FILE_LINK. Other results that carry data go to FilePreUploadManager.
 */
package com.pelmerix.compass.ui.activities.learningtasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.util.MainNoSearchActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskViewPagerAdapter;
import com.pelmerix.compass.ui.customviews.SlidingTabLayout;
import com.pelmerix.compass.ui.fragments.learningtasks.LearningTaskSubmissionsFragment;
import com.pelmerix.compass.util.enums.IntentRequestCode;
import com.pelmerix.compass.util.fileutil.FilePreUploadManager;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.GoogleDriveManager;
import com.pelmerix.compass.util.managers.api.FileUploadApi;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;

import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.PermissionX;
import retrofit.RetrofitError;

public class LearningTaskBaseActivity extends MainNoSearchActivity
{

    public static final int NO_DETAIL_PAGE = 12;
    /**
     * Used as the Activity that starts a connection resolution in setUpGoogleClientApiManager.
     */
    public final LearningTaskBaseActivity ltBaseActivity = this;
    /**
     * Passed to the pager adapter in setupViewPager.
     */
    public static final int INCLUDE_DETAIL_PAGE = 2;

    private LearningTask learningTask;
    private User viewedUser;
    private User loggedInUser;
    /**
     * Set from the school locale: "Assessment" for en-GB, otherwise "Learning Task".
     */
    private String learningTaskName;

    /**
     * A new dialog is created for each reload, and it is dismissed whichever way the task-list
     * request ends.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created in getGoogleDriveLink for each picked file; the metadata callback uses it, so it
     * must be set before that callback runs.
     */
    private GoogleDriveManager gdFileManager;
    private GoogleApiClient googleApiClient;

    private static int SIGN_IN_RESULT = 12;

    /**
     * Runs once Drive metadata arrives, then sends the link, reloads the tasks and refreshes the
     * submissions page, in that order.
     */
    private final ResultCallback<DriveResource.MetadataResult> googleDriveFileMetadataCallback = new ResultCallback<DriveResource.MetadataResult>()
    {
        @Override
        public void onResult(DriveResource.MetadataResult result)
        {
            String googleDriveLink = "";
            String googleDriveTitle = "";

            // Link and title stay empty unless result is non-null and getStatus().isSuccess() is true; the empty
            // values are still sent below.
            if (result != null &&
                    result.getStatus().isSuccess())
            {
                googleDriveLink = result.getMetadata().getAlternateLink();
                googleDriveTitle = result.getMetadata().getTitle();
            }

            // The upload listener is registered before sendGDocLinkToCompass is called below.
            gdFileManager.setupFileUploadApi(getContext(), new FileUploadApi.FileUploadListener()
            {
                @Override
                public void onSuccess(GenericMobileResponse<LearningTaskStudentSubmission> returnedTaskSubmission)
                {
                    if (loggedInUser.getSchool().getSchoolLocale().equals("en-GB"))
                        learningTaskName = "Assessment";
                    else
                        learningTaskName = "Learning Task";

                    loadingDialog = new ProgressDialog(getContext());
                    loadingDialog.setMessage("Reloading " + learningTaskName + "...");
                    loadingDialog.show();

                    LearningTaskApi taskApi = new LearningTaskApi(getContext());
                    taskApi.setLearningTaskListListener(new LearningTaskApi.LearningTaskListListener()
                    {
                        @Override
                        public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response)
                        {
                            // Pager index 1 is the submissions page; the cast needs the pager's
                            // adapter to be a LearningTaskViewPagerAdapter.
                            LearningTaskSubmissionsFragment submissionsFragment = (LearningTaskSubmissionsFragment) ((LearningTaskViewPagerAdapter) taskPager.getAdapter()).getFragmentInCurrentState(1);
                            submissionsFragment.updateCurrentLearningTask(response);
                            submissionsFragment.getViewedStudentSubmissions();

                            submissionsFragment.getViewedStudentSubmissions();
                            submissionsFragment.getAdapter().updateSubmissions(submissionsFragment.retrieveStudentsSubmissionsVariable());

                            loadingDialog.dismiss();

                            // The Drive client is disconnected on success, on a Compass error and
                            // on a Retrofit error, so the next getGoogleClientManager().connect()
                            // starts a new connection.
                            if (googleApiClient.isConnected())
                                googleApiClient.disconnect();
                        }

                        @Override
                        public void onCompassError(GenericMobileResponse response)
                        {
                            loadingDialog.dismiss();

                            if (googleApiClient.isConnected())
                                googleApiClient.disconnect();
                        }

                        @Override
                        public void onRetrofitError(RetrofitError e)
                        {
                            loadingDialog.dismiss();

                            if (googleApiClient.isConnected())
                                googleApiClient.disconnect();
                        }
                    });
                    // Reloads the tasks for the viewed user, not the logged-in user.
                    taskApi.getLearningTasksByUser(viewedUser.getUserId());
                }

                @Override
                public void onCompassError(GenericMobileResponse response)
                {

                }

                @Override
                public void onRetrofitError(RetrofitError e)
                {

                }
            });
            // Sends the title and link together with the task and the viewed user's id.
            gdFileManager.sendGDocLinkToCompass(googleDriveTitle, googleDriveLink, learningTask, viewedUser.getUserId());


        }
    };

    ViewPager taskPager;
    SlidingTabLayout slidingTabLayout;

    /**
     * Needs extras holding both users; a null bundle or a missing loggedInUser makes the next
     * lines throw.
     */
    private void getExtras()
    {
        Bundle extras = getIntent().getExtras();
        viewedUser = extras.getParcelable("viewedUser");
        loggedInUser = extras.getParcelable("loggedInUser");
        learningTask = LearningTaskHelper.getLearningTaskAndStudentsFromParcelable(extras, getContext());

        // Engagement is recorded only when a parent opens the task.
        if (loggedInUser.getBaseRole() == User.BASEROLE_PARENT)
            updateUserEngagement();
    }

    private void updateUserEngagement()
    {
        LearningTaskApi taskApi = new LearningTaskApi(getContext());
        taskApi.postLearningTaskEngagement(learningTask.getTaskId());
    }

    @Override
    public void askCompactPermissions(String[] permissions, RequestCallback permissionCallback)
    {
        // Asks for the permissions and, for any that are denied, shows a rationale dialog with OK
        // and Cancel; the final outcome goes to permissionCallback. The adapter receives this
        // method as a reference.
        PermissionX.init(this).permissions(permissions).onExplainRequestReason((rationaleScope, deniedPermissions) -> {
            rationaleScope.showRequestReasonDialog(
                    deniedPermissions,
                    "These permissions are needed for core functionality",
                    "OK",
                    "Cancel");
        }).request(permissionCallback);

    }

    /**
     * Builds the client on first use; on later calls it disconnects a connected client, so the
     * caller's connect() starts a new connection. onConnected then fires again and reopens the
     * picker.
     */
    public GoogleApiClient getGoogleClientManager()
    {
        if (googleApiClient == null)
            googleApiClient = setUpGoogleClientApiManager();
        else
            if (googleApiClient.isConnected())
                googleApiClient.disconnect();

        return googleApiClient;
    }

    @Override
    protected int getLayoutResourceId()
    {
        return AppResources.layout.activity_learning_task_base;
    }

    public ViewPager getViewPager()
    {
        return taskPager;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // The fragment can be null if page 1 has not been created yet, so the null check is needed
        // before it is used.
        LearningTaskSubmissionsFragment submissionsFragment = (LearningTaskSubmissionsFragment) ((LearningTaskViewPagerAdapter) taskPager.getAdapter()).getFragmentInCurrentState(1);

        if (submissionsFragment != null)
        {
            if (!submissionsFragment.showingUploadButtons)
                submissionsFragment.hideUploadOptions();
        }

        // A Drive result that has data carries the picked file. One without data is taken as a
        // returned connection resolution, which uses the same request code, so the client connects
        // again to show the picker.
        if (resultCode == RESULT_OK && requestCode == IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK)
        {
            if (data != null)
                getGoogleDriveLink(data);
            else
                getGoogleClientManager().connect();
        } else
        {
            // an unsuccessful result for request 0 that still carries data ends here, without the super call
            if (resultCode != RESULT_OK && requestCode == 0 && data != null)
                return;

            // Any other result that has data is treated as a file to upload for this task and
            // these users.
            if (data != null)
            {
                FilePreUploadManager filePreUploadManager = new FilePreUploadManager(getContext(), viewedUser, loggedInUser, learningTask);
                filePreUploadManager.getFileForUpload(data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getExtras();
        slidingTabLayout = (SlidingTabLayout) findViewById(AppResources.id.tabs_learning_task_detail);
        taskPager = (ViewPager) findViewById(AppResources.id.pager_learning_task_detail);
        setupViewPager();
        setupSlidingTabLayout();
        // Example: locale "en-GB" gives "Assessment", and any other value, null included, gives
        // "Learning Task".
        learningTaskName = "en-GB".equals(loggedInUser.getSchool().getSchoolLocale()) ? "Assessment" : "Learning Task";
        // The task's own name is the title unless it is null or whitespace, in which case
        // learningTaskName is used.
        setToolbarTitle(!StringHelper.IsNullOrWhitespace(learningTask.getName())?
                learningTask.getName() :
                learningTaskName);

        goToLearningTaskDetailFragment();
    }

    private void goToLearningTaskDetailFragment()
    {
        ((LearningTaskViewPagerAdapter) taskPager.getAdapter()).getItem(0);
    }

    private void setupSlidingTabLayout()
    {
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(taskPager);
    }

    private void setupViewPager()
    {
        // Passes askCompactPermissions so the pages can ask for permissions through this activity.
        LearningTaskViewPagerAdapter taskPagerAdapter = new LearningTaskViewPagerAdapter(getSupportFragmentManager(), learningTask, viewedUser, INCLUDE_DETAIL_PAGE, this::askCompactPermissions);

        taskPager.setAdapter(taskPagerAdapter);
        // Keeps up to two pages on each side of the current one alive. With page 0 shown, pages 1
        // and 2 stay created, so the submissions page is normally available at index 1.
        taskPager.setOffscreenPageLimit(2);
    }

    private void getGoogleDriveLink(Intent data)
    {
        // The picked file's DriveId arrives in the result intent under the "response_drive_id"
        // key.
        DriveId googleDriveFileId = data.getParcelableExtra(
                "response_drive_id");

        findViewById(AppResources.id.submissionMainContent);

        // Uses the current googleApiClient, which getGoogleClientManager created before the picker
        // was opened.
        gdFileManager = new GoogleDriveManager(googleApiClient, googleDriveFileId);
        gdFileManager.getFileMetadata(googleDriveFileMetadataCallback);
    }

    public GoogleApiClient setUpGoogleClientApiManager()
    {
        final LearningTaskBaseActivity activity = ltBaseActivity;
        Context context = getContext();
        // Only builds the client, with file scope and the Drive API; connecting is left to the
        // caller.
        googleApiClient = new GoogleApiClient.Builder(context).addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                {
                    @Override
                    public void onConnected(Bundle bundle)
                    {
                        // Once connected, opens the Drive file picker for result, so the chosen
                        // file returns to onActivityResult under GET_GOOGLE_DRIVE_FILE_LINK.
                        IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder().build(
                                googleApiClient);
                        try
                        {
                            startIntentSenderForResult(
                                    intentSender, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK, null, 0, 0, 0);
                        } catch (Exception e)
                        {
                            // If the picker cannot be started, nothing else happens.
                            return;
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int i)
                    {

                    }
                }).addOnConnectionFailedListener(connectionResult -> {
                    // Failures with no resolution are dropped. A resolution is started under the
                    // Drive request code, and if it cannot be sent the client tries to connect
                    // again.
                    if (connectionResult.hasResolution())
                    {
                        try
                        {
                            connectionResult.startResolutionForResult(activity, IntentRequestCode.GET_GOOGLE_DRIVE_FILE_LINK);
                        } catch (IntentSender.SendIntentException e)
                        {
                            googleApiClient.connect();
                        }
                    }
                }).addApi(Drive.API).build();


        return googleApiClient;
    }
}
