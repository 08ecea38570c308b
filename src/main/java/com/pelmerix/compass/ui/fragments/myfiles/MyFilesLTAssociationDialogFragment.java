/*
 * Lets the user pick one of their learning tasks and attach an already-uploaded file to it.
 * onCreateView uses the task list cached in preferences, or fetches it through LearningTaskApi
 * when none is cached; both paths end in addTasksToView. addTasksToView drops tasks without
 * submission enabled, groups the rest by subject into tasksList and builds the adapter. A child
 * click looks up the task in tasksList, swaps the list for the uploading panel and calls
 * FileUploadApi.associateFile. fileUploadListener then restores the list and shows a toast, and
 * dismisses the dialog on success.
 */
package com.pelmerix.compass.ui.fragments.myfiles;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.learningtasks.LearningTaskStudentSubmission;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskAdapter;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskDataPass;
import com.pelmerix.compass.ui.fragments.BaseDialogFragment;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.FileUploadApi;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class MyFilesLTAssociationDialogFragment extends BaseDialogFragment {

    private User loggedInUser;
    private String fileId;
    ExpandableListView expandableListView;
    LinearLayout uploadingProgress;
    private ArrayList<ArrayList<LearningTask>> tasksList;
    RelativeLayout mainContentFrame;
    private FileUploadApi fileUploadApi;
    private String learningTaskName;

    /**
     * Builds a new instance and sets its fields directly. onCreateView reads loggedInUser and
     * learningTaskName, and associateFileToTask reads fileId, so a dialog created any other way
     * has these fields null.
     */
    public MyFilesLTAssociationDialogFragment newInstance(User user, String fileId) {
        MyFilesLTAssociationDialogFragment f = new MyFilesLTAssociationDialogFragment();
        f.loggedInUser = user;
        f.fileId = fileId;
        f.learningTaskName = ModuleNameHelper.GetLearningTaskSingular(user);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the content frame's minimum width to the display width in pixels, so the dialog is
        // as wide as the screen rather than wrapping its content.
        FrameLayout layout = (FrameLayout) dialog.getWindow().findViewById(android.R.id.content);
        layout.setMinimumWidth(dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //set the title
        String title = getResources().getString(AppResources.string.select_a_learning_task);
        // Substitutes the user's module name for the literal text "Learning Task" in the title. A
        // translation without that exact text keeps its own wording.
        title = title.replace("Learning Task", learningTaskName);
        getDialog().setTitle(title);
        View view = inflater.inflate(AppResources.layout.fragment_my_files_lt_association_dialog, container, false);

        mainContentFrame = view.findViewById(AppResources.id.relative_main_content);
        expandableListView = view.findViewById(AppResources.id.expandable_learning_tasks);
        uploadingProgress = view.findViewById(AppResources.id.linear_uploading);

        // Without an attached activity nothing can be loaded, so only the inflated layout is
        // returned.
        if (getActivity() == null)
            return view;

        PreferencesManager pm = new PreferencesManager(getActivity());
        ArrayList<LearningTask> tasks = pm.getLearningTasksFromPrefs();

        fileUploadApi = new FileUploadApi(getActivity());
        LearningTaskApi learningTaskApi = new LearningTaskApi(getActivity());

        // Both listeners are registered before any request starts, so the fetch below always has a
        // receiver for its result.
        fileUploadApi.setFileUploadListener(fileUploadListener);
        learningTaskApi.setLearningTaskListListener(learningTaskListListener);

        // Only a null cache triggers a network fetch. A cached but empty list goes straight to
        // addTasksToView and shows no groups.
        if (tasks == null) {
            learningTaskApi.getLearningTasksByUser(loggedInUser.getUserId());
        }
        else {
            addTasksToView(tasks);
        }

        expandableListView.setOnChildClickListener(onChildClickListener);
        return view;
    }

    /**
     * A fetched batch replaces the group at position, so later groups keep their places.
     */
    LearningTaskDataPass communication = new LearningTaskDataPass() {

        // Loading indicators for the adapter map onto the base dialog's showLoading and
        // hideLoading, called with an empty message.
        @Override
        public void showProgressBar(){
            showLoading("");
        }

        @Override
        public void passLearningTask(ArrayList<LearningTask> tasks, String subject, int position) {
            //replace the group at the given position with this batch
            tasksList.set(position, tasks);
        }

        @Override
        public void hideProgressBar() {
            hideLoading();
        }

    };

    /**
     * tasksList is built from the same subjects list that becomes the adapter's headers. Group
     * position N in the list view therefore indexes tasksList.get(N), which onChildClick relies
     * on.
     */
    private void addTasksToView(ArrayList<LearningTask> tasks) {
        //remove any tasks where submission is disabled
        tasks = LearningTaskHelper.removeTasksWithoutSubmissionEnabled(tasks, loggedInUser.getBaseRole());
        //find the different subjects
        ArrayList<String> subjects = LearningTaskHelper.getSortedLearningTaskSubjects(tasks);
        //sort the learning tasks into separate arraylists, sorted by their subject
        this.tasksList = LearningTaskHelper.getSortedLearningTaskList(tasks, subjects);
        //set up the hashmap for the tasks
        HashMap<String, ArrayList<LearningTask>> tasksHashmap = LearningTaskHelper.getTasksHashMap(subjects, tasksList);
        // Setting a new adapter replaces whatever the list showed before, for example after a
        // fetch completes.
        setLearningTasks(subjects, tasksHashmap);
    }

    private void setLearningTasks(ArrayList<String> headerList, HashMap<String, ArrayList<LearningTask>> taskListHashMap) {
        LearningTaskAdapter adapter = new LearningTaskAdapter(getActivity(), loggedInUser, headerList,
                taskListHashMap, communication);
        expandableListView.setAdapter(adapter);
    }

    /** Handles uploading of a file for the specific learning task */
    private final FileUploadApi.FileUploadListener fileUploadListener = new FileUploadApi.FileUploadListener() {

        // On either error the task list comes back so another task can be chosen. The toast is
        // followed by detailed handling against mainContentFrame, labelled "File Upload".
        @Override
        public void onCompassError(GenericMobileResponse response) {
            showTasksHideUploading();
            showFileTaskAssociationErrorToast();
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "File Upload");
        }

        @Override
        public void onRetrofitError(RetrofitError e) {
            showTasksHideUploading();
            showFileTaskAssociationErrorToast();
            ErrorHelper.handleRetrofitError(mainContentFrame, e, "File Upload");
        }

        @Override
        public void onSuccess(GenericMobileResponse<LearningTaskStudentSubmission> response) {
            // The list is restored before dismiss, leaving the views consistent even though the
            // dialog then closes.
            showTasksHideUploading();

            //get the learning task name
            String name = ModuleNameHelper.GetLearningTaskSingular(loggedInUser);
            //set the toast message
            String toastMsg = getResources().getString(AppResources.string.lt_file_uploaded_success);
            // Applies the same "Learning Task" substitution as the title, using the name looked up
            // again for the user.
            toastMsg = toastMsg.replace("Learning Task",name);

            Toast.makeText(getActivity(),toastMsg,Toast.LENGTH_SHORT).show();

            dismiss();
        }


    };

    /**
     * Receives the task fetch started in onCreateView. Errors are only reported, so no adapter is
     * set and the list stays empty.
     */
    private final LearningTaskApi.LearningTaskListListener learningTaskListListener = new LearningTaskApi.LearningTaskListListener() {

        @Override
        public void onCompassError(GenericMobileResponse response) {
            ErrorHelper.handleGenericMobileResponseError(mainContentFrame, response, "Learning Task List");
        }

        @Override
        public void onRetrofitError(RetrofitError e) {
            ErrorHelper.handleRetrofitError(mainContentFrame, e, "Learning Task List");
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response) {
            // A successful fetch goes through the same filtering and grouping path as cached
            // tasks.
            addTasksToView(response.getData());
        }
    };

    private final ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // For example, groupPosition 1 and childPosition 2 select the third task of the second
            // subject group in tasksList.
            LearningTask task = tasksList.get(groupPosition).get(childPosition);
            //hide the tasks and show the loading screen
            hideTasksShowUploading();
            //associate the file with the selected learning task
            associateFileToTask(task);
            // Returning true marks the click as handled.
            return true;
        }
    };

    private void associateFileToTask(LearningTask task) {
        fileUploadApi.associateFile(task, loggedInUser.getUserId(), fileId);
    }

    private void showTasksHideUploading() {
        expandableListView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps both views' layout space, so the dialog does not resize
        // when they swap.
        uploadingProgress.setVisibility(View.INVISIBLE);
    }

    private void hideTasksShowUploading() {
        expandableListView.setVisibility(View.INVISIBLE);
        uploadingProgress.setVisibility(View.VISIBLE);
    }

    private void showFileTaskAssociationErrorToast() {
        //Learning task name
        String toastMsg = getResources().getString(AppResources.string.file_association_lt_error);
        toastMsg = toastMsg.replace("Learning Task",learningTaskName);
        //show the toast
        Toast.makeText(getActivity(),toastMsg,Toast.LENGTH_SHORT).show();
    }

}
