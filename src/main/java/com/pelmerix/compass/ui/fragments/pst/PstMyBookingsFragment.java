/*
 * Shows the current user's bookings in a RecyclerView, or a text when there are none. The store
 * and cycle come from the hosting PstMainActivity, while the persons-of-interest ids, host and
 * student come from the fragment arguments. The user's base role picks which bookings to list. The
 * adapter gets the activity and all of this context along with the chosen bookings.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.adapter.pst.PstMyBookingsAdapter;
import com.pelmerix.compass.ui.fragments.BackHandledBaseFragment;
import com.pelmerix.compass.util.helpers.PstHelper;

public class PstMyBookingsFragment extends BackHandledBaseFragment {

    public static String TAG_TEXT = "PstMyBookingsFragment";
    RecyclerView myBookingsRecyclerView;
    TextView noMyBookings;

    public static PstMyBookingsFragment newInstance() {
        PstMyBookingsFragment fragment = new PstMyBookingsFragment();
        return fragment;
    }

    @Override
    public String getTagText() {
        return TAG_TEXT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before any view exists, through the base class's setToolbarTitle.
        setToolbarTitle(getString(AppResources.string.pst_my_bookings));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.layout.fragment_pst_mybookings, container, false);
        // Arguments are required: a null bundle would throw at the first getSerializable below.
        Bundle args = getArguments();

        // The cast throws if the fragment is hosted by any other activity.
        PstMainActivity activity = (PstMainActivity) getActivity();
        PstStore store = activity.store;
        PstCycle cycle = activity.cycle;
        int[] personsOfInterest = (int[]) args.getSerializable("pstPersonsOfInterest");
        PstHost host = (PstHost) args.getSerializable("pstHost");
        User student = args.getParcelable("pstCurrentStudent");

        myBookingsRecyclerView = (RecyclerView) view.findViewById(AppResources.id.myBookingsRecyclerView);
        noMyBookings = (TextView) view.findViewById(AppResources.id.noMyBookings);

        // With no store, neither view's visibility is changed, so both keep the layout's default
        // state.
        if (store == null) {
            return view;
        }

        PstBooking[] bookings;

        // Users with base role 2 see the bookings of the host
        if(PstHelper.getCurrentUser(getContext()).getBaseRole() != User.BASEROLE_STAFF) {
            // Non-staff users get the bookings of the ids in personsOfInterest.
            bookings = store.getBookingsForPersonsOfInterest(personsOfInterest);
        } else {
            // Staff get the bookings of the host passed in the arguments.
            bookings = store.getBookingsForHost(host);
        }
        
        // A null and a zero-length array are both treated as no bookings.
        if(bookings == null || bookings.length == 0){
            //Show no bookings text, hide the recycler view
            noMyBookings.setVisibility(View.VISIBLE);
            myBookingsRecyclerView.setVisibility(View.GONE);
        } else {
            noMyBookings.setVisibility(View.GONE);
            myBookingsRecyclerView.setVisibility(View.VISIBLE);

            LinearLayoutManager llm = new LinearLayoutManager(getContext());
            // The adapter gets the activity itself, not just a context, together with the cycle,
            // store, host and student.
            PstMyBookingsAdapter adapter = new PstMyBookingsAdapter(activity, cycle, store, host, student, bookings);

            // The layout manager and adapter are set only when there are bookings; in the empty
            // case the recycler is hidden and left unbound.
            myBookingsRecyclerView.setLayoutManager(llm);
            myBookingsRecyclerView.setAdapter(adapter);
        }

        return view;
    }


}
