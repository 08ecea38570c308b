/*
 * Displays the viewed user's learning tasks in a swipe-to-refresh expandable list grouped by
 * subject, using the logged-in user when no viewed user is set. onCreateView binds the views,
 * restores both users, creates the API client and wires the click, refresh and result listeners. A
 * fetch then starts on first resume, on a swipe, or whenever the fragment's menu becomes visible.
 * The result listener groups the tasks through LearningTaskHelper into parallel subject,
 * per-subject list and map structures and builds a fresh adapter from them. Clicking a task
 * bundles it with both users and opens either a staff or a student view.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.learningtasks.LearningTaskBaseActivity;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskAdapter;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskDataPass;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.branding.ViewExtensions;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;

public class LearningTasksListFragment extends BaseFragment {
    public static final int GOOGLE_SIGN_IN_RESULT = 12;

    private User loggedInUser;
    private User viewedUser;

    TextView noTasks;
    ExpandableListView learningTaskListView;
    ProgressBar progressBar;
    /**
     * Null until the first fetch starts, which is how onResume tells whether tasks were ever
     * requested; replaced by the API data on success.
     */
    private ArrayList<LearningTask> learningTasks;
    private LearningTaskApi learningTaskApi;
    /**
     * Subject names in group order; learningTaskList holds the tasks for the subject at the same
     * index, and learningTaskHashMap maps each name to that same list.
     */
    private ArrayList<String> learningTaskSubjects;
    private HashMap<String, ArrayList<LearningTask>> learningTaskHashMap;
    private ArrayList<ArrayList<LearningTask>> learningTaskList;
    /**
     * Set only by newInstance and used in the empty-list message.
     */
    private String learningTaskNamePlural;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Handed to each adapter so it can toggle the loading indicator and write back a group's
     * reloaded tasks.
     */
    LearningTaskDataPass communication = new LearningTaskDataPass() {
        @Override
        public void hideProgressBar() {
            // Hiding is skipped once the activity is gone or finishing, since a late callback may
            // arrive after the screen closes.
            if (getActivity() != null && !getActivity().isFinishing()) {
                hideLoading();
            }
        }

        @Override
        public void showProgressBar() {
            showLoading("Loading learning tasks...");
        }

        @Override
        public void passLearningTask(ArrayList<LearningTask> learningTask, String subject, int groupPosition) {
            // The map key is the subject at groupPosition, so the map entry and the list slot for
            // that group are replaced together and stay aligned.
            String learningTaskSubject = learningTaskSubjects.get(groupPosition);
            learningTaskHashMap.put(learningTaskSubject, learningTask);
            learningTaskList.set(groupPosition, learningTask);
        }
    };

    private final ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // groupPosition indexes the subject group in learningTaskList and childPosition the
            // task within it, matching the order the adapter was built from.
            final LearningTask task = learningTaskList.get(groupPosition).get(childPosition);

            Bundle bundle = new Bundle();
            bundle.putParcelable("learningTask", task);
            bundle.putParcelable("viewedUser", viewedUser);
            bundle.putParcelable("loggedInUser", loggedInUser);
            bundle.putParcelableArrayList("learningTastStudentList", task.getLearningTaskStudents());

            // Base role 2 opens the staff view unless the viewed user has base role 1
            if (loggedInUser.getBaseRole() == User.BASEROLE_STAFF && viewedUser.getBaseRole() != User.BASEROLE_STUDENT) {
                startStaffView(bundle);
            } else {
                startStudentView(bundle);
            }
            // Returning true marks the click as handled.
            return true;
        }
    };

    private final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new
            SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Each pull refetches from the server; the refresh spinner is cleared by the
                    // result listener on both success and error.
                    getLearningTasksForViewedUser();
                }
            };

    private final LearningTaskApi.LearningTaskListListener learningTaskListListener = new LearningTaskApi.LearningTaskListListener() {
        @Override
        public void onRetrofitError(RetrofitError err) {
            // Errors are reported against the swipe layout, then handleErrorResponse clears both
            // loading indicators and shows the no-tasks text.
            ErrorHelper.handleRetrofitError(swipeRefreshLayout, err, "Learning Task List");
            handleErrorResponse();
        }

        @Override
        public void onCompassError(GenericMobileResponse response) {
            // A null response skips the error message but still clears the loading state.
            if (response != null) {
                ErrorHelper.handleGenericMobileResponseError(swipeRefreshLayout, response, "Learning Task List");
            }
            handleErrorResponse();
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> learningTasksFromApi) {
            progressBar.setVisibility(View.INVISIBLE);
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The grouped structures are rebuilt from this list on every successful fetch.
            learningTasks = learningTasksFromApi.getData();
            sortLearningTasks(learningTasks);
        }
    };

    private void startStaffView(Bundle bundle) {
        LearningTaskHelper.startLearningTaskStudentListFragment(bundle, getContext());
    }

    private void startStudentView(Bundle bundle) {
        Intent intent = new Intent(getActivity(), LearningTaskBaseActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void getInboundExtras() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments win over restored state: loggedInUser is overwritten whenever arguments
            // exist, while viewedUser is only replaced if its key is present.
            loggedInUser = bundle.getParcelable("loggedInUser");
            if (bundle.containsKey("viewedUser")) {
                viewedUser = bundle.getParcelable("viewedUser");
            }
        }
    }

    private void getLearningTasks(User user) {
        learningTaskApi.getLearningTasksByUser(user.getUserId());
    }

    /**
     * Builds a separate fragment and sets its fields directly rather than through arguments,
     * deriving the plural task name from the logged-in user.
     */
    public LearningTasksListFragment newInstance(User loggedInUser, User viewedUser) {
        LearningTasksListFragment frag = new LearningTasksListFragment();
        frag.loggedInUser = loggedInUser;
        frag.viewedUser = viewedUser;
        frag.learningTaskNamePlural = ModuleNameHelper.GetLearningTaskPlural(loggedInUser);

        return frag;
    }

    private void getLearningTasksForViewedUser() {
        // Setting an empty list before the request marks a fetch as started, so a later onResume
        // will not issue a second one.
        learningTasks = new ArrayList<>();
        // With no viewed user, the logged-in user's own tasks are requested.
        if (viewedUser == null) {
            getLearningTasks(loggedInUser);
        } else {
            getLearningTasks(viewedUser);
        }
    }

    private void handleErrorResponse() {
        // Hides the progress bar and stops any active refresh indicator, as onSuccess does, before
        // showing the no-tasks text.
        progressBar.setVisibility(View.INVISIBLE);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        showNoTasks();
    }

    private void hideNoTasks() {
        noTasks.setVisibility(View.INVISIBLE);
    }

    private void setLearningTasks(ArrayList<String> learningTaskSubjects, HashMap<String, ArrayList<LearningTask>> learningTaskHashMap) {
        try {
            // A new adapter is built on every result instead of updating the previous one.
            LearningTaskAdapter adapter = new LearningTaskAdapter(this.getActivity(), viewedUser, learningTaskSubjects, learningTaskHashMap, communication);

            // A null or empty subject list means no tasks; for example a plural of "Tasks" shows
            // "No Tasks were found."
            if (learningTaskSubjects != null && !learningTaskSubjects.isEmpty()) {
                hideNoTasks();
            } else {
                noTasks.setText("No " + learningTaskNamePlural + " were found.");
                showNoTasks();
            }

            learningTaskListView.setAdapter(adapter);
        } catch (NullPointerException ex) {
            // Ignored
        }
    }

    private void showNoTasks() {
        noTasks.setVisibility(View.VISIBLE);
    }

    private void sortLearningTasks(ArrayList<LearningTask> learningTasks) {
        // The previous collections are emptied, then the fields point at new ones; subjects must
        // be computed first because the list and map are derived from them.
        learningTaskSubjects.clear();
        learningTaskList.clear();

        learningTaskSubjects = LearningTaskHelper.getSortedLearningTaskSubjects(learningTasks);
        learningTaskList = LearningTaskHelper.getSortedLearningTaskList(learningTasks, learningTaskSubjects);
        learningTaskHashMap = LearningTaskHelper.getTasksHashMap(learningTaskSubjects, learningTaskList);

        setLearningTasks(learningTaskSubjects, learningTaskHashMap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(AppResources.layout.fragment_learning_task_list, container, false);
        noTasks = fragment.findViewById(AppResources.id.text_no_tasks);
        swipeRefreshLayout = fragment.findViewById(AppResources.id.swipe_task_list_refresh);
        learningTaskListView = fragment.findViewById(AppResources.id.fragment_tasks_list_view);
        progressBar = fragment.findViewById(AppResources.id.progress_tasks);

        // Saved state is read first, but getInboundExtras below runs after it and overrides it
        // when arguments exist.
        if (savedInstanceState != null) {
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }

        learningTaskApi = new LearningTaskApi(this.getActivity());
        getInboundExtras();
        // The grouping collections must exist before any result arrives, since sortLearningTasks
        // clears them first.
        learningTaskSubjects = new ArrayList<>();
        learningTaskHashMap = new HashMap<>();
        learningTaskList = new ArrayList<>();

        learningTaskListView.setOnChildClickListener(onChildClickListener);
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        learningTaskApi.setLearningTaskListListener(learningTaskListListener);
        // loggedInUser must be set by this point, as its school drives the branding; only noTasks
        // is passed in the second list.
        ViewExtensions.applyBranding(fragment, loggedInUser.getSchool(), new ArrayList<>(), ListHelper.asList(noTasks));

        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume fetches; later resumes keep the current list until a swipe or a
        // menu-visibility change.
        if (learningTasks == null) {
           getLearningTasksForViewedUser();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both users are saved so onCreateView can restore them when the fragment is recreated.
        outState.putParcelable("loggedInUser", loggedInUser);
        outState.putParcelable("viewedUser", viewedUser);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // learningTaskApi is set in onCreateView, so this does nothing before the view exists;
        // after that, every time the fragment becomes visible it refetches.
        if (menuVisible && learningTaskApi != null) {
            getLearningTasksForViewedUser();
        }
    }
}
