/*
 * Builds the list of bookable PST time slots for one context, grouped under date headers, and
 * opens the booking dialog when a slot is tapped. The constructor does all the data work. It drops
 * slots that every host has booked or marked unavailable, while keeping the slot of the context's
 * own booking. It then groups bookable slots by parsed start date in a TreeMap and flattens them
 * into header and item rows in holderSlots. getItemViewType picks the row kind from each row
 * object's class, and onBindViewHolder fills the views. A dialog dismissed without cancelling
 * makes the activity reload the store.
 */
package com.pelmerix.compass.ui.adapter.pst;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.common.primitives.Ints;
import com.pelmerix.compass.AppResources;
import com.pelmerix.compass.model.account.User;
import com.pelmerix.compass.model.pst.PstBooking;
import com.pelmerix.compass.model.pst.PstContext;
import com.pelmerix.compass.model.pst.PstCycle;
import com.pelmerix.compass.model.pst.PstHost;
import com.pelmerix.compass.model.pst.PstPersonOfInterest;
import com.pelmerix.compass.model.pst.PstSlot;
import com.pelmerix.compass.model.pst.PstStore;
import com.pelmerix.compass.ui.activities.pst.PstMainActivity;
import com.pelmerix.compass.ui.customDialogs.pst.PstBookingDialog;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTimesHeaderItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTimesItemViewHolder;
import com.pelmerix.compass.ui.viewHolders.pst.PstBookingTimesViewHolder;
import com.pelmerix.compass.util.helpers.DateFormatHelper;
import com.pelmerix.compass.util.helpers.PstHelper;
import com.pelmerix.compass.util.helpers.StringHelper;
import com.pelmerix.compass.util.managers.DateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PstBookingTimesAdapter extends RecyclerView.Adapter<PstBookingTimesViewHolder> {

    /**
     * Row kinds returned by getItemViewType; Empty_TEXT rows are inflated with the same layout as
     * TYPE_ITEM rows.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_HEADER = 1;
    private final static int Empty_TEXT = 2;

    private PstCycle pstCycle;
    private PstMainActivity activity;
    private PstStore store;
    private PstPersonOfInterest personOfInterest;
    /**
     * Flat row list whose index is the adapter position; it is filled once in the constructor.
     */
    private List<Holder> holderSlots;
    private User user;
    private PstContext pstContext;

    public PstBookingTimesAdapter(final PstMainActivity activity, PstCycle pstCycle, PstStore pstStore, User user, PstContext pstContext) {

        this.store = pstStore;
        this.activity = activity;
        this.pstCycle = pstCycle;
        // Passed on to every booking dialog this adapter opens.
        this.personOfInterest = this.store.getPersonOfInterestForUser(user);
        this.pstContext = pstContext;
        this.user = user;
        this.holderSlots = new ArrayList<>();

        activity.setToolbarTitle(pstContext.Reason);

        ArrayList<PstHost> hosts = this.store.getHostsForContext(pstContext);
        // Sorted by DateWrapper's ordering, so headers come out in that order and slots with equal
        // wrappers share one header.
        TreeMap<PstHelper.DateWrapper, ArrayList<PstSlot>> dateSlots = new TreeMap<>();
        // Copied into an ArrayList because removeFullyBookedSlots calls removeAll on it, which the
        // fixed-size list from Arrays.asList does not support; the cycle's Slots array is left
        // untouched.
        ArrayList<PstSlot> allSlots = new ArrayList<>(Arrays.asList(this.pstCycle.Slots));
        ArrayList<PstSlot> slotsWhereUserBooked = new ArrayList<>();
        PstBooking booking = this.store.getBookingForContext(pstContext);

        ArrayList<PstSlot> filteredSlotList = removeFullyBookedSlots(hosts, allSlots, booking); // Removes slots that every host has booked or marked unavailable, except the slot of the current context booking

        for (PstSlot slot : filteredSlotList) { // add slots to map
            // Slots that are not bookable get no row, even if they survived the host filter.
            if(slot.IsBookable){
                // Any exception from parsing Start leaves that slot out of the list.
                try {
                    Date date = DateManager.ParseCompassDateString(slot.Start);
                    PstHelper.DateWrapper dt = new PstHelper.DateWrapper(date);

                    ArrayList<PstSlot> slotsList = new ArrayList<>();
                    // The first slot of a date starts a new list; later slots append, so within a
                    // date they keep filteredSlotList order.
                    if (dateSlots.containsKey(dt)) {
                        slotsList = dateSlots.get(dt);
                    }

                    slotsList.add(slot);
                    dateSlots.put(dt, slotsList);
                } catch (Exception ex) {
                    //todo handle properly
                }
            }
        }

        for (Map.Entry<PstHelper.DateWrapper, ArrayList<PstSlot>> entry : dateSlots.entrySet()) {
            // Each date gets a header row placed directly before its slot rows.
            holderSlots.add(new HeaderHolder(entry.getKey().getDate()));
            for (PstSlot slot : entry.getValue()) {
                ItemHolder holder = new ItemHolder();
                holder.time = PstHelper.getFormattedPstDisplayTime(slot.Start);

                PstBooking[] bookingsForSlot = this.store.getBookingsForSlot(slot);
                // A null result from the store is treated as no bookings.
                int bookingsCount = bookingsForSlot != null ? bookingsForSlot.length : 0;
                // An empty string later hides the status line. One booking shows "<host
                // ReportName> for <reason>" plus a location. Two or more show a count, such as "3
                // interviews booked", with no location.
                if (bookingsCount == 0) {
                    holder.bookingInformation = "";
                } else if (bookingsCount == 1) {
                    PstBooking singleBooking = bookingsForSlot[0];
                    PstHost host = this.store.getHostFromBooking(singleBooking);

                    PstContext slotContext = this.store.getContextForBooking(singleBooking);
                    holder.bookingInformation = String.format("%s for %s", this.store.getRelevantUserById(host.UserId).ReportName, slotContext.Reason);
                    setLocation(holder, singleBooking, host);
                } else {
                    holder.bookingInformation = String.format("%d interviews booked", bookingsCount);
                }

                // Marked selected when the store has a booking for this slot under the current
                // context; binding then uses bold text and the taller height.
                if (isCurrentSlotContextBooking(slot)) {
                    holder.isSelected = true;

                }

                holder.slot = slot;
                holderSlots.add(holder);
            }
        }

        // The empty-state row is added only when the context has no booking and no slot rows were
        // built.
        if (booking == null) {

            if (holderSlots.size() == 0){
                holderSlots.add(new EmptyItemHolder());
            }

        }
    }

    /**
     * An online booking takes the host's OnlineLocation, otherwise Location; a null or empty host
     * value leaves the holder field null, so no location is shown.
     */
    private void setLocation(ItemHolder holder, PstBooking singleBooking, PstHost host) {
        if (singleBooking.IsOnline && !Strings.isNullOrEmpty(host.OnlineLocation)) {
            holder.onlineLocation = host.OnlineLocation;
        } else if (!singleBooking.IsOnline && !Strings.isNullOrEmpty(host.Location)) {
            holder.location = host.Location;
        }
    }

    @Override
    public PstBookingTimesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only headers use their own layout; both item and empty rows get
        // PstBookingTimesItemViewHolder.
        if (viewType == TYPE_HEADER) {
            return new PstBookingTimesHeaderItemViewHolder(inflater.inflate(AppResources.layout.pst_booking_times_header_item, parent, false));
        } else {
            return new PstBookingTimesItemViewHolder(inflater.inflate(AppResources.layout.pst_booking_times_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(PstBookingTimesViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderHolder headerHolder = (HeaderHolder) holderSlots.get(position);
            PstBookingTimesHeaderItemViewHolder headerViewHolder = (PstBookingTimesHeaderItemViewHolder) holder;
            headerViewHolder.dateSlot.setText(headerHolder.date);

            // The first header hides its top divider so the list does not start with a line.
            if (position == 0) {
                headerViewHolder.hideTopDivider();
            } else {
                headerViewHolder.showTopDivider();
            }

        } else if (getItemViewType(position) == Empty_TEXT) {

            // The empty row reuses the item view, showing the unavailable text and hiding the time
            // and divider.
            PstBookingTimesItemViewHolder timeViewHolder = (PstBookingTimesItemViewHolder) holder;
            timeViewHolder.pstBookingUnavailableText.setVisibility(View.VISIBLE);
            timeViewHolder.timeSlot.setVisibility(View.GONE);
            timeViewHolder.pstBookingTimesItemDivider.setVisibility(View.GONE);

        } else {
            ItemHolder itemHolder = (ItemHolder) holderSlots.get(position);

            PstBookingTimesItemViewHolder timeViewHolder = (PstBookingTimesItemViewHolder) holder;
            timeViewHolder.timeSlot.setText(itemHolder.time);

            Integer colourCode;
            // If this contains booking information
            if (!StringHelper.IsNullOrWhitespace(itemHolder.bookingInformation)) {
                timeViewHolder.interviewBookingStatus.setVisibility(View.VISIBLE);
                // Set the booking information (name populated or status text)
                timeViewHolder.interviewBookingStatus.setText(itemHolder.bookingInformation);
                timeViewHolder.timeSlot.setTypeface(null, Typeface.NORMAL);
                // Rows with booking text always use the selected height, whether or not they are
                // selected.
                timeViewHolder.timeSlotContainer.getLayoutParams().height = activity.getResources().getInteger(AppResources.integer.selected_time_slot_height);
                colourCode = PstHelper.getInterviewBookingStatusColourFromBooking(activity, true);

                if(itemHolder.isSelected){
                    timeViewHolder.interviewBookingStatus.setTypeface(null, Typeface.BOLD);
                }else{
                    timeViewHolder.interviewBookingStatus.setTypeface(null, Typeface.NORMAL);
                }

            } else {

                // Passing false selects the colour for a slot with no booking information.
                colourCode = PstHelper.getInterviewBookingStatusColourFromBooking(activity, false);

                timeViewHolder.interviewBookingStatus.setVisibility(View.GONE);
                if(itemHolder.isSelected){
                    timeViewHolder.timeSlotContainer.getLayoutParams().height = activity.getResources().getInteger(AppResources.integer.selected_time_slot_height);
                    timeViewHolder.timeSlot.setTypeface(null, Typeface.BOLD);
                }else{
                    timeViewHolder.timeSlotContainer.getLayoutParams().height = activity.getResources().getInteger(AppResources.integer.booking_time_slot_height);
                    timeViewHolder.timeSlot.setTypeface(null, Typeface.NORMAL);
                }
            }

            // Resets and sets the location views on every bind, since recycled views may hold
            // another row's location.
            this.setLocation(timeViewHolder, itemHolder);

            // A null colour leaves the recycled background unchanged.
            if (colourCode != null) {
                holder.contextLayout.setBackgroundColor(colourCode);
            }

            // Needed because the height was changed directly on the existing LayoutParams, which
            // does not trigger a relayout by itself.
            timeViewHolder.itemView.requestLayout();

            // The divider is hidden on the last row and before a header. The size check runs
            // first, so position+1 is never read past the end.
            if (position == this.getItemCount() -1 || getItemViewType(position+1) == TYPE_HEADER ){
                timeViewHolder.pstBookingTimesItemDivider.setVisibility(View.GONE);
            }else{
                timeViewHolder.pstBookingTimesItemDivider.setVisibility(View.VISIBLE);
            }

            final PstSlot slot = itemHolder.slot;
            // The context's current booking is read at bind time and handed to the dialog along
            // with this row's slot.
            final PstBooking pstBooking = this.store.getBookingForContext(this.pstContext);

            timeViewHolder.contextLayout.setOnClickListener((View v) -> {
                this.displayBookingDialog(slot, pstBooking);
            });
        }
    }

    /**
     * Hides both location views first; if both fields were set, face-to-face would win, but the
     * constructor sets at most one.
     */
    private void setLocation(PstBookingTimesItemViewHolder timeViewHolder, ItemHolder itemHolder) {

        timeViewHolder.locaitonFaceToFace.setVisibility(View.GONE);
        timeViewHolder.locationOnline.setVisibility(View.GONE);
        if (!Strings.isNullOrEmpty(itemHolder.location)){
            timeViewHolder.locaitonFaceToFace.setVisibility(View.VISIBLE);
            timeViewHolder.locaitonFaceToFace.setText(itemHolder.location);
        }else if (!Strings.isNullOrEmpty(itemHolder.onlineLocation)){
            timeViewHolder.locationOnline.setVisibility(View.VISIBLE);
            timeViewHolder.locationOnline.setText(itemHolder.onlineLocation);
        }
    }

    private void displayBookingDialog(PstSlot slot, PstBooking currentBooking) {

        PstBookingDialog bookingDialog = new PstBookingDialog(activity, store, pstCycle, pstContext, slot, personOfInterest, currentBooking);
        bookingDialog.setCanceledOnTouchOutside(true);
        // Only a dismiss that the dialog does not report as cancelled reloads the store through
        // the activity.
        bookingDialog.setOnDismissListener((DialogInterface dialogInterface) -> {
            if (!bookingDialog.isCancelled()){
                this.activity.updateAndSetStore(true);
            }
        });
        bookingDialog.show();
    }

    /**
     * True when the store returns at least one booking for this slot under the current context.
     */
    private boolean isCurrentSlotContextBooking(PstSlot slot) {
        PstBooking[] bookings = this.store.getBookingsForSlot(slot, this.pstContext);
        return bookings.length > 0;
    }

    private boolean isSlotBookedByUser(PstSlot slot, int userId) {
        PstBooking[] bookings = this.store.getBookingsForSlot(slot);
        for (PstBooking booking : bookings) {
            if (booking.UserIdGuest == userId) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int getItemCount() {
        return holderSlots.size();
    }


    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the holder class; ItemHolder and any other subclass fall through
        // to TYPE_ITEM.
        if (holderSlots.get(position) instanceof HeaderHolder){
            return TYPE_HEADER;
        }else if (holderSlots.get(position) instanceof EmptyItemHolder){
            return Empty_TEXT;
        }else {
            return TYPE_ITEM;
        }
    }


    /**
     * For each SlotId, counts how many hosts have it in BookedSlotIds or UnavailableSlotIds, with
     * at most one per host per slot. A count that reaches hosts.size() removes the slot. For
     * example, with 3 hosts, slot 7 booked by one host and unavailable for two gives 3 >= 3, so it
     * is removed. If booking.SlotId is 7, it is never counted and stays. The list passed in is
     * changed and returned; with no hosts nothing is counted or removed.
     */
    public ArrayList<PstSlot> removeFullyBookedSlots(ArrayList<PstHost> hosts, ArrayList<PstSlot> allSlots, PstBooking booking){
        // booked and unavailable are two independent lists; a slot in either counts for that host
        Map<Integer,Integer> slotCount = new HashMap<>();
        ArrayList<PstSlot> slotsToRemove = new ArrayList<>();

        // Maps SlotId to slot so counted ids can be turned back into slot objects; it is refilled
        // with the same entries on every host pass.
        HashMap<Integer, PstSlot> slotHashMap = new HashMap<>();

        for (PstHost host: hosts){
                // Null id arrays count as empty lists rather than failing.
                List<Integer> hostsBookedSlots = host.BookedSlotIds != null ? Ints.asList(host.BookedSlotIds) : new ArrayList<Integer>();
                List<Integer> hostsUnavaibleSlots = host.UnavailableSlotIds != null ? Ints.asList(host.UnavailableSlotIds) : new ArrayList<Integer>();

                for (PstSlot slot : allSlots){
                    slotHashMap.put(slot.SlotId, slot);
                    if ( (hostsBookedSlots.contains(slot.SlotId) || hostsUnavaibleSlots.contains(slot.SlotId)) && !(booking != null && slot.SlotId == booking.SlotId) ){
                        if (slotCount.get(slot.SlotId) != null){
                            int number = slotCount.get(slot.SlotId)+1;
                            slotCount.put(slot.SlotId, number);
                        }else{
                            slotCount.put(slot.SlotId, 1);
                        }
                    }
                }
        }


        for (Integer key : slotCount.keySet()){
            // Uses >= so a slot blocked by every host is removed.
            if (slotCount.get(key) >= hosts.size()){
                slotsToRemove.add(slotHashMap.get(key));
            }
        }

        if (!slotsToRemove.isEmpty()){
            // removeAll drops every entry in allSlots that equals a slot chosen for removal.
            allSlots.removeAll(slotsToRemove);
        }


        return allSlots;
    }


    // Base type for the rows of the list
    class Holder {
    }

    private class HeaderHolder extends Holder {
        String date;

        /**
         * The display date is formatted once here, so binding only sets text.
         */
        HeaderHolder(Date date) {
            this.date = DateFormatHelper.getFormattedDisplayDate(date);
        }
    }

    /**
     * location and onlineLocation are only filled when the slot has exactly one booking.
     */
    private class ItemHolder extends Holder {
        String time;
        String bookingInformation;
        String location;
        String onlineLocation;
        boolean isSelected = false;
        PstSlot slot;

    }


    /**
     * A marker row that getItemViewType maps to Empty_TEXT and that binds to the unavailable
     * message.
     */
    private class EmptyItemHolder extends Holder{

    }

}
