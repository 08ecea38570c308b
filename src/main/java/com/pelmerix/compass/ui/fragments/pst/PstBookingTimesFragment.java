/*
 * Lists the slot times of the activity's current cycle for one booking context and user, both
 * passed as arguments. onCreateView reads the store and cycle from PstMainActivity. Without a
 * store it shows the empty message. Otherwise it draws the list and registers a store listener
 * that redraws with the activity's latest cycle and store. Back pops the back stack down through
 * this fragment's entry.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.adapter.pst.PstBookingTimesAdapter;
import com.pelmerix.compass.ui.fragments.BackHandledBaseFragment;

public class PstBookingTimesFragment extends BackHandledBaseFragment {

    public static String TAG_TEXT = "PstBookingTimesFragment";

    RecyclerView bookingTimesRecyclerView;
    TextView noBookingTimes;

    private PstContext pstContext;
    private User currentUser;

    private void attachStoreListener() {

        PstMainActivity pstMainActivity = (PstMainActivity) getActivity();
        pstMainActivity.setOnPstStoreUpdatedListener(() -> {
            // Reads cycle and store from the activity at call time, so a refresh draws the new
            // data rather than values captured in onCreateView.
            loadViewForUser(getActivity(), pstMainActivity.cycle, pstMainActivity.store, currentUser, pstContext);
        });
    }

    /**
     * A null or empty slot array shows the empty message. Otherwise the adapter is rebuilt for the
     * given user and context.
     */
    private void loadViewForUser(final Context context, PstCycle cycle, PstStore store, User currentStudent, PstContext pstContext) {

        PstSlot[] slots = cycle.Slots;
        if (slots == null || slots.length == 0) {
            showNoBookingTimes();
        } else {

            // The scroll state of the old layout manager is saved before it is replaced and
            // restored onto the new one, so a store refresh keeps the list position. On the first
            // draw there is nothing to save.
            Parcelable recyclerViewState = null;
            if (bookingTimesRecyclerView.getLayoutManager() != null) {
                recyclerViewState = bookingTimesRecyclerView.getLayoutManager().onSaveInstanceState();
            }

            showBookingTimesRecyclerView();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            RecyclerView.Adapter adapter = new PstBookingTimesAdapter((PstMainActivity) getActivity(), cycle, store, currentStudent, pstContext);
            bookingTimesRecyclerView.setLayoutManager(layoutManager);
            bookingTimesRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            bookingTimesRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
        }
    }

    @Override
    public String getTagText() {
        return TAG_TEXT;
    }

    public static PstBookingTimesFragment newInstance() {
        return new PstBookingTimesFragment();
    }

    @Override
    public boolean onBackPressed() {

        FragmentManager fragmentManager = getFragmentManager();
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry tagged TAG_TEXT is popped along with
        // everything above it.
        fragmentManager.popBackStack(PstBookingTimesFragment.TAG_TEXT, 1);

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.layout.pst_booking_times_fragment, container, false);
        bookingTimesRecyclerView = (RecyclerView) view.findViewById(AppResources.id.bookingTimesRecyclerView);
        noBookingTimes = (TextView) view.findViewById(AppResources.id.noBookingTimes);

        Bundle args = getArguments();

        PstMainActivity pstMainActivity = (PstMainActivity) getActivity();
        PstStore store = pstMainActivity.store;
        PstCycle cycle = pstMainActivity.cycle;

        // The context arrives serialized, while the user arrives as a Parcelable under the same
        // key that PstBookingFragment reads.
        pstContext = (PstContext) args.getSerializable("pstContext");
        currentUser = args.getParcelable("pstCurrentStudent");

        // Without a store, no listener is attached, so later store updates do not redraw this
        // screen.
        if (store == null) {
            showNoBookingTimes();
        } else {
            loadViewForUser(getActivity(), cycle, store, currentUser, pstContext);
            attachStoreListener();
        }

        return view;
    }

    /**
     * This method and showBookingTimesRecyclerView toggle the same two views in opposite
     * directions, so exactly one of them is visible.
     */
    private void showNoBookingTimes() {
        bookingTimesRecyclerView.setVisibility(View.GONE);
        noBookingTimes.setVisibility(View.VISIBLE);
    }

    private void showBookingTimesRecyclerView() {
        bookingTimesRecyclerView.setVisibility(View.VISIBLE);
        noBookingTimes.setVisibility(View.GONE);
    }
}
