/*
 * Shows interview bookings for one user, using the store and cycle held by the hosting
 * PstMainActivity. The user is either a student, whose person of interest is looked up, or a staff
 * member, who is treated as a host. The user comes from the "pstCurrentStudent" argument or, when
 * that is absent, from the preferences user's children: a single child is taken directly, while
 * several bring up a selection dialog whose second handler closes the activity. loadViewForUser
 * draws the header, the empty-state text and a fresh PstBookingAdapter. Pull-to-refresh asks the
 * activity to reload the store, and the registered listener then redraws and stops the spinner.
 */
package com.pelmerix.compass.ui.fragments.pst;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstPersonOfInterest;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.adapter.pst.PstBookingAdapter;
import com.pelmerix.compass.ui.customDialogs.pst.PstChildrenSelectionDialog;
import com.pelmerix.compass.ui.fragments.BackHandledBaseFragment;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PstBookingFragment extends BackHandledBaseFragment {

    public static PstBookingFragment newInstance() {
        return new PstBookingFragment();
    }

    public static String TAG_TEXT = "PstBookingFragment";

    /**
     * Re-read in onCreate, onCreateView and onResume; the click and dialog lambdas use it.
     */
    public Context context;

    CircleImageView studentImage;
    TextView bookingForStudentText;
    RecyclerView bookingRecyclerView;
    CardView selectedStudentCard;
    TextView noBookings;
    SwipeRefreshLayout swipeRefresh;
    ImageView imageRightChevron;

    /**
     * Copied from the activity in onCreate. While it is null, the child fallback, the card click
     * and the chevron logic are all skipped.
     */
    private PstStore store;
    private PstCycle cycle;
    private User currentUser;
    private PstPersonOfInterest personOfInterest;

    /**
     * Every store refresh redraws for currentUser, if there is one, and ends the pull-to-refresh
     * spinner.
     */
    private void attachStoreListener() {
        PstMainActivity pstMainActivity = (PstMainActivity) getActivity();

        pstMainActivity.setOnPstStoreUpdatedListener(() -> {
            if (currentUser != null) {
                loadViewForUser(getContext(), currentUser);
            }
            // Stops the spinner only if it is running, so store updates from other sources leave
            // it alone.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * The role decides the layout: a student gets the card and a check for contexts of their
     * person of interest in the cycle; staff lose the card and get a check for host contexts.
     * Other roles skip both checks but still get the list.
     */
    private void loadViewForUser(Context context, User currentStudent) {
        new UserDetailsApi(context).downloadAndDisplayUserImage(currentStudent, studentImage);
        bookingForStudentText.setText(new SpannedString(Html.fromHtml(String.format("Booking for <strong>%s</strong>", currentStudent.getFirstName()))));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        if (currentStudent.getBaseRole() == User.BASEROLE_STUDENT) {
            personOfInterest = store.getPersonOfInterestForUser(currentStudent);
            selectedStudentCard.setVisibility(View.VISIBLE);

            // A zero-length context array means no eligibilities, so the named empty message is
            // shown.
            if (store.getContextsForPersonOfInterest(personOfInterest, cycle).length <= 0) {
                noBookings.setVisibility(View.VISIBLE);
                noBookings.setText(String.format("%s has no Interview Eligibilities.", currentStudent.getFirstName()));
            }
        } else if (currentStudent.getBaseRole() == User.BASEROLE_STAFF) {
            selectedStudentCard.setVisibility(View.GONE);
            PstHost host = store.getHostForUser(currentStudent);
            if (store.getContextsForHost(host, cycle).length <= 0) {
                noBookings.setVisibility(View.VISIBLE);
                noBookings.setText(String.format("%s has no Interview Eligibilities.", currentStudent.getFirstName()));
            }
        }

        // A new adapter and layout manager are built on every call, replacing the previous ones.
        PstBookingAdapter adapterAllSubjects = new PstBookingAdapter((PstMainActivity) getActivity(), cycle, currentStudent);
        bookingRecyclerView.setLayoutManager(layoutManager);
        bookingRecyclerView.setAdapter(adapterAllSubjects);

        ((PstMainActivity) context).setMyBookingsButton(store, currentStudent, cycle);
    }

    @Override
    public String getTagText() {
        return TAG_TEXT;
    }

    /**
     * Store and cycle must already be set on the activity before this fragment is created, because
     * they are read once here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getContext();
        if (context == null) {
            return;
        }
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        PstMainActivity pstMainActivity = (PstMainActivity) getActivity();
        store = pstMainActivity.store;
        cycle = pstMainActivity.cycle;
        currentUser = args.getParcelable("pstCurrentStudent");


        // The child fallback runs only once a store exists, because children are filtered against
        // it.
        if (currentUser == null && store != null) {


            PreferencesManager prefs = new PreferencesManager(context);
            User user = prefs.getUserFromPrefs();
            final ArrayList<User> userChildren = user.getChildren();
            // With several children, the dialog lists only those who are a person of interest. The
            // choice is drawn right away, since the view exists by the time the user answers.
            if (userChildren.size() > 1) {
                final User[] studentsChildren = store.getChildrenWhoAreAPersonOnInterest(userChildren);

                new PstChildrenSelectionDialog(context, studentsChildren,
                        selectedChild -> {
                            currentUser = selectedChild;
                            personOfInterest = store.getPersonOfInterestForUser(selectedChild);
                            loadViewForUser(context, currentUser);
                        },
                        dialog -> {
                            ((PstMainActivity) context).finish();
                        }).show();
            } else if (userChildren.size() == 1) {
                // With one child, the child is taken without a prompt, and onCreateView draws it.
                // With no children, currentUser stays null and nothing is drawn.
                currentUser = userChildren.get(0);
                personOfInterest = store.getPersonOfInterestForUser(currentUser);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(AppResources.layout.pst_booking_fragment, container, false);

        studentImage = (CircleImageView) view.findViewById(AppResources.id.studentImageView);
        bookingForStudentText = (TextView) view.findViewById(AppResources.id.bookingForStudentText);
        bookingRecyclerView = (RecyclerView) view.findViewById(AppResources.id.bookingRecyclerView);
        selectedStudentCard = (CardView) view.findViewById(AppResources.id.selectedStudentCard);
        imageRightChevron = (ImageView) view.findViewById(AppResources.id.imageRightChevron);
        noBookings = (TextView) view.findViewById(AppResources.id.noBookings);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(AppResources.id.swipeRefresh);

        // Fetched again because onCreate may have run under a different context state.
        context = getContext();

        if (context == null) {
            return view;
        }

        if (currentUser != null) {
            loadViewForUser(context, currentUser);
        }

        attachStoreListener();

        // Only requests a reload. The redraw and the end of the spinner come through the store
        // listener.
        swipeRefresh.setOnRefreshListener(() -> {
            PstMainActivity pstMainActivity = (PstMainActivity) getActivity();
            pstMainActivity.updateAndSetStore(false);
        });

        if (store != null) {


            PreferencesManager prefs = new PreferencesManager(this.context);
            final User user = prefs.getUserFromPrefs();
            final ArrayList<User> userChildren = user.getChildren();

            final User[] studentsChildren = store.getChildrenWhoAreAPersonOnInterest(userChildren);

            // Uses the count of all children from preferences, not the length of the filtered
            // array.
            boolean hasMultipleChildren = studentsChildren != null && userChildren.size() > 1;

            if (!hasMultipleChildren) {
                // INVISIBLE keeps the chevron's space in the layout while signalling that the card
                // does not switch children.
                imageRightChevron.setVisibility(View.INVISIBLE);
            }

            selectedStudentCard.setOnClickListener(arg0 -> {

                // Staff never get the switch dialog, even with several children.
                if (hasMultipleChildren && user.getBaseRole() != User.BASEROLE_STAFF) {
                    if (context != null) {
                        new PstChildrenSelectionDialog(context, studentsChildren,
                                selectedChild -> {
                                    // No second handler is passed here, so closing this dialog
                                    // keeps the current child instead of finishing the activity.
                                    loadViewForUser(context, selectedChild);
                                    currentUser = selectedChild;
                                }, null).show();
                    }
                }
            });

            if (currentUser != null && context != null) {
                loadViewForUser(context, currentUser);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed so later clicks use the current context after the fragment returns to the
        // foreground.
        context = getContext();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
