/*
 * Builds a date-grouped RecyclerView list of bookings. The constructor finds each booking's slot,
 * parses the slot start into a date key in a TreeMap, and then flattens the map into a header row
 * followed by that date's booking rows. Only bookings that have a context are kept, and only dates
 * with at least one such booking get a header. getItemViewType tells rows apart by holder class,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder looks up context, slot,
 * host and the person to show in the store. Staff see the student or guest, others see the host,
 * and non-staff taps open a booking dialog.
 */
package com.pelmerix.compass.ui.adapter.pst;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.pelmerix.compass.R;
import com.pelmerix.compass.model.account.ThinUser;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstPersonOfInterest;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.model.util.School;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.customDialogs.pst.PstBookingDialog;
import com.pelmerix.compass.ui.fragments.pst.PstBookingFragment;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTimesHeaderItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTimesViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstMyBookingsViewHolder;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.helpers.PstHelper;
import com.pelmerix.compass.util.managers.DateManager;
import com.pelmerix.compass.util.managers.PreferencesManager;
import com.pelmerix.compass.util.managers.api.UserDetailsApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PstMyBookingsAdapter extends RecyclerView.Adapter<PstBookingTimesViewHolder> {


    private PstHost host;

    /**
     * Marker base for entries of itemsToDisplay; getItemViewType chooses the row type by checking
     * which subclass an entry is.
     */
    class Holder {

    }

    private class HeaderHolder extends Holder {
        String date;

        /**
         * The date is formatted once here, so binding a header only copies the stored text.
         */
        HeaderHolder(Date date) {
            this.date = DateFormatHelper.getFormattedDisplayDate(date);
        }
    }

    private class ItemHolder extends Holder {
        PstBooking booking;

        ItemHolder(PstBooking booking) {
            this.booking = booking;
        }
    }

    /**
     * These values are returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder, so the two must stay distinct.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    /**
     * Flat row list in which each header is directly followed by its date's bookings; it is filled
     * only in the constructor, so positions do not shift afterwards.
     */
    private ArrayList<Holder> itemsToDisplay;

    private PstStore store;
    private PstMainActivity activity;
    private PstPersonOfInterest personOfInterest;
    private PstCycle cycle;
    private User user;

    @Override
    public void onBindViewHolder(@NonNull PstBookingTimesViewHolder holder, int i) {
        // With no activity nothing is set, so a recycled view keeps whatever it last showed.
        if (activity == null)
            return;

        Holder item = itemsToDisplay.get(i);

        // The casts rely on onCreateViewHolder having built the header holder class for
        // TYPE_HEADER and the bookings holder class otherwise.
        if (getItemViewType(i) == TYPE_HEADER) {
            String date = ((HeaderHolder) item).date;
            ((PstBookingTimesHeaderItemViewHolder) holder).dateSlot.setText(date);
        } else {
            final PstBooking booking = ((ItemHolder) item).booking;

            PstMyBookingsViewHolder myBookingHolder = (PstMyBookingsViewHolder) holder;
            if (myBookingHolder == null)
                return;

            // Each failed store lookup from here on returns early and leaves the row unbound
            // rather than showing partial data.
            final PstContext context = store.getContextForBooking(booking);
            if (context == null)
                return;

            final PstSlot slot = store.getSlotForBooking(cycle, booking);
            if (slot == null)
                return;

            // The context's hosts are used only below, as the fallback source for the person to
            // display.
            ArrayList<PstHost> hosts = store.getHostsForContext(context);

            PstHost host = store.getHostById(booking.HostId);
            if (host == null)
                return;

            ThinUser hostUser = store.getRelevantUserById(host.UserId);
            if (hostUser == null)
                return;

            // The displayed student comes from the booking's person of interest if one is found;
            // otherwise it is the first user the store returns for the context's hosts.
            final PstPersonOfInterest interest = store.getPersonOfInterestFromId(booking.PersonOfInterestId);
            ThinUser studentToDisplay = null;
            if (interest != null) {
                studentToDisplay = store.getUserForPersonOfInterest(interest);
            } else {
                ArrayList<ThinUser> users = store.getUsersForHost(hosts);
                if (users != null) {
                    studentToDisplay = users.get(0);
                }
            }
            if (studentToDisplay == null) return;


            myBookingHolder.reason.setText(context.Reason);
            myBookingHolder.timeFormatted.setText(PstHelper.getFormattedPstDisplayTime(slot.Start));

            // The school from stored preferences is passed to each image download in both role
            // branches.
            UserDetailsApi userDetailsApi = new UserDetailsApi(activity);
            School school = new PreferencesManager(activity).getUserFromPrefs().getSchool();

            setLocation(myBookingHolder, booking, host);

            // Staff rows show the booked person's name and image; other rows show the host's name
            // and image plus a "For <first name>" line.
            if (PstHelper.getCurrentUser(activity).getBaseRole() == User.BASEROLE_STAFF) {
                // When the cycle's Target equals 3, the name line shows the guest user found by
                // booking.UserIdGuest and a second line names the student; otherwise the student's
                // full name is shown alone.
                if (cycle.Target == 3) {
                    ThinUser parentUser = store.getUserForGuest(booking.UserIdGuest);
                    if (parentUser == null) return;
                    myBookingHolder.teacherName.setText(String.format("%s", parentUser.toString()));

                    myBookingHolder.childOfInterest.setVisibility(View.VISIBLE);
                    myBookingHolder.childOfInterest.setText(String.format("For %s", studentToDisplay.FirstName));
                } else {
                    myBookingHolder.teacherName.setText(studentToDisplay.toString());
                }

                userDetailsApi.downloadAndDisplayImage(school, studentToDisplay.ImageGuid, myBookingHolder.teacherImage);
            } else {
                myBookingHolder.teacherName.setText(hostUser.toString());
                userDetailsApi.downloadAndDisplayImage(school, hostUser.ImageGuid, myBookingHolder.teacherImage);
                myBookingHolder.childOfInterest.setVisibility(View.VISIBLE);
                myBookingHolder.childOfInterest.setText(String.format("For %s", studentToDisplay.FirstName));
            }

            // Example with rows [H, B] gives a count of 2, so position 1 shows its divider. With
            // rows [H, B, B, H, B], position 1 shows one, while positions 2 and 4 hide theirs.
            // Because of short-circuiting, i + 1 is only read when i is not the last position.
            if (getItemCount() == 2 && getItemViewType(i) != TYPE_HEADER) {
                // Single header with a single booking
                myBookingHolder.showBottomDivider();
            } else if (i == getItemCount() - 1 || getItemViewType(i + 1) == TYPE_HEADER) {
                // Last item, or new date coming up.
                myBookingHolder.hideBottomDivider();
            } else {
                myBookingHolder.showBottomDivider();
            }

            // Staff taps are ignored. This check uses the user passed to the constructor, not
            // PstHelper.getCurrentUser as above.
            myBookingHolder.contextLayout.setOnClickListener(e -> {
                if (user.getBaseRole() == User.BASEROLE_STAFF) {
                    return;
                }

                displayBookingDialog(slot, booking, context, interest);
            });
        }
    }

    @NonNull
    @Override
    public PstBookingTimesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Row views are inflated with attachToRoot false so RecyclerView attaches them itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_HEADER)
            return new PstBookingTimesHeaderItemViewHolder(inflater.inflate(R.layout.pst_booking_times_header_item, parent, false));
        else
            return new PstMyBookingsViewHolder(inflater.inflate(R.layout.pst_my_bookings_item, parent, false));
    }

    /**
     * Groups the bookings by date into header and booking rows.
     */
    public PstMyBookingsAdapter(PstMainActivity activity, PstCycle cycle, PstStore store, PstHost host, User user, PstBooking[] bookings) {
        this.store = store;
        this.cycle = cycle;
        this.activity = activity;
        this.user = user;

        // Keys are ordered by DateWrapper's comparison, and bookings whose keys compare equal
        // share one list, which gives one header per date.
        Map<PstHelper.DateWrapper, ArrayList<PstBooking>> bookingsToDisplay = new TreeMap<>();
        itemsToDisplay = new ArrayList<>();

        for (PstBooking booking : bookings) {
            PstHelper.DateWrapper date;
            // A slot lookup or date parse that throws skips only the current booking and leaves
            // the rest of the loop running.
            try {
                PstSlot slot = store.getSlotForBooking(cycle, booking);
                // A null slot drops only this booking.
                if (slot == null)
                    continue;

                Date temp = DateManager.ParseCompassDateString(slot.Start);
                date = new PstHelper.DateWrapper(temp);
            } catch (Exception ignored) {
                continue;
            }

            // The first booking for a date creates its list; later bookings for the same date are
            // appended in input order.
            if (!bookingsToDisplay.containsKey(date)) {
                ArrayList<PstBooking> list = new ArrayList<>();
                list.add(booking);
                bookingsToDisplay.put(date, list);
            } else {
                bookingsToDisplay.get(date).add(booking);
            }
        }

        for (Map.Entry<PstHelper.DateWrapper, ArrayList<PstBooking>> pair : bookingsToDisplay.entrySet()) {
            List<ItemHolder> todaysBookings = new ArrayList<>();
            for (PstBooking booking : pair.getValue()) {
                // Bookings without a context are dropped here, the same condition under which
                // onBindViewHolder would return without binding.
                PstContext context = store.getContextForBooking(booking);
                if (context == null) continue;

                ItemHolder newHolder = new ItemHolder(booking);
                todaysBookings.add(newHolder);
            }

            // A date whose bookings all lack a context gets no header, so no empty date section
            // appears.
            if (todaysBookings.size() >= 1) {
                HeaderHolder newHeader = new HeaderHolder(pair.getKey().getDate());
                itemsToDisplay.add(newHeader);
                itemsToDisplay.addAll(todaysBookings);
            }
        }

        this.host = host;
    }

    private void displayBookingDialog(PstSlot slot, PstBooking booking, PstContext context, PstPersonOfInterest interest) {
        // Without a person of interest no dialog opens, so the tap has no effect.
        if (interest == null) return;
        PstBookingDialog dialog = new PstBookingDialog(activity, store, cycle, context, slot, interest, booking);
        dialog.setCanceledOnTouchOutside(true);

        // Only a dismiss that is not a cancel refreshes the store and pushes the booking fragment,
        // with the constructor's user stored under "pstCurrentStudent".
        dialog.setOnDismissListener(dialogInterface -> {
            if (!dialog.isCancelled()) {
                activity.updateAndSetStore(true);

                Bundle bundle = new Bundle();
                bundle.putParcelable("pstCurrentStudent", user);
                activity.pushFragment(PstBookingFragment.newInstance(), bundle);
            }
        });

        dialog.show();
    }

    private void setLocation(PstMyBookingsViewHolder myBookingHolder, PstBooking booking, PstHost host) {
        // With no host both labels keep the visibility and text of the view's previous binding.
        if (host == null) return;

        // Both labels are hidden first so a recycled row never keeps the previous booking's label.
        myBookingHolder.locationOnline.setVisibility(View.GONE);
        myBookingHolder.locationFaceToFace.setVisibility(View.GONE);

        // Example: an online booking whose host has a non-empty OnlineLocation shows only the
        // online label and returns; if that string is empty, the code falls through to the
        // face-to-face step.
        if (booking.IsOnline && !Strings.isNullOrEmpty(host.OnlineLocation)) {
            myBookingHolder.locationOnline.setVisibility(View.VISIBLE);
            myBookingHolder.locationOnline.setText(host.OnlineLocation);
            return;
        }

        // Only the visibility depends on this check. The text is set to host.Location in every
        // remaining case. Both labels are hidden first, above.
        if (!booking.IsOnline && !Strings.isNullOrEmpty(host.Location))
            myBookingHolder.locationFaceToFace.setVisibility(View.VISIBLE);
        myBookingHolder.locationFaceToFace.setText(host.Location);

    }

    @Override
    public int getItemCount() {
        return itemsToDisplay.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (itemsToDisplay.get(position) instanceof HeaderHolder) {
            return TYPE_HEADER;
        } else
            return TYPE_ITEM;
    }

}
