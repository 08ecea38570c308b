/*
 * Lists a user's interview contexts for one cycle in a RecyclerView, in one of two modes fixed
 * when the adapter is built. For a parent or student it shows one row per context, with host name,
 * location, booking status and a status colour, and tapping the row opens the booking-times
 * screen. For a staff host it shows one row per "reason - [activity]" key with the number of that
 * host's contexts holding a booking. Row data comes from the adapter's own store field and from
 * the activity's store, and the field is replaced when the store is reloaded.
 */
package com.pelmerix.compass.ui.adapter.pst;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstContextDetail;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstHostUnavaliablites;
import com.pelmerix.compass.model.pst.PstPersonOfInterest;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.GenericMobileResponse;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.fragments.pst.PstBookingTimesFragment;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingParentStudentViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTeacherViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingViewHolder;
import com.pelmerix.compass.util.helpers.ErrorHelper;
import com.pelmerix.compass.util.helpers.PstHelper;
import com.pelmerix.compass.util.managers.api.PstApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PstBookingAdapter extends RecyclerView.Adapter<PstBookingViewHolder> {


    /**
     * Every row of one adapter shares the same view type, taken from itemType, so the two layouts
     * never mix in one list.
     */
    private static int DEFAULT_ITEM_TYPE = 0;
    private static int TEACHER_ITEM_TYPE = 1;
    private PstMainActivity activity;
    private PstCycle pstCycle;
    private PstStore store;
    private int itemType;
    private PstPersonOfInterest personOfInterest;
    private User user;
    private PstHost host;
    private PstContext[] pstContexts;
    /**
     * Filled only in host mode by SortBookings; it maps "Reason- [ActivityName]" to the number of
     * matching contexts that have at least one booking.
     */
    HashMap<String, Integer> bookings = new HashMap<>();



    @Override
    public void onBindViewHolder(PstBookingViewHolder holder, int position) {

        // This local hides the field, so the unqualified store calls below read the activity's
        // store, while this.store means the adapter's field.
        PstStore store = activity.store;


        if(getItemViewType(position) == TEACHER_ITEM_TYPE) {
            PstBookingTeacherViewHolder teacherViewHolder = (PstBookingTeacherViewHolder) holder;

            // Positions index the map's key array in HashMap iteration order; getItemCount returns
            // the map size, so every position has a key.
            Object[] this_reasons = bookings.keySet().toArray();



            teacherViewHolder.bookingReason.setText(this_reasons[position].toString());
            teacherViewHolder.bookingTotal.setText(String.format("%d booking has been made", bookings.get(this_reasons[position])));

        }
        else
        {
            PstBookingParentStudentViewHolder viewHolder = (PstBookingParentStudentViewHolder) holder;

            // Contexts are fetched again from the adapter's store on each bind and indexed by
            // position; a null entry returns early, before the divider is set.
            PstContext context = this.store.getContextsForPersonOfInterest(personOfInterest, pstCycle)[position];
            if (context == null) {
                return;
            }

            PstBooking booking = store.getBookingForContext(context);
            PstContextDetail contextDetail = store.getContextDetailsForContext(context);
            PstSlot slot = store.getSlotForBooking(pstCycle, booking);
            ArrayList<PstHost> hosts = store.getHostsForContext(context);

            // call the service and get the latest availabilities for each host before they click in to the booking screens
            refreshPstHostsData(hosts);

            ArrayList<ThinUser> users = store.getUsersForHost(hosts);
            // Holders are recycled, so both location views are hidden first and setLocation shows
            // at most one again.
            viewHolder.locationOnline.setVisibility(View.GONE);
            viewHolder.locationFaceToFace.setVisibility(View.GONE);
            Integer statusColour;
            String hostNames = "";
            if (users != null) {
                if (users.size() == 1) {
                    // only one host for interview, set the name and locations
                    ThinUser thisHostUser = users.get(0);
                    String hostPreferredName = thisHostUser.PreferredName;
                    // The first name is used only when the preferred name is null; an empty
                    // preferred name is still shown.
                    String hostFirstName = hostPreferredName == null ? thisHostUser.FirstName : hostPreferredName;
                    hostNames = String.format("<strong>%s %s</strong>", hostFirstName, thisHostUser.LastName);
                    setLocation(booking, hosts.get(0), viewHolder);
                } else {
                    // we cant tell who it will be with, so just set the text to **hosts available** and leave the locations blank
                    hostNames = String.format("<strong>%s hosts available<strong5>", users.size());
                }
            }

            viewHolder.bookingReason.setText(context.Reason);
            // hostNames holds HTML markup and stays empty when no users are returned, leaving the
            // name blank.
            viewHolder.hostName.setText(new SpannedString(
                    Html.fromHtml((hostNames))));

            if (booking != null) {
                // set the interview status and update the colour scheme
                viewHolder.interviewBookingStatus.setText(
                        PstHelper.getInterviewBookingStatusFromBooking(activity, booking, slot));
                // The colour depends only on whether a booking exists; a null colour leaves the
                // background as it was.
                statusColour = PstHelper.getInterviewBookingStatusColourFromBooking(activity, true);
            } else {
                // no booking, so set the status from the context details
                statusColour = PstHelper.getInterviewBookingStatusColourFromBooking(activity, false);
                viewHolder.interviewBookingStatus.setText(PstHelper.getInterviewStringForStatus(activity, contextDetail));
            }
            if (statusColour != null) {
                viewHolder.contextLayout.setBackgroundColor(statusColour);
            }




            // The listener captures this row's context; the signed-in user is passed as the
            // current student.
            viewHolder.contextLayout.setOnClickListener(view -> {

                // Host users do not open the booking times screen
                if (user.getBaseRole() == User.BASEROLE_STAFF)
                    return;


                Bundle args = new Bundle();
                args.putParcelable("pstCurrentStudent", user);
                args.putSerializable("pstContext", context);
                activity.pushFragment(PstBookingTimesFragment.newInstance(), args);

            });
        }

        // The last row hides its divider unless it is the only row.
        if (getItemCount() == 1) {
            holder.showBottomDivider();
        } else if (position == getItemCount() - 1) {
            holder.hideBottomDivider();
        } else {
            holder.showBottomDivider();
        }
    }

    /**
     * Inflates the layout matching the view type given by getItemViewType.
     */
    @Override
    public PstBookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        if(viewType==TEACHER_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pst_booking_teacher_item, parent, false);

            return new PstBookingTeacherViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pst_booking_item, parent, false);

            return new PstBookingParentStudentViewHolder(view);
        }
    }

    /**
     * The store field is taken from the activity once here; only updateStore later replaces it.
     */
    public PstBookingAdapter(PstMainActivity activity, PstCycle pstCycle, User user) {
        this.activity = activity;
        this.pstCycle = pstCycle;
        activity.setToolbarTitle(pstCycle.Name);
        store = activity.store;
        this.user = user;


        // Roles 1 and 3 use the per-context layout, but only role 1 sets personOfInterest. Role 2
        // uses the host layout. Any other value leaves itemType at its default of 0, the same as
        // DEFAULT_ITEM_TYPE.
        switch (user.getBaseRole()) {
            case 1:
                this.itemType = DEFAULT_ITEM_TYPE;
                this.personOfInterest = store.getPersonOfInterestForUser(user);

                break;
            case 2:


                this.itemType = TEACHER_ITEM_TYPE;



                host = store.getHostForUser(this.user);
                pstContexts = store.getContextsForHost(host, pstCycle);

                // Count, per reason and activity, the contexts that have bookings
                SortBookings();

                break;

            case 3:
                this.itemType = DEFAULT_ITEM_TYPE;

                break;
        }


    }


    /**
     * Counts contexts with bookings, not the bookings themselves. For example, contexts A with
     * none, A with two and B with none give A=1 and B=0: the first A stores 0, the second adds 1,
     * and B stores 0. Keys with no bookings still become rows.
     */
    private void SortBookings()
    {
        for(PstContext c : pstContexts)
        {
            PstBooking[] book = store.getNumberOfBookingsForContext(c, host);

            String key = c.Reason + "- [" + c.ActivityName + "]";

            if(!bookings.containsKey(key) && book.length == 0)
                bookings.put(key, 0);
            else if(!bookings.containsKey(key) && book.length >0)
                bookings.put(key, 1);
            else if(book.length > 0) {
                Integer current_curputter = bookings.get(key);
                bookings.put(key, current_curputter + 1);
            }
        }
    }

    private void refreshPstHostsData(ArrayList<PstHost> hosts) {

        // Host ids are collected in a raw list and turned into an int array for the API call.
        List hostIds = new ArrayList();
        for (PstHost host: hosts) {
            hostIds.add(host.HostId);
        }
        Callback<GenericMobileResponse<PstHostUnavaliablites[]>> callback = new Callback<GenericMobileResponse<PstHostUnavaliablites[]>>() {

            @Override
            public void success(GenericMobileResponse<PstHostUnavaliablites[]> response, Response response2) {
                // Only a successful response updates the store; unsuccessful responses and
                // transport failures are ignored.
                if (response.isSuccess()) {
                    store.updateHostsInformation(response.getData());
                }
            }
            @Override
            public void failure(RetrofitError error) {

            }
        };
        new PstApi(activity.getContext()).getUnavailableTimeSlotsForHosts(callback, pstCycle.CycleId, Ints.toArray(hostIds));
    }

    /**
     * An online booking shows only the online location and returns; a face-to-face booking shows
     * only the physical location. Blank values keep the view hidden.
     */
    private void setLocation(PstBooking booking, PstHost host, PstBookingParentStudentViewHolder viewHolder) {

        if (booking == null) {
            return;
        }

        if (booking.IsOnline && !Strings.isNullOrEmpty(host.OnlineLocation)) {
            viewHolder.locationOnline.setVisibility(View.VISIBLE);
            viewHolder.locationOnline.setText(host.OnlineLocation);
            return;
        }
        if (!booking.IsOnline && !Strings.isNullOrEmpty(host.Location)) {
            viewHolder.locationFaceToFace.setVisibility(View.VISIBLE);
            viewHolder.locationFaceToFace.setText(host.Location);
        }
    }

    /**
     * Shows a progress dialog and reloads the cycle's store. On success it replaces the field,
     * rebinds all rows and refreshes the activity's bookings button. On failure it shows a
     * friendly error. The dialog is dismissed on both the success and failure paths.
     */
    private void updateStore() {
        final ProgressDialog loading = new ProgressDialog(activity);
        loading.setMessage("Reloading bookings...");
        loading.show();
        Callback<GenericMobileResponse<PstStore>> callback = new Callback<GenericMobileResponse<PstStore>>() {
            @Override
            public void success(GenericMobileResponse<PstStore> response, Response response2) {
                loading.dismiss();
                if (response.isSuccess()) {
                    store = response.getData();
                    notifyDataSetChanged();
                    //Update button
                    activity.setMyBookingsButton(store,user, pstCycle);
                } else {
                    String errorTitle = activity.getString(R.string.pst_error_title);
                    ErrorHelper.handleFriendlyErrorMessage(activity, response, errorTitle);
                }
            }

            @Override
            public void failure(RetrofitError error) {

                loading.dismiss();
            }
        };
        new PstApi(activity).getPstStore(callback, pstCycle.CycleId);
    }

    /**
     * The per-context mode counts contexts from the adapter's store field, and host mode counts
     * the keys of bookings.
     */
    @Override
    public int getItemCount() {
        PstStore store = activity.store;
        if(itemType == DEFAULT_ITEM_TYPE) {
            return this.store.getContextsForPersonOfInterest(personOfInterest, pstCycle).length;
        }

        return bookings.size();
    }

    /**
     * Every position returns the adapter-wide type, so onCreateViewHolder's cast in
     * onBindViewHolder matches.
     */
    @Override
    public int getItemViewType(int position) {
        return itemType;
    }
}
