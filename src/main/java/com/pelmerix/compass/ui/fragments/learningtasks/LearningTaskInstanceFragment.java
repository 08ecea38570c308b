/*
 * Shows the learning tasks of one activity as a scrolling list for a viewed user. onCreateView
 * binds the views, restores the activity id and both users from saved state, starts the list
 * request and installs an adapter over an empty list. The listener's callbacks then hide the
 * progress bar and either show a "none found" message, or link grading items, sort the tasks by
 * due date and rebuild the adapter. Tapping a row puts that task and the viewed user in a bundle
 * and opens the task screen.
 */
package com.pelmerix.compass.ui.fragments.learningtasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.learningtasks.LearningTask;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.learningtasks.LearningTaskInstanceAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.LearningTaskHelper;
import com.pelmerix.compass.util.helpers.ModuleNameHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.api.LearningTaskApi;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.RetrofitError;

public class LearningTaskInstanceFragment extends BaseFragment implements LearningTaskInstanceAdapter.ClickListener {

    private int activityId;
    private ArrayList<LearningTask> learningTasks;
    private User loggedInUser, viewedUser;

    private String learningTasksNamePlural;

    RecyclerView learningTaskList;
    TextView noTasks;

    RelativeLayout mainContentLayout;
    ProgressBar progressBar;

    /**
     * The callback for the list call
     */
    private final LearningTaskApi.LearningTaskListListener learningTaskListListener = new LearningTaskApi.LearningTaskListListener() {
        @Override
        public void onCompassError(GenericMobileResponse response) {
            // Both failure callbacks end the same way: the progress bar is hidden and the empty
            // message uses the module-specific plural name that newInstance derived from the
            // logged-in user.
            ErrorHelper.handleGenericMobileResponseError(mainContentLayout, response, "Learning Task List");
            progressBar.setVisibility(View.INVISIBLE);
            noTasks.setText("No " + learningTasksNamePlural + " were found.");
            noTasks.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            ErrorHelper.handleRetrofitError(mainContentLayout, error, "Learning Task List");
            progressBar.setVisibility(View.INVISIBLE);
            noTasks.setText("No " + learningTasksNamePlural + " were found.");
            noTasks.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<LearningTask>> response) {
            progressBar.setVisibility(View.INVISIBLE);
            // The response list replaces the empty list made in onCreateView. itemClicked indexes
            // into this field, so the sorted order below is the order rows map to.
            learningTasks = response.getData();

            //ensuring that all grading items are linked to the learning task
            for (LearningTask task : learningTasks) {
                task.ensureGradingItemsAreMapped();
            }

            //sorting the tasks by due date
            Collections.sort(learningTasks, SortingHelper.sortLearningTasksByDueDate());

            // A new adapter is built rather than notifying the old one, because the old adapter
            // still holds the earlier empty list reference.
            setupAdapter();
        }
    };

    /**
     * Requests tasks by activity id alone. The result arrives later through
     * learningTaskListListener, not as a return value.
     */
    private void getLearningTasksForActivity() {
        int userId;

        //setting the id based off the role
        if (loggedInUser.getBaseRole() != User.BASEROLE_STAFF) {
            if (loggedInUser.getBaseRole() == User.BASEROLE_PARENT) {
                userId = viewedUser.getUserId();
            } else {
                userId = loggedInUser.getUserId();
            }
        }

        //making the call
        LearningTaskApi learningTaskApi = new LearningTaskApi(getActivity());
        learningTaskApi.setLearningTaskListListener(learningTaskListListener);
        learningTaskApi.getLearningTasksByActivityId(activityId);
    }


    private void setupAdapter() {
        // The callback can arrive after the fragment has left its activity, and the adapter and
        // layout manager both need a context, so the list is left untouched then.
        if(getActivity() != null) {
            LearningTaskInstanceAdapter compassTasksRecyclerAdapter = new LearningTaskInstanceAdapter(getActivity(), learningTasks, viewedUser);
            compassTasksRecyclerAdapter.setClickListener(this);
            learningTaskList.setAdapter(compassTasksRecyclerAdapter);
            learningTaskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

    /**
     * The position maps directly into learningTasks because the adapter was built from the same
     * list instance.
     */
    @Override
    public void itemClicked(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("learningTask", learningTasks.get(position));
        bundle.putParcelable("viewedUser", viewedUser);
        LearningTaskHelper.startLearningTaskActivity(bundle, getContext());
    }

    /**
     * Sets the fields directly on the new fragment instead of through an arguments bundle. Of
     * these, onSaveInstanceState writes the activity id and both users.
     */
    public LearningTaskInstanceFragment newInstance(int activityId, User loggedInUser, User viewedUser){
        LearningTaskInstanceFragment f = new LearningTaskInstanceFragment();

        f.learningTasksNamePlural = ModuleNameHelper.GetLearningTaskPlural(loggedInUser);

        f.activityId = activityId;
        f.loggedInUser = loggedInUser;
        f.viewedUser = viewedUser;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_learning_task_instance, container, false);

        mainContentLayout = view.findViewById(R.id.relative_main_content);
        learningTaskList = view.findViewById(R.id.recycler_task_instance);
        noTasks = view.findViewById(R.id.text_no_tasks);
        progressBar = view.findViewById(R.id.progress_tasks);

        // On re-creation the values come back from the keys written in onSaveInstanceState, so
        // those keys must stay in step.
        if (savedInstanceState != null) {
            activityId = savedInstanceState.getInt("activity");
            loggedInUser = savedInstanceState.getParcelable("loggedInUser");
            viewedUser = savedInstanceState.getParcelable("viewedUser");
        }

        // The list starts empty so that the setupAdapter call below shows an empty list while the
        // request is running. onSuccess swaps in the real data.
        learningTasks = new ArrayList<>();
        getLearningTasksForActivity();
        setupAdapter();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("activity", activityId);
        outState.putParcelable("loggedInUser", loggedInUser);
        outState.putParcelable("viewedUser", viewedUser);
        super.onSaveInstanceState(outState);
    }
}
