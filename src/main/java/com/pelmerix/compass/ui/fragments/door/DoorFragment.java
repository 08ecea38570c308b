package com.pelmerix.compass.ui.fragments.door;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.door.Door;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.adapter.door.DoorRecyclerAdapter;
import com.pelmerix.compass.ui.fragments.BaseFragment;
import com.pelmerix.compass.util.animations.DoorAnimation;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.managers.api.DoorApi;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Fragment extending BaseFragment used to show a list of doors
 * @see BaseFragment
 * @see DoorPagerFragment
 */
public class DoorFragment extends BaseFragment implements DoorRecyclerAdapter.ClickListener {


    TextView noDoors;
    ProgressBar progress;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView doorRecycler;

    //variable to store an arraylist of doors
    private ArrayList<Door> doors;

    //variable to store the door api
    private DoorApi doorApi;

    public DoorFragment() {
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

        //get the views from the layout
        swipeRefreshLayout = rootView.findViewById(AppResources.id.swipe_door);
        progress = rootView.findViewById(AppResources.id.progress_door);
        doorRecycler = rootView.findViewById(AppResources.id.recycler_door);
        noDoors = rootView.findViewById(AppResources.id.text_no_doors);

        //recycler configuration
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        // The listener is attached before getAllDoors so the response is delivered to this
        // fragment.
        doorRecycler.setLayoutManager(manager);

        //initialise the door api
        doorApi = new DoorApi(getActivity());
        doorApi.setAllDoorsListener(allDoorsListener);
        // Every new view starts a fresh load. Pull-to-refresh reuses this doorApi and its
        // listener.
        doorApi.getAllDoors();

        //initialise the SwipeRefreshLayout with the listener
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        //return the inflated layout
        return rootView;
    }


    /**
     * Listener used to refresh door layout
     * @see SwipeRefreshLayout.OnRefreshListener
     */
    final SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //refresh doorApi, which calls the listener again
            doorApi.getAllDoors();
        }
    };

    /**
     * Listener used to handle door reponses
     * @see DoorApi.AllDoorsListener
     */
    final DoorApi.AllDoorsListener allDoorsListener = new DoorApi.AllDoorsListener() {
        // Replaces the doors field. itemClicked indexes into this list, so it must match the list
        // given to the adapter.
        @Override
        public void onSuccess(GenericMobileResponse<ArrayList<Door>> response) {
            //disable the refresh layout if visible to disable loading animation
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);

            //hide the loading spinner
            progress.setVisibility(View.INVISIBLE);
            noDoors.setVisibility(View.GONE);

            // retrieve doors
            doors = response.getData();


            //setup recycler with retrieved doors
            setupRecycler(doors);
        }

        @Override
        public void onRetrofitError(RetrofitError error) {
            // The empty state is shown first, then the error is reported against
            // swipeRefreshLayout.
            showDoorLoadError();
            ErrorHelper.handleRetrofitError(swipeRefreshLayout, error, "Guardian");
        }

        @Override
        public void onCompassError(GenericMobileResponse error) {
            showDoorLoadError();
            ErrorHelper.handleGenericMobileResponseError(swipeRefreshLayout, error, "Guardian");
        }
    };


    /**
     * Initialise the recycler with required information
     *
     * @param doors Arraylist of doors to display in the recycler
     */
    private void setupRecycler(ArrayList<Door> doors) {
        //attempt to create the recycler
        try {
            // A new adapter is created on every load instead of updating the old one.
            DoorRecyclerAdapter doorRecyclerAdapter = new DoorRecyclerAdapter(doors);
            doorRecyclerAdapter.setClickListener(this);
            doorRecycler.setAdapter(doorRecyclerAdapter);
        }
        //catch any exceptions related to the recycler being null or unable to be set
        catch (NullPointerException | IllegalStateException e) {

        }

    }

    /**
     * Display a message when no doors are visible
     */
    private void showDoorLoadError() {
        swipeRefreshLayout.setRefreshing(false);
        progress.setVisibility(View.INVISIBLE);
        noDoors.setVisibility(View.VISIBLE);
        noDoors.setText(AppResources.string.no_doors);
        // An empty adapter clears any doors shown earlier.
        setupRecycler(new ArrayList<Door>());
    }

    /**
     * Opens the clicked door and plays the door animation
     *
     * @param view     the clicked door view
     * @param position position of the clicked door in the list
     */
    @Override
    public void itemClicked(View view, int position) {

        //disable view
        view.setEnabled(false);

        //Calculate animation view length
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int viewHeight = size.x;

        //calculate open delay
        int openDelay = (doors.get(position).getOpenDelaySeconds() * 1000);

        //initialise the animation
        final DoorAnimation animation = new DoorAnimation(getActivity(), view, viewHeight);
        animation.animateDoorOpen();

        //delayed start for door to close after same length as door is open
        Handler handler = new Handler();
        // The timings are fixed from the delay and never wait for the open request's result.
        handler.postDelayed(animation::animateDoorClose, openDelay + 1000);

        //Slight delay for door name to fade back in once door has closed
        handler.postDelayed(() -> {
            view.setEnabled(true);
            animation.animateDoorNameFadeIn();
        }, openDelay + 1500);

        //instantiate the door api to send request to open door
        final DoorApi doorApi = new DoorApi(getActivity());
        // A separate DoorApi per click keeps each result tied to that click's animation. The
        // result only updates the door status, not the timing.
        final DoorApi.DoorOpenListener doorOpenListener = new DoorApi.DoorOpenListener() {
            @Override
            public void onSuccess(GenericMobileResponse<Boolean> response) {
                //Animation has been set to succeeded - nothing more to do here
                animation.updateDoorStatus(true);
            }

            @Override
            public void onRetrofitError(RetrofitError error) {
                //Animation has been set to failure - nothing more to do here
                animation.updateDoorStatus(false);
            }

            @Override
            public void onCompassError(GenericMobileResponse error) {
                //Animation has been set to failure - nothing more to do here
                animation.updateDoorStatus(false);
            }
        };

        //set door open listener
        doorApi.setDoorOpenListener(doorOpenListener);

        //attempt to open the door
        doorApi.openDoor(doors.get(position).getDoorId());
    }
}
