package com.pelmerix.compass.ui.fragments.door;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.door.AccessLog;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.adapter.door.DoorLogRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.SortingHelper;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.DoorApi;

import java.util.ArrayList;
import java.util.Collections;

import retrofit.RetrofitError;

/**
 * Fragment extending BaseFragment used to show a list of the latest door access logs
 * @see BaseFragment
 * @see DoorPagerFragment
 */
public class DoorLogFragment extends BaseFragment {

    ProgressBar progress;
    RecyclerView doorLogRecycler;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView noLogs;

    //variable to store the user's school
    private School school;

    //variable to store the logged in user
    private User loggedInUser;

    //variable to store the door api
    private DoorApi doorApi;

    public DoorLogFragment() {
    }

    /**
     * Overridden method to inflate the layout and setup views and any other views
     *
     * @param inflater           Inflates the layout passed to it
     * @param container          Contains views included in the fragment
     * @param savedInstanceState The bundle used for pausing/saving the state of the fragment
     * @return Return the inflated layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate layout passed to manager
        View rootView = inflater.inflate(AppResources.layout.fragment_door, container, false);

        //get the activity
        Activity activity = getActivity();

        //as we can't proceed without an activity context
        if (activity == null)
            //leave method
            return rootView;

        //instantiate preferences manager to get users school
        PreferencesManager manager = new PreferencesManager(getActivity());

        //get user from manager
        User user = manager.getUserFromPrefs();

        //get the views from the layout
        swipeRefreshLayout = rootView.findViewById(AppResources.id.swipe_door);
        // The ids come from fragment_door, shared with DoorFragment. A user must be stored in
        // preferences, since getSchool is called on it.
        progress = rootView.findViewById(AppResources.id.progress_door);
        doorLogRecycler = rootView.findViewById(AppResources.id.recycler_door);
        noLogs = rootView.findViewById(AppResources.id.text_no_doors);

        //set school
        school = user.getSchool();

        //set the logged in user
        loggedInUser = user;

        //create and set recycler layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Without an activity, the method returns earlier, before views are bound or any load
        // starts.
        doorLogRecycler.setLayoutManager(layoutManager);

        //create new door manager
        doorApi = new DoorApi(getActivity());
        //set the door log listener
        doorApi.setDoorLogsListener(doorLogsListener);
        //load the latest door logs
        doorApi.getLatestDoorLogs();

        //initialise the SwipeRefreshLayout with the listener
        swipeRefreshLayout.setOnRefreshListener(() -> {
            //refresh doorApi, which calls the listener again
            doorApi.getLatestDoorLogs();
        });

        //return the inflated layout
        return rootView;
    }

    /**
     * Listener used to manage responses from data manager
     *
     * @see DoorApi.DoorLogsListener
     */
    final DoorApi.DoorLogsListener doorLogsListener = new DoorApi.DoorLogsListener() {
        // The response data must be non-null, because it is sorted in place by date before
        // display.
        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<AccessLog>> response) {

            //hide the loading spinner
            progress.setVisibility(View.INVISIBLE);

            //disable the refresh layout if visible to disable loading animation
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            // retrieve logs
            ArrayList<AccessLog> logs = response.getData();

            //sort logs
            Collections.sort(logs, SortingHelper.sortAccessLogsByDate());

            //show the message only when there are no logs to display
            if (logs.isEmpty()) {
                noLogs.setText(AppResources.string.no_access_logs);
                noLogs.setVisibility(View.VISIBLE);
            } else {
                noLogs.setVisibility(View.GONE);
            }

            //setup recycler with retrieved logs
            setupRecycler(logs);
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            // Like DoorFragment, the empty state is shown before the error is reported against
            // swipeRefreshLayout.
            showDoorLogLoadError();
            ErrorHelper.handleRetrofitError(swipeRefreshLayout, error, "Guardian");

        }

        @Override
        public void onCompassError(GenericMobileResponse error) {
            showDoorLogLoadError();
            ErrorHelper.handleGenericMobileResponseError(swipeRefreshLayout, error, "Guardian");
        }
    };


    /**
     * Initialise the recycler with required information
     *
     * @param doorLogs Arraylist of doorLogs to display in the recycler
     */
    private void setupRecycler(ArrayList<AccessLog> doorLogs) {
        //attempt to create the recycler
        try {
            // The adapter also gets the school and user captured in onCreateView.
            DoorLogRecyclerAdapter doorLogRecyclerAdapter = new DoorLogRecyclerAdapter(school, loggedInUser, doorLogs);
            doorLogRecycler.setAdapter(doorLogRecyclerAdapter);
        }
        //catch any exceptions related to the recycler being null or unable to be set
        catch (NullPointerException | IllegalStateException e) {

        }

    }

    /**
     * Display message instead of top RecyclerView logs if no logs can be displayed
     */
    private void showDoorLogLoadError() {
        // This error path clears the spinner and refresh indicator itself, as onSuccess does.
        progress.setVisibility(View.INVISIBLE);
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);


        // The shared no-doors text view shows the access-log message here.
        noLogs.setVisibility(View.VISIBLE);
        noLogs.setText(AppResources.string.no_access_logs);
        //setup recycler for UI view refresh
        setupRecycler(new ArrayList<AccessLog>());
    }

}
